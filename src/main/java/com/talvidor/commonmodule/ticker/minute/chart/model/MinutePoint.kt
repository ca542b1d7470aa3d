package com.talvidor.commonmodule.ticker.minute.chart.model

import java.util.Date

/**
 * One minute of the chart: x is the slot index and y the price drawn there (the close), with the
 * bar's other values and its trade time and session status.
 */
class MinutePoint(val x: Float, val y: Float) {
    /** Slot index on the x axis. */
    val xValue: Float get() = x

    /** Price drawn by the line; starts as y and follows pushed prices. */
    var price: Float = y
    var open: Float = 0f
    var close: Float = y
    var high: Float = y
    var low: Float = y
    var average: Float? = null
    var volume: Float = 0f
    var precision: Int = 2
    var tradeTime: Date? = null
    var tradeStatus: String? = null

    /** The time shown for this point in the crosshair label. */
    val date: Date? get() = tradeTime
}
