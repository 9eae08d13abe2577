/*
 * Shows each FilterAction as a row with an image and a name, and forwards taps to a listener. The
 * listener is read when the click happens, so it can be set after rows are bound. Until it is set,
 * taps do nothing.
 */
package com.video.supe.convert.adapter.video

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.video.supe.convert.R
import com.video.supe.convert.ff.FilterAction

class FilterAdapter : BaseQuickAdapter<FilterAction, BaseViewHolder>(R.layout.base_filter_rcv_item) {

    /**
     * Receives the FilterAction whose row was tapped.
     */
    interface AdapterListener{
        fun chose(action: FilterAction)
    }

    private var listener: AdapterListener? = null

    override fun convert(helper: BaseViewHolder, item: FilterAction) {
        // img is used as a drawable resource id.
        helper.getView<ImageView>(R.id.image).setImageResource(item.img)
        helper.getView<TextView>(R.id.name).text = item.name
        helper.itemView.setOnClickListener {
            listener?.chose(item)
        }
    }

    fun setAdapterListener(listener: AdapterListener) {
        this.listener = listener
    }
}
