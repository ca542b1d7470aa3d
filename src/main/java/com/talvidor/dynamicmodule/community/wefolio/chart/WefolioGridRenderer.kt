/*
 * Draws a chart's y axis in a custom way. Each label sits above its own grid line and is dropped
 * when it would come too close to the top of the content area. When there are no label positions,
 * two placeholder "0.00%" labels are drawn instead. Grid lines are drawn inside the grid clipping
 * rectangle. The zero line is drawn on its own, across the full content width, with the grid's
 * dash effect.
 */
package com.talvidor.dynamicmodule.community.wefolio.chart

import android.graphics.Canvas
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.renderer.YAxisRenderer
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.ViewPortHandler

class WefolioGridRenderer(viewPortHandler: ViewPortHandler, yAxis: YAxis, transformer: Transformer) :
    YAxisRenderer(viewPortHandler, yAxis, transformer) {
    override fun drawYLabels(c: Canvas, fixedPosition: Float, positions: FloatArray?, offset: Float) {
        // With null or empty positions, the placeholders go at one quarter and three quarters of
        // the content height.
        if (positions != null && positions.size > 0) {
            // These two bounds drop the bottom and/or top entry. For example, with 5 entries and
            // both ends disabled, only indices 1 to 3 are drawn.
            val from = if (mYAxis.isDrawBottomYLabelEntryEnabled()) 0 else 1
            val to = if (mYAxis.isDrawTopYLabelEntryEnabled()) mYAxis.mEntryCount else mYAxis.mEntryCount - 1
            for (i in from until to) {
                val text = mYAxis.getFormattedLabel(i)
                // labels are drawn 10px above their grid line
                if (mViewPortHandler.isInBoundsTop(positions[i * 2 + 1] - 10 - com.github.mikephil.charting.utils.Utils.convertDpToPixel(20F))) {
                    c.drawText(text, fixedPosition, positions[i * 2 + 1] - 10, mAxisLabelPaint)
                }
            }
        } else {
            c.drawText("0.00%", fixedPosition, mViewPortHandler.contentHeight() * 3 / 4F, mAxisLabelPaint)
            c.drawText("0.00%", fixedPosition, mViewPortHandler.contentHeight() / 4F, mAxisLabelPaint)
        }
    }

    override fun renderGridLines(canvas: Canvas) {
        if (!mYAxis.isEnabled()) return

        if (mYAxis.isDrawGridLinesEnabled()) {
            // The canvas state is saved before clipping, so restoreToCount below removes the clip
            // again.
            val save = canvas.save()
            canvas.clipRect(getGridClippingRect())

            val positions = getTransformedPositions()
            mGridPaint.color = mYAxis.getGridColor()
            mGridPaint.strokeWidth = mYAxis.getGridLineWidth()
            mGridPaint.pathEffect = mYAxis.getGridDashPathEffect()

            val gridLinePath = mRenderGridLinesPath
            gridLinePath.reset()

            run {
                var i = 0
                // The loop steps by 2 through the x,y pairs. The shared path is reset after each
                // draw, so every grid line starts from an empty path.
                while (i < positions.size) {
                    canvas.drawPath(linePath(gridLinePath, i, positions), mGridPaint)
                    gridLinePath.reset()
                    i += 2
                }
            }
            canvas.restoreToCount(save)
        }
        // This check sits outside the grid block, so the zero line still draws when grid lines are
        // disabled.
        if (mYAxis.isDrawZeroLineEnabled()) {
            drawZeroLine(canvas)
        }
    }

    override fun drawZeroLine(c: Canvas) {
        val clipRestoreCount = c.save()
        mZeroLineClippingRect.set(mViewPortHandler.getContentRect())
        // The negative inset grows the clip vertically by the line width. This keeps a zero line
        // at the very top or bottom edge from being cut off.
        mZeroLineClippingRect.inset(0F, -mYAxis.getZeroLineWidth())
        c.clipRect(mZeroLineClippingRect)

        // Only the y pixel of value 0 is used, giving the height of the horizontal line.
        val pos = getTransformer().getPixelForValues(0F, 0F)

        mZeroLinePaint.color = mYAxis.getZeroLineColor()
        mZeroLinePaint.strokeWidth = mYAxis.getZeroLineWidth()
        // Reusing the grid's dash effect makes the zero line dashed the same way as the grid.
        mZeroLinePaint.pathEffect = mYAxis.getGridDashPathEffect()

        val zeroLinePath = mDrawZeroLinePath
        zeroLinePath.reset()

        zeroLinePath.moveTo(mViewPortHandler.contentLeft(), pos.y.toFloat())
        zeroLinePath.lineTo(mViewPortHandler.contentRight(), pos.y.toFloat())

        c.drawPath(zeroLinePath, mZeroLinePaint)

        c.restoreToCount(clipRestoreCount)
    }
}
