/*
 * Draws ProgressLoadView into a 100×10 bitmap with native graphics and samples pixels, so that
 * progress 40 must paint the left part of the bar red and the rest gray over the full height.
 */
package com.video.supe.convert

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import com.video.supe.convert.widget.ProgressLoadView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProgressLoadViewTest {
    @Test
    fun barFillsTheViewFromTopToBottom() {
        // An empty attribute set leaves the view on its defaults.
        val view = ProgressLoadView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build())
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 100, 10)
        // With a 100-pixel width, progress 40 puts the edge near x = 40, so x = 20 falls in the
        // filled part and x = 70 in the unfilled part.
        view.setProgress(40)
        val bitmap = Bitmap.createBitmap(100, 10, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // Rows 1 and 8 lie near the top and the bottom, so the bar must cover the height, not a
        // single line.
        listOf(1, 8).forEach { y ->
            assertEquals(Color.RED, bitmap.getPixel(20, y))
            assertEquals(Color.GRAY, bitmap.getPixel(70, y))
        }
    }
}
