package com.talvidor.commonmodule.ticker.minute.chart.renderer

import com.github.mikephil.charting.data.Entry
import com.talvidor.financechats.chart2.ChartEventMarker

/**
 * Line data set that also carries the session ranges RangeLineRenderer paints behind the line.
 */
open class LineDataSet(entries: List<Entry>, label: String?) :
    com.github.mikephil.charting.data.LineDataSet(entries, label) {
    private var ranges: List<ChartEventMarker>? = null

    fun getLineRanges(): List<ChartEventMarker>? = ranges

    fun setLineRanges(ranges: List<ChartEventMarker>?) {
        this.ranges = ranges
    }
}
