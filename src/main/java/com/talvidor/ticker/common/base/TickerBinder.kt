/*
 * Assigns an id to a TickerAware only when it differs from the current one.
 */
package com.talvidor.ticker.common.base

object TickerBinder {
    @JvmStatic
    fun bindTickerId(ticker: TickerAware, id: String) {
        if (ticker.tickerId != id) {
            ticker.tickerId = id
        }
    }
}
