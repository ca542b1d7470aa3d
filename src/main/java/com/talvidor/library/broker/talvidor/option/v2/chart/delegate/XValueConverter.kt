package com.talvidor.library.broker.talvidor.option.v2.chart.delegate

/**
 * Converts between underlying prices and x positions of the strategy chart.
 */
interface XValueConverter {
    fun xToPrice(x: Float): String

    fun priceToX(price: Float): Float
}
