/*
 * Gives grid cells horizontal spacing only, with top and bottom always zero. Header positions get
 * the full space on both sides. Grid items get the full space on the grid's outer edge and half on
 * inner edges, so two neighbouring cells together make one full gap.
 */
package com.video.supe.convert.widget

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * ItemDecoration implementation for grid layout manager
 */
class GirdSpaceDecoration : RecyclerView.ItemDecoration {

    private var spanCount = 2
    private var space = 0
    private var headCount = 0


    constructor(space: Int, spanCount: Int) {
        this.space = space
        this.spanCount = spanCount
    }

    constructor(space: Int, spanCount: Int, headCount: Int) {
        this.space = space
        this.spanCount = spanCount
        this.headCount = headCount
    }

    override fun getItemOffsets(outRect: Rect, view: View,
                                parent: RecyclerView,
                                state: RecyclerView.State) {
        outRect.top = 0
        outRect.bottom = 0
        outRect.left = space
        outRect.right = space

        // Positions below headCount are headers. With headCount 0 the test is position <= -1,
        // which never matches.
        if (parent.getChildLayoutPosition(view) <= headCount - 1) {
            outRect.right = space
            outRect.left = space
        } else if ((parent.getChildLayoutPosition(view) - headCount) % spanCount == 0) {
            outRect.left = space
            // Integer halving rounds down, so space 5 gives 2.
            outRect.right = space / 2
        } else if ((parent.getChildLayoutPosition(view) - headCount) % spanCount == spanCount - 1) {
            outRect.left = space / 2
            outRect.right = space
        } else {
            // Any middle column gets half on each side.
            outRect.left = space / 2
            outRect.right = space / 2
        }
    }
}
