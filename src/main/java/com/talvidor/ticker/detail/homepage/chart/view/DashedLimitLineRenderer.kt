/*
 * Draws the Y axis grid as dashed horizontal lines, one path per line, inside the grid clipping
 * rect, and leaves out the line for the first axis entry. The zero line is drawn afterwards
 * outside that clip when enabled.
 */
package com.talvidor.ticker.detail.homepage.chart.view

import android.graphics.Canvas
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.renderer.YAxisRenderer
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.ViewPortHandler

class DashedLimitLineRenderer : YAxisRenderer {

    constructor(viewPortHandler: ViewPortHandler, yAxis: YAxis, trans: Transformer) : super(viewPortHandler, yAxis, trans)

    override fun renderGridLines(canvas: Canvas) {
        if (!mYAxis.isEnabled()) return

        // xOffset holds whether grid lines are enabled; when false only the zero line can be
        // drawn.
        val xOffset = this.mYAxis.isDrawGridLinesEnabled()
        //绘制虚线
        if (xOffset){
            // The saved count lets restoreToCount below undo the clip, so the zero line is not
            // limited to the grid rect.
            val clipRestoreCount = canvas.save()
            canvas.clipRect(getGridClippingRect())
            // Positions hold x,y pairs, one pair per axis entry, so the loop steps by 2.
            val position = getTransformedPositions()
            mGridPaint.color = mYAxis.getGridColor()
            mGridPaint.strokeWidth = mYAxis.getGridLineWidth()
            mGridPaint.pathEffect = mYAxis.getGridDashPathEffect()

            val mLimitLinePath = mRenderGridLinesPath
            mLimitLinePath.reset()

            // The first line is skipped, every following line is drawn on its own
            for (i in 2 until position.size step 2){
                canvas.drawPath(linePath(mLimitLinePath, i, position), mGridPaint)
                // Reset so the next linePath call does not append to the line just drawn.
                mLimitLinePath.reset()
            }

            canvas.restoreToCount(clipRestoreCount)
        }

        if (mYAxis.isDrawZeroLineEnabled()) {
            drawZeroLine(canvas)
        }
    }
}
