/*
 * Draws a horizontal progress bar as two lines, each stroked as thick as the view: the part up to
 * the progress fraction in the progress color and the rest in the background color. onMeasure
 * caches the size used by onDraw. setProgress redraws at once, while the color setters do not
 * invalidate and show on the next draw.
 */
package com.video.supe.convert.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class ProgressLoadView : View {

    private var mViewWidth: Int = 0
    private var mViewHeight: Int = 0
    private var progress: Int = 0
    private val max = 100
    private var bgColor = Color.GRAY
    private var color = Color.RED

    /**
     * The only constructor needs an AttributeSet.
     */
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet, 0) {

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        mViewWidth = measuredWidth
        mViewHeight = measuredHeight
    }

    override fun onDraw(canvas: Canvas?) {
        canvas?.save()
        val paint: Paint = Paint()
        // Width 300 and progress 40 give 300 / 100 * 40 = 120 px of progress color.
        val finalProgress: Float = mViewWidth.toFloat() / max * progress
        // A view of zero height falls back to a 4 px stroke.
        paint.strokeWidth = if (mViewHeight == 0) 4.0F else mViewHeight.toFloat()
        paint.color = color
        // Both lines run along the middle of the view, so the stroke fills it from top to bottom.
        val middle = mViewHeight / 2f
        canvas?.drawLine(0f, middle, finalProgress, middle, paint)
        paint.color = bgColor
        canvas?.drawLine(finalProgress, middle, mViewWidth.toFloat(), middle, paint)
        canvas?.restore()
    }

    /**
     * Does not call invalidate, so the color shows on the next draw.
     */
    fun setBackGroundColor(bgColor: Int) {
        this.bgColor = bgColor
    }

    fun setProgressColor(color: Int) {
        this.color = color
    }

    fun setProgress(progress: Int) {
        // Only the upper bound is clamped: 150 becomes 100, and a negative value is kept as is.
        this.progress = if (progress > max) max else progress
        invalidate()
    }

}
