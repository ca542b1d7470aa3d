package com.talvidor.commonmodule.ticker.minute.chart

import com.github.mikephil.charting.components.YAxis

/**
 * Right price axis of the minute chart. With no points it can be given a value to centre the
 * empty axis on (the base price), so the grid and labels still show a sensible range.
 */
class UsYAxis : YAxis(AxisDependency.RIGHT) {
    private var emptyValue: Float? = null

    fun setPortfolioEntries(value: Float?) {
        emptyValue = value
    }

    override fun calculate(dataMin: Float, dataMax: Float) {
        val value = emptyValue
        if (value != null && dataMin > dataMax) {
            // No data: one percent above and below the base value.
            val spread = if (value == 0f) 1f else Math.abs(value) * 0.01f
            super.calculate(value - spread, value + spread)
        } else {
            super.calculate(dataMin, dataMax)
        }
    }
}
