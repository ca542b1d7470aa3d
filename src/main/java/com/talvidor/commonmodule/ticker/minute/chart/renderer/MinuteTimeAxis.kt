package com.talvidor.commonmodule.ticker.minute.chart.renderer

import java.util.TimeZone

/**
 * The time zone defaults to the device default at construction; sessionLength starts at 0 and
 * entries at null.
 */
class MinuteTimeAxis : com.github.mikephil.charting.components.XAxis() {
    var sessionLength = 0
    var entries: List<AxisEntry>? = null
    var timeZone: TimeZone = TimeZone.getDefault()
}
