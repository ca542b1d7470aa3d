/*
 * Draws the radar chart's y-axis labels along the last spoke instead of the library's default
 * spoke. Each label is placed at its entry's distance from the center, shifted left and centered
 * vertically on that point.
 */
package com.talvidor.ticker.detail.homepage.chart.view

import android.graphics.Canvas
import com.github.mikephil.charting.charts.RadarChart
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.renderer.YAxisRendererRadarChart
import com.github.mikephil.charting.utils.MPPointF
import com.github.mikephil.charting.utils.Utils
import com.github.mikephil.charting.utils.ViewPortHandler

/**
 * 绘制雷达图 Y 轴的标题
 */
class RadarYAxisRenderer(viewPortHandler: ViewPortHandler, yAxis: YAxis, val radarChart: RadarChart) :
    YAxisRendererRadarChart(viewPortHandler, yAxis, radarChart) {
    override fun renderAxisLabels(c: Canvas) {
        if (!mYAxis.isEnabled) return
        if (mYAxis.isDrawLabelsEnabled) {
            mAxisLabelPaint.typeface = mYAxis.typeface
            mAxisLabelPaint.textSize = mYAxis.textSize
            mAxisLabelPaint.color = mYAxis.textColor
            val center = radarChart.centerOffsets
            val pOut = MPPointF.getInstance(0f, 0f)
            val factor = radarChart.factor
            // The bottom and top entries are skipped unless their drawing flags are enabled.
            val from = if (mYAxis.isDrawBottomYLabelEntryEnabled()) 0 else 1
            val to = if (mYAxis.isDrawTopYLabelEntryEnabled()) mYAxis.mEntryCount else mYAxis.mEntryCount - 1
            val count = radarChart.data.maxEntryCountSet.entryCount
            // Angle of the last spoke, index count − 1, after the chart's rotation.
            val angle: Float = (radarChart.sliceAngle * (count - 1) + radarChart.rotationAngle) % 360f
            // The height of a single digit serves as the height of every label for vertical
            // centering.
            val labelHeight = Utils.calcTextHeight(mAxisLabelPaint, "8")
            for (i in from until to) {
                val text: String = mYAxis.getFormattedLabel(i)
                // The radius is proportional to the entry's distance above the axis minimum.
                Utils.getPosition(center, (mYAxis.mEntries[i] - mYAxis.mAxisMinimum) * factor, angle, pOut)
                // Fixed offsets in pixels: 20 to the left, and 3 up from the vertically centered
                // baseline.
                c.drawText(
                    text,
                    pOut.x - 20,
                    pOut.y + labelHeight * 0.5f - 3f, mAxisLabelPaint
                )
            }
            MPPointF.recycleInstance(center)
            MPPointF.recycleInstance(pOut)
        }
    }
}
