/*
 * Draws x-axis labels at x values the caller supplies instead of the positions the axis computes.
 * setLabels and setLabelPositions copy the given lists into the renderer's own lists, and labels
 * pair with positions by index. If either list is empty, the base renderer's normal labels are
 * drawn.
 */
package com.talvidor.financechats.finance.view.combined.renderer

import android.graphics.Canvas
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.renderer.XAxisRenderer
import com.github.mikephil.charting.utils.MPPointF
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.ViewPortHandler

/**
 * An x axis whose labels are given as text with their x values (for example one label under
 * each bar group). Until both are set, the axis draws its own labels.
 */
class CustomXAxisRenderer(viewPortHandler: ViewPortHandler, xAxis: XAxis, trans: Transformer) :
    XAxisRenderer(viewPortHandler, xAxis, trans) {

    private val labels: MutableList<String> = ArrayList()
    private val labelPositions: MutableList<Float> = ArrayList()

    fun setLabels(labels: List<String>?) {
        this.labels.clear()
        labels?.let { this.labels.addAll(it) }
    }

    fun setLabelPositions(positions: List<Float>?) {
        labelPositions.clear()
        positions?.let { labelPositions.addAll(it) }
    }

    override fun drawLabels(c: Canvas, pos: Float, anchor: MPPointF) {
        // A null passed to either setter leaves that list empty, which also falls back to the base
        // labels.
        if (labels.isEmpty() || labelPositions.isEmpty()) {
            super.drawLabels(c, pos, anchor)
            return
        }
        // Extra items in the longer list are ignored: 5 labels with 3 positions draw 3 labels.
        val count = minOf(labels.size, labelPositions.size)
        val points = FloatArray(count * 2)
        for (i in 0 until count) {
            points[i * 2] = labelPositions[i]
        }
        // Only the x slots are converted to pixels. The y slots stay 0 because pos already gives
        // the label's vertical place.
        mTrans.pointValuesToPixel(points)
        for (i in 0 until count) {
            val x = points[i * 2]
            // Labels whose pixel x falls outside the content area are skipped, for example while
            // the chart is scrolled or zoomed.
            if (mViewPortHandler.isInBoundsX(x)) {
                drawLabel(c, labels[i], x, pos, anchor, mXAxis.getLabelRotationAngle())
            }
        }
    }
}
