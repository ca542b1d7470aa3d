/*
 * Draws y-axis labels right-aligned at the content area's left offset, moved left by the axis x
 * offset. Before drawing, it applies the axis typeface, size and colour to the label paint.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.chart.renderer

import android.graphics.Canvas
import android.graphics.Paint

class RightAxisRenderer(
    viewPortHandler: com.github.mikephil.charting.utils.ViewPortHandler?,
    axis: com.github.mikephil.charting.components.YAxis?,
    trans: com.github.mikephil.charting.utils.Transformer?
) : com.github.mikephil.charting.renderer.YAxisRenderer(
    viewPortHandler,
    axis,
    trans
) {

    /**
     * Labels are right-aligned, ending xOff left of t.b(). They are shifted down by the height of
     * "A" divided by 2.5, plus mYAxis.getYOffset().
     */
    override fun renderAxisLabels(canvas: Canvas?) {
        // Draws nothing when the axis or its labels are disabled.
        if (mYAxis.isEnabled() && mYAxis.isDrawLabelsEnabled()) {
            val positions = getTransformedPositions()
            mAxisLabelPaint.typeface = mYAxis.getTypeface()
            mAxisLabelPaint.textSize = mYAxis.getTextSize()
            mAxisLabelPaint.color = mYAxis.getTextColor()
            val xOff = mYAxis.getXOffset()
            // A text height of 10 for "A" and a y offset of 2 give yOff 10 / 2.5 + 2 = 6.
            val yOff = com.github.mikephil.charting.utils.Utils.calcTextHeight(mAxisLabelPaint, "A") / 2.5f + mYAxis.getYOffset()
            mAxisLabelPaint.textAlign = Paint.Align.RIGHT
            // The positions are pixel coordinates for each label, and each label is drawn shifted
            // down by yOff.
            drawYLabels(canvas, mViewPortHandler.offsetLeft() - xOff, positions, yOff)
        }
    }
}
