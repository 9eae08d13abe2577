/*
 * Renders HTML into a TextView, returning a placeholder drawable for each image at once and
 * filling it in when Glide delivers the bitmap. An optional tag handler is passed through to
 * Html.fromHtml, and link movement is enabled for clickable spans.
 */
package com.video.supe.convert.util.image

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.Html
import android.text.method.LinkMovementMethod
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

/**
 * 显示 HTML，其中的图片经 Glide 加载，到达后在原处画出
 */
class EasyImageGetter private constructor() {
    private var tagHandler: Html.TagHandler? = null

    fun setTagHandler(handler: Html.TagHandler): EasyImageGetter {
        tagHandler = handler
        return this
    }

    fun loadHtml(html: String, textView: TextView) {
        val imageGetter = Html.ImageGetter { source ->
            val holder = ImageHolder()
            Glide.with(textView.context).asBitmap().load(source).into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // 按文本宽度等比缩放
                    val width = if (textView.width > 0) textView.width else resource.width
                    // Integer math keeps the aspect ratio, e.g. a 540x300 bitmap in a 1080-wide
                    // view becomes 1080x600.
                    val height = resource.height * width / resource.width
                    holder.image = BitmapDrawable(textView.resources, resource).apply { setBounds(0, 0, width, height) }
                    holder.setBounds(0, 0, width, height)
                    // Reassigning the same text makes the TextView lay out again, so the span
                    // picks up the holder's new bounds.
                    textView.text = textView.text
                }
            })
            holder
        }
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.text = Html.fromHtml(html, imageGetter, tagHandler)
    }

    /**
     * Placeholder given to the span: it draws nothing until image is set.
     */
    private class ImageHolder : BitmapDrawable() {
        var image: Drawable? = null

        override fun draw(canvas: Canvas) {
            image?.draw(canvas)
        }
    }

    companion object {
        @JvmStatic
        fun create(): EasyImageGetter = EasyImageGetter()
    }
}
