package com.talvidor.library.broker.talvidor.option.chart

import android.graphics.Canvas
import android.graphics.RectF
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.renderer.XAxisRenderer
import com.github.mikephil.charting.utils.MPPointF
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.ViewPortHandler

/**
 * Draws the x axis labels along the zero profit line, inside the chart. [axisArea] is the band
 * they take, so profit areas can stop above and below it.
 */
class OptionChartXAxisRenderer(
    viewPortHandler: ViewPortHandler,
    xAxis: XAxis,
    trans: Transformer
) : XAxisRenderer(viewPortHandler, xAxis, trans) {

    /**
     * Space above and below the labels, in pixels.
     */
    private var axisPadding = 0f

    val axisArea = RectF()

    fun setAxisPadding(padding: Float) {
        axisPadding = padding
    }

    override fun renderAxisLabels(c: Canvas) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawLabelsEnabled()) return
        mAxisLabelPaint.setTypeface(mXAxis.getTypeface())
        mAxisLabelPaint.setTextSize(mXAxis.getTextSize())
        mAxisLabelPaint.setColor(mXAxis.getTextColor())
        val zero = mTrans.getPixelForValues(0f, 0f)
        val zeroY = zero.y.toFloat()
        com.github.mikephil.charting.utils.MPPointD.recycleInstance(zero)
        val halfHeight = mXAxis.mLabelRotatedHeight / 2f + axisPadding
        axisArea.set(mViewPortHandler.contentLeft(), zeroY - halfHeight, mViewPortHandler.contentRight(), zeroY + halfHeight)
        val anchor = MPPointF.getInstance(0.5f, 0.5f)
        drawLabels(c, zeroY, anchor)
        MPPointF.recycleInstance(anchor)
    }
}
