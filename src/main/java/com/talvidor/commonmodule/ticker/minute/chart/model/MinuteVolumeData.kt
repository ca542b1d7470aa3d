package com.talvidor.commonmodule.ticker.minute.chart.model

import com.github.mikephil.charting.data.BarEntry

/**
 * Volume bars of the minute chart with one colour per bar. totalCount is the number of slots of
 * a full page and fullTotalCount the slots of the whole session; autoScroll asks the chart to
 * drop the user's zoom and scroll back to the latest bar on the next bind.
 */
class MinuteVolumeData(
    val entries: List<BarEntry>,
    val colors: List<Int>,
    val totalCount: Int,
    val fullTotalCount: Int,
    var autoScroll: Boolean,
    val chartStyle: Int
) {
    /** Page width in slots, as the chart's zoom takes it. */
    val startOffset: Float get() = totalCount.toFloat()

    /** Slots of the whole session, as the chart's zoom takes it. */
    val endOffset: Float get() = fullTotalCount.toFloat()
}
