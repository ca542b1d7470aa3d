package com.talvidor.commonmodule.ticker.minute.chart.model

import com.talvidor.commonmodule.ticker.minute.chart.renderer.AxisEntry
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.financechats.chart2.ChartEventMarker
import java.util.TimeZone

/**
 * Price part of the minute chart, as BidAskAdapter builds it from one bar series: the points, the
 * x axis labels, the page and session sizes in slots and how the line is coloured and drawn.
 * preDayHigh holds the trading-session ranges painted as bands behind the prices (null when the
 * ticker shows no extended sessions).
 */
class MinuteChartData(
    val points: List<MinutePoint>,
    val totalCount: Int,
    val fullTotalCount: Int,
    val isUp: Boolean,
    val timeZone: TimeZone,
    val axisEntries: List<AxisEntry>,
    val style: Int,
    val baseValue: Float?,
    val precision: Int,
    val tradeDate: String,
    var autoScroll: Boolean,
    val preDayHigh: List<ChartEventMarker>?,
    val isCrypto: Boolean,
    val isMultiDay: Boolean
) {
    /** Value the empty price axis is centred on when there are no points yet. */
    val emptyAxisValue: Float? get() = baseValue

    /** Whether the first day's labels are centred under their slot (multi-day charts). */
    val firstCenter: Boolean get() = isMultiDay

    /** The chart is still filling in the session, so the end point is marked. */
    val extendMinute: Boolean get() = points.size < totalCount

    /** Unit label shown beside the crosshair price: none for prices. */
    val unit: String get() = ""

    /** Widest price label, used to size the label box of the price axis. */
    val maxLabelText: String?
        get() = points.maxByOrNull { it.high }?.let { NumberUtils.formatNumber(it.high, precision) }
}
