/*
 * Binds each TvInfo to a row that shows only its cover image and hides the name text. A tap on the
 * row opens BaseWebActivity with the item's url. BaseQuickAdapter inflates the row layout and
 * calls convert once per bound item.
 */
package com.video.supe.convert.adapter

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.video.supe.convert.R
import com.video.supe.convert.activity.BaseWebActivity
import com.video.supe.convert.net.entity.TvInfo
import com.video.supe.convert.util.ImageLoadUtil

class BaseInfoAdapter : BaseQuickAdapter<TvInfo, BaseViewHolder>(R.layout.base_news_item_layout) {

    override fun convert(helper: BaseViewHolder, item: TvInfo) {
        val name = helper.getView<TextView>(R.id.name)
        // The name is hidden on every bind, so a recycled row never shows it.
        name.visibility = View.GONE
        val imageView = helper.getView<ImageView>(R.id.cover)
        // A null pic becomes an empty string, so load always receives a non-null url.
        val url = item.pic?:""
        ImageLoadUtil.load(mContext, url, R.drawable.base_ic_movie, imageView)
        // The listener is replaced on each bind, so a recycled row opens the item it currently
        // shows.
        helper.itemView.setOnClickListener {
            // BaseWebActivity reads the link under this same "url" key.
            mContext.startActivity(Intent(mContext, BaseWebActivity::class.java).putExtra("url", item.url))
        }
    }
}
