/*
 * Immutable serializable data for one basket order line: ticker, order settings, percent and
 * entrust amount.
 */
package com.talvidor.trade.wefolio.us.basket.params

import java.io.Serializable
import java.math.BigDecimal

data class WefolioItemParams(
    val action: String, val orderType: String, val timeInForce: String,
    val tickerId: String, val percent: Float, val entrustAmount: BigDecimal,
) : Serializable
