/*
 * Draws each radar spoke's x-axis label at the tip of the spoke, with the first data set's value
 * for that spoke on a second line below it. It also enlarges mLabelRotatedWidth so the chart
 * leaves room for both lines. computeSize measures the text once, guarded by labelsComputed, and
 * renderAxisLabels places both lines using the width it produced. Because the measurements are
 * cached, text sizes and data changed after the first computeSize are not measured again.
 */
package com.talvidor.ticker.detail.homepage.chart.view

import android.graphics.Canvas
import android.graphics.Color
import com.github.mikephil.charting.charts.RadarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.renderer.XAxisRendererRadarChart
import com.github.mikephil.charting.utils.MPPointF
import com.github.mikephil.charting.utils.Utils
import com.github.mikephil.charting.utils.ViewPortHandler
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.ktx.dimen.dpToPx

/**
 * 专门用于 RadarChart。将标题和内容显示到雷达图顶点。
 */
class RadarXAxisRenderer(viewPortHandler: ViewPortHandler, xAxis: XAxis, val radarChart: RadarChart) :
    XAxisRendererRadarChart(viewPortHandler, xAxis, radarChart) {

    //数值颜色
    private var labelColor = Color.BLACK

    //数值字体大小
    private var labelTextSize = Utils.convertDpToPixel(10f)

    //行间距
    private val lineSpacing = 1.5f

    //最大的标题高度
    private var maxLabelHeight = Utils.calcTextHeight(mAxisLabelPaint, "Q").toFloat()

    //计算字体的高度
    private var maxValueWidth = 0f

    /**
     * Set after the first measurement so that later computeSize calls reuse the cached heights.
     */
    private var labelsComputed = false

    fun setLabelColor(labelColor: Int) {
        this.labelColor = labelColor
    }

    /**
     * Takes dp and stores pixels.
     */
    fun setLabelTextSize(labelTextSize: Float) {
        this.labelTextSize = Utils.convertDpToPixel(labelTextSize).toFloat()
    }


    /**
     * Measures the tallest label at the x-axis text size and measures the first entry's value at
     * labelTextSize; the result in maxValueWidth is a text height.
     */
    private fun computeLabelMetrics() {
        if (labelsComputed) return
        mAxisLabelPaint.typeface = mXAxis.typeface
        mAxisLabelPaint.textSize = mXAxis.textSize
        val count = radarChart.data.maxEntryCountSet.entryCount
        for (i in 0 until count) {
            val label = mXAxis.valueFormatter.getFormattedValue(i.toFloat(), mXAxis)
            val height = Utils.calcTextHeight(mAxisLabelPaint, label).toFloat()
            if (height > maxLabelHeight) {
                maxLabelHeight = height
            }
        }
        // Needs the first data set to have at least one entry.
        val data = radarChart.data.dataSets[0].getEntryForIndex(0).value.toString()
        mAxisLabelPaint.textSize = labelTextSize
        maxValueWidth = Utils.calcTextHeight(mAxisLabelPaint, data).toFloat()
        labelsComputed = true
    }

    override fun computeSize() {
        computeLabelMetrics()
        // Reserved width is labelHeight × 1.5 + valueHeight + 25dp. For example, 12px and 10px at
        // density 2 give 18 + 10 + 50 = 78px.
        mXAxis.mLabelRotatedWidth = (maxLabelHeight * lineSpacing + maxValueWidth + 25f.dpToPx()).toInt()
    }

    override fun renderAxisLabels(c: Canvas) {
        if (!mXAxis.isEnabled || !mXAxis.isDrawLabelsEnabled) return
        val labelRotationAngleDegrees = mXAxis.labelRotationAngle
        // The anchor centers each line horizontally on the tip point.
        val drawLabelAnchor = MPPointF.getInstance(0.5f, 0.75f)
        mAxisLabelPaint.typeface = mXAxis.typeface
        val sliceangle = radarChart.sliceAngle
        val factor = radarChart.factor
        val center = radarChart.centerOffsets
        val pOut = MPPointF.getInstance(0f, 0f)
        val min = radarChart.yChartMin
        val count = radarChart.data.maxEntryCountSet.entryCount
        for (i in 0 until count) {
            val label = mXAxis.valueFormatter.getFormattedValue(i.toFloat(), mXAxis)
            val angle = (sliceangle * i + radarChart.rotationAngle) % 360f
            // The radius is the full web radius plus half the reserved band, so the label sits in
            // the middle of that band.
            Utils.getPosition(center, radarChart.yRange * factor + mXAxis.mLabelRotatedWidth / 2f, angle, pOut)

            mAxisLabelPaint.textSize = mXAxis.textSize
            mAxisLabelPaint.color = mXAxis.textColor
            drawLabel(
                c,
                label,
                pOut.x,
                pOut.y,
                drawLabelAnchor,
                labelRotationAngleDegrees
            )


            // Each pass switches the shared paint between label and value styles, so both must be
            // set on every iteration.
            mAxisLabelPaint.textSize = labelTextSize
            mAxisLabelPaint.color = labelColor
            drawLabel(
                c,
                NumberUtils.formatValue(
                    radarChart.data.dataSets[0].getEntryForIndex(i).value.takeIf { it >= min },
                    2
                ),
                pOut.x,
                pOut.y + maxLabelHeight * lineSpacing,
                drawLabelAnchor,
                labelRotationAngleDegrees
            )
        }
        // Returns the pooled points, including the center point taken from the chart.
        MPPointF.recycleInstance(center)
        MPPointF.recycleInstance(pOut)
        MPPointF.recycleInstance(drawLabelAnchor)
    }
}
