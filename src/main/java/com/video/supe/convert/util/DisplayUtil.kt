/*
 * Converts dp to pixels, adding 0.5 to round: 10dp at density 2.75 gives 28.
 */
package com.video.supe.convert.util

import android.content.Context

class DisplayUtil {
    companion object {
        @JvmStatic
        fun dip2px(context: Context, dpValue: Float): Int {
            return (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()
        }
    }
}
