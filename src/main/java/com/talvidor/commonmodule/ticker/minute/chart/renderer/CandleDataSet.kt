package com.talvidor.commonmodule.ticker.minute.chart.renderer

import com.github.mikephil.charting.data.CandleEntry
import com.talvidor.financechats.chart2.ChartEventMarker

/**
 * Candle data set that also carries the session ranges RangeCandleRenderer paints behind the
 * candles.
 */
open class CandleDataSet(entries: List<CandleEntry>, label: String?) :
    com.github.mikephil.charting.data.CandleDataSet(entries, label) {
    private var ranges: List<ChartEventMarker>? = null

    fun getCandleRanges(): List<ChartEventMarker>? = ranges

    fun setCandleRanges(ranges: List<ChartEventMarker>?) {
        this.ranges = ranges
    }
}
