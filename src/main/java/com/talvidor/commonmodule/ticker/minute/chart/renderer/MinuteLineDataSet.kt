package com.talvidor.commonmodule.ticker.minute.chart.renderer

import com.github.mikephil.charting.data.Entry
import com.talvidor.financechats.chart2.ChartEventMarker

/**
 * Price line of the minute chart.
 */
class MinuteLineDataSet(entries: List<Entry>, label: String?) : LineDataSet(entries, label) {
    /** Takes the chart data's session ranges (MinuteChartData.preDayHigh) for the band renderer. */
    fun setPreDayHigh(ranges: List<ChartEventMarker>?) {
        setLineRanges(ranges)
    }
}
