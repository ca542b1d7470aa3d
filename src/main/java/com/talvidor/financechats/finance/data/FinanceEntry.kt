package com.talvidor.financechats.finance.data

import com.github.mikephil.charting.data.Entry

/**
 * A line entry of the finance charts that knows whether its value label is drawn above the
 * point (the default) or below it.
 */
open class FinanceEntry @JvmOverloads constructor(
    x: Float,
    y: Float,
    data: Any? = null,
    private val valueAbove: Boolean = true
) : Entry(x, y, data) {

    fun isValueAbove(): Boolean = valueAbove
}
