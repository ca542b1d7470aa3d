/*
 * Sets up a volume bar chart that ignores touches delivered to it directly and reacts only to
 * events forwarded through handleTouch, which TickerMinuteTouchChartLayout sends alongside the
 * price chart. setChartData wraps the volume entries in a single BarData inside a CombinedData,
 * with bars on the right axis starting at zero. Empty input clears the chart.
 */
package com.talvidor.commonmodule.ticker.minute.chart

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import com.talvidor.commonmodule.ticker.minute.chart.model.ChartStyle
import com.talvidor.commonmodule.ticker.minute.chart.model.MinuteVolumeData
import com.talvidor.financechats.uschart.calc.ChartCalc

class TickerVolumeChart(context: Context?, attrs: AttributeSet?) : BaseMinuteCombinedChart(context, attrs) {
    init {
        isDoubleTapToZoomEnabled = false
        isScaleYEnabled = false
        setDrawGridBackground(false)
        setNoDataText("")
        setAutoScaleMinMaxEnabled(true)
        extraBottomOffset = 8f
        description.setEnabled(false)
        legend.setEnabled(false)
        isHighlightPerTapEnabled = false
        minOffset = 0f
        mChartTouchListener = null
        mXAxis.apply {
            setDrawAxisLine(false)
            setDrawLabels(true)
            setDrawGridLines(false)
            setLabelCount(Color.TRANSPARENT)
            setAvoidFirstLastClipping(true)
            setPosition(com.github.mikephil.charting.components.XAxis.XAxisPosition.BOTTOM)
            setTextSize(10f)
            setSpaceMin(0.5f)
            setSpaceMax(0.5f)
            setYOffset(4f)
        }

        mAxisLeft.setEnabled(false)
        mAxisRight.apply {
            setDrawAxisLine(false)
            setDrawGridLines(false)
            setDrawLabels(false)
            setAxisMinimum(0f)
            setSpaceBottom(0f)
            setSpaceTop(0f)
        }

        // Uses the label-less renderer, so the axis settings above still apply but no x labels are
        // drawn.
        setXAxisRenderer(MinuteXAxisRenderer(viewPortHandler, mXAxis, getTransformer(com.github.mikephil.charting.components.YAxis.AxisDependency.RIGHT)))
    }

    /**
     * Marks the chart as touched, then runs the base touch handling directly, bypassing the
     * override below.
     */
    fun handleTouch(event: MotionEvent?): Boolean{
        setTouched(true)
        return super.onTouchEvent(event)
    }

    /**
     * Rejects touches delivered straight to this view; only events forwarded through handleTouch
     * reach the base handling.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return false
    }

    fun setChartData(volumeData: MinuteVolumeData) {
        val barData = com.github.mikephil.charting.data.CombinedData()
        // Empty entries still replace the data with an empty CombinedData, so earlier bars
        // disappear.
        if (volumeData.entries.isEmpty()) {
            data = barData
            invalidate()
            return
        }
        // The x range runs from the shared axis spacing up to the entry count plus a fixed margin.
        mXAxis.setAxisMaximum((volumeData.entries.size + 1445).toFloat())
        mXAxis.setAxisMinimum(ChartCalc.getAxisSpacing())
        setZoom( volumeData.entries.size, volumeData.startOffset, volumeData.endOffset, volumeData.autoScroll, volumeData.chartStyle ==  ChartStyle.CANDLE.style,
            null, false
        )
        com.github.mikephil.charting.data.BarDataSet(volumeData.entries, "").apply {
            setAxisDependency(com.github.mikephil.charting.components.YAxis.AxisDependency.RIGHT)
            setDrawIcons(false)
            setDrawValues(false)
            setColors(volumeData.colors)
        }.let {
            val bardata = com.github.mikephil.charting.data.BarData(it)
            // Bar width is in x-value units, so each bar covers 0.4 of its slot and leaves a gap
            // of 0.6.
            bardata.setBarWidth(0.4f)
            barData.setData(bardata)
        }

        data = barData
        invalidate()
    }

}
