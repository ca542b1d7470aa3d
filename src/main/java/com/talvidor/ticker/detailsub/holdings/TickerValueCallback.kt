/*
 * Single-method callback reporting a changed option as a nullable key and position.
 */
package com.talvidor.ticker.detailsub.holdings

/**
 * 选项值变化回调
 */
fun interface TickerValueCallback {
    fun onValueChanged(key: String?, position: Int)
}
