package com.talvidor.financechats.renderer.axis

import android.graphics.Canvas
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.renderer.XAxisRenderer
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.ViewPortHandler

/**
 * The X axis renderer of the app's bar and line charts: MPAndroidChart's own, with the axis line
 * width given in pixels (setLineWidth) and, for an axis at the bottom, an optional second line
 * along the top of the content (drawTopLine). Subclasses draw their own labels and lines.
 */
open class AbstractChartRenderer(
    viewPortHandler: ViewPortHandler?,
    xAxis: XAxis?,
    trans: Transformer?
) : XAxisRenderer(viewPortHandler, xAxis, trans) {

    /**
     * With the axis at the bottom, also draw the line at the top of the content.
     */
    var drawTopLine = false

    /**
     * The axis line width in pixels; negative keeps the axis's own width.
     */
    private var lineWidth = -1f

    fun setLineWidth(width: Float) {
        lineWidth = width
    }

    override fun renderAxisLine(c: Canvas) {
        if (!mXAxis.isDrawAxisLineEnabled() || !mXAxis.isEnabled()) return
        mAxisLinePaint.color = mXAxis.getAxisLineColor()
        mAxisLinePaint.strokeWidth = if (lineWidth >= 0f) lineWidth else mXAxis.getAxisLineWidth()
        mAxisLinePaint.pathEffect = mXAxis.getAxisLineDashPathEffect()
        val position = mXAxis.getPosition()
        val atBottom = position == XAxis.XAxisPosition.BOTTOM || position == XAxis.XAxisPosition.BOTTOM_INSIDE
        val atTop = position == XAxis.XAxisPosition.TOP || position == XAxis.XAxisPosition.TOP_INSIDE
        val bothSided = position == XAxis.XAxisPosition.BOTH_SIDED
        if (atTop || bothSided || (atBottom && drawTopLine)) {
            c.drawLine(
                mViewPortHandler.contentLeft(), mViewPortHandler.contentTop(), mViewPortHandler.contentRight(),
                mViewPortHandler.contentTop(), mAxisLinePaint
            )
        }
        if (atBottom || bothSided) {
            c.drawLine(
                mViewPortHandler.contentLeft(), mViewPortHandler.contentBottom(), mViewPortHandler.contentRight(),
                mViewPortHandler.contentBottom(), mAxisLinePaint
            )
        }
    }
}
