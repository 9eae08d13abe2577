/*
 * Loads a URL into an ImageView through Glide, building a fresh RequestOptions for each call. The
 * first three methods center-crop and let Glide choose the disk caching strategy automatically,
 * while loadBlur applies only a blur transformation.
 */
package com.video.supe.convert.util

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

import jp.wasabeef.glide.transformations.BlurTransformation

class ImageLoadUtil {
    companion object {
        @JvmStatic
        fun load(context: Context, url: String, imageView: ImageView) {
            Glide.with(context).load(url).apply(RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)).into(imageView)
        }
        @JvmStatic
        fun loadPlaceholder(context: Context, url: String, imageView: ImageView) {
            Glide.with(context).load(url).apply(RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)).into(imageView)
        }
        @JvmStatic
        fun load(context: Context, url: String,defaultImg:Int, imageView: ImageView) {
            // The placeholder resource is shown while the URL loads.
            Glide.with(context).load(url).apply(RequestOptions().centerCrop().placeholder(defaultImg).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)).into(imageView)
        }
        @JvmStatic
        fun loadBlur(context: Context, url: String,blur: Int?, imageView: ImageView) {
            // A null blur radius falls back to 50; this request sets no crop or caching options.
            Glide.with(context).load(url).apply(RequestOptions.bitmapTransform(BlurTransformation(blur?:50))).into(imageView)
        }

    }
}
