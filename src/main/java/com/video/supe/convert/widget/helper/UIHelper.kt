/*
 * Adds a divider decoration to a RecyclerView by passing the space_dark color, 1 dp converted to
 * pixels through DisplayUtil, and 0 to RecyclerViewItemDecoration.createVertical.
 */
package com.video.supe.convert.widget.helper

import android.content.Context
import android.support.v7.widget.RecyclerView
import com.video.supe.convert.R
import com.video.supe.convert.util.DisplayUtil
import com.video.supe.convert.widget.RecyclerViewItemDecoration

class UIHelper {

    companion object {

        /**
         * Lets Java callers write UIHelper.addDefaultRecyclerDecoration without going through
         * Companion.
         */
        @JvmStatic
        fun addDefaultRecyclerDecoration(context: Context, recyclerView: RecyclerView) {
            recyclerView.addItemDecoration(RecyclerViewItemDecoration.createVertical(context, context.resources.getColor(R.color.space_dark),
                    DisplayUtil.dip2px(context, 1F), 0))
        }
    }
}
