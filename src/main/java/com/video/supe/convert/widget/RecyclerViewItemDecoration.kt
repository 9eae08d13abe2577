/*
 * Item offsets make room for the line and onDraw paints into that room, so both must use the same
 * height.
 */
package com.video.supe.convert.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * 竖直列表的分割线：每项下方 height 高、color 色，左右各留 padding
 */
class RecyclerViewItemDecoration private constructor(color: Int, private val height: Int, private val padding: Int) : RecyclerView.ItemDecoration() {
    private val paint = Paint().apply { this.color = color }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Only the bottom grows, so items are not shifted sideways and the last item gets a gap
        // too.
        outRect.set(0, 0, 0, height)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val top = child.bottom.toFloat()
            // E.g. width 1080, no list padding and padding 30 draws from x 30 to x 1050, starting
            // at the child's bottom edge.
            c.drawRect((parent.paddingLeft + padding).toFloat(), top,
                    (parent.width - parent.paddingRight - padding).toFloat(), top + height, paint)
        }
    }

    companion object {
        @JvmStatic
        fun createVertical(context: Context, color: Int, height: Int, padding: Int): RecyclerViewItemDecoration {
            return RecyclerViewItemDecoration(color, height, padding)
        }
    }
}
