package com.talvidor.commonmodule.ticker.minute.chart.renderer

import com.github.mikephil.charting.data.CandleEntry
import com.talvidor.financechats.chart2.ChartEventMarker

/**
 * Candles of the minute chart.
 */
class MinuteCandleDataSet(entries: List<CandleEntry>, label: String?) : CandleDataSet(entries, label) {
    /** Takes the chart data's session ranges (MinuteChartData.preDayHigh) for the band renderer. */
    fun setPreDayHigh(ranges: List<ChartEventMarker>?) {
        setCandleRanges(ranges)
    }
}
