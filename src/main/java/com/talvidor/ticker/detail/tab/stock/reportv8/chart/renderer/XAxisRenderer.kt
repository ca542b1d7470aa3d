/*
 * Draws the horizontal grid lines of a Y axis the way the library YAxisRenderer does, with one
 * difference: the first grid line is left out when the axis does not draw its bottom label entry.
 * The zero line is drawn after the clip is restored.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.chart.renderer

import android.graphics.Canvas
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.renderer.YAxisRenderer
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.ViewPortHandler

/**
 * 坐标轴网格线绘制器，可按配置跳过第一条网格线。
 */
class XAxisRenderer(viewPortHandler: ViewPortHandler, yAxis: YAxis, transformer: Transformer) :
    YAxisRenderer(viewPortHandler, yAxis, transformer) {

    override fun renderGridLines(canvas: Canvas?) {
        if (!mYAxis.isEnabled()) return
        if (mYAxis.isDrawGridLinesEnabled()) {
            // Grid lines are clipped to the grid rectangle, and the saved count lets
            // restoreToCount remove the clip before the zero line.
            val clipRestoreCount = canvas!!.save()
            canvas.clipRect(getGridClippingRect())

            // Positions come as x, y pairs, one pair per label entry.
            val linePoints = getTransformedPositions()
            mGridPaint.color = mYAxis.getGridColor()
            mGridPaint.strokeWidth = mYAxis.getGridLineWidth()
            mGridPaint.pathEffect = mYAxis.getGridDashPathEffect()

            val linePath = mRenderGridLinesPath
            linePath.reset()

            var i = 0
            while (i < linePoints.size) {
                // i steps over x, y pairs, so i == 0 is the first grid line; it is drawn only when
                // the bottom label entry is drawn.
                if (mYAxis.isDrawBottomYLabelEntryEnabled() || i != 0) {
                    canvas.drawPath(this.linePath(linePath, i, linePoints), mGridPaint)
                    // Each line is drawn and then reset, so the shared path holds one line at a
                    // time.
                    linePath.reset()
                }
                i += 2
            }
            canvas.restoreToCount(clipRestoreCount)
        }
        if (mYAxis.isDrawZeroLineEnabled()) {
            drawZeroLine(canvas)
        }
    }
}
