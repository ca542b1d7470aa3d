/*
 * Draws only the two edge labels of a NoiiDateXAxis: the start label flush at x = 0 and the end
 * label ending at the content's right edge, both on one baseline. No other x labels are drawn
 * here, and nothing at all when the axis is of another type.
 */
package com.talvidor.ticker.detail.homepage.totalview.chart

import android.graphics.Canvas
import android.graphics.Paint
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.renderer.XAxisRenderer
import com.github.mikephil.charting.utils.MPPointF
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.ViewPortHandler

/**
 * 描述 ---用于适配纯文本的x轴两边显示的符号
 **/
class EdgeLabelXAxisRenderer(
    viewPortHandler: ViewPortHandler?,
    private val xAxis: XAxis,
    transformer: Transformer?,
) : XAxisRenderer(viewPortHandler, xAxis, transformer) {

    override fun drawLabels(canvas: Canvas?, posY: Float, point: MPPointF?) {
        val child = mAxisLabelPaint
        if (canvas == null) return
        if (xAxis is NoiiDateXAxis) {
            child.textAlign = Paint.Align.LEFT

            val startLabel = xAxis.startLabel
            val endLabel = xAxis.endLabel
            // ascent() is negative, so subtracting it moves the baseline below posY and the top of
            // the text lands at posY; for example posY 100 and ascent -12 give a baseline of 112.
            val baseline = posY - child.ascent()

            canvas.drawText(startLabel, 0f, baseline, child)

            // With LEFT alignment x is the left edge, so moving back by the text width makes the
            // end label finish at contentRight(); a null view port handler gives a negative x.
            val startX = (mViewPortHandler?.contentRight() ?: 0f) - child.measureText(endLabel)
            canvas.drawText(endLabel, startX, baseline, child)
        }
    }
}
