/*
 * Extends XAxis with settings that other code sets and reads: an entry list, a time zone, a
 * session length (stored by setYearTotal), a first-center flag and a type code; mXAxisCount reads
 * and writes the axis maximum.
 */
package com.talvidor.commonmodule.ticker.minute.chart.renderer

import java.util.TimeZone

class MinuteTimeAxis : com.github.mikephil.charting.components.XAxis() {
    var sessionLength = 0
    var entries: List<AxisEntry>? = null
    var timeZone: TimeZone = TimeZone.getDefault()
    private var firstCenter = false
    var mXAxisType = 0

    /** Slots the axis spans; sets the axis maximum. */
    var mXAxisCount: Float
        get() = mAxisMaximum
        set(value) = setAxisMaximum(value)

    fun setFirstCenter(center: Boolean) {
        firstCenter = center
    }

    fun setYearTotal(count: Int) {
        sessionLength = count
    }

    fun setDxEntries(list: List<AxisEntry>) {
        entries = list
    }
}
