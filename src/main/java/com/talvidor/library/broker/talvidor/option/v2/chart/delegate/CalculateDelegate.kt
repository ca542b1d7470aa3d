package com.talvidor.library.broker.talvidor.option.v2.chart.delegate

/**
 * Gives the strategy profit at an underlying price.
 */
interface CalculateDelegate {
    fun calculate(x: Float): Float
}
