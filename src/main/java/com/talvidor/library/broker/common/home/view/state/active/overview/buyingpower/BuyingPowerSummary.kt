/*
 * Holds buying power amounts for one currency, each kept as a nullable string.
 */
package com.talvidor.library.broker.common.home.view.state.active.overview.buyingpower

data class BuyingPowerSummary(
    val currencyId: Int,
    val buyingPower: String?,
    val cashBuyingPower: String?,
    val shortBuyingPower: String?,
    val optionBuyingPower: String?,
    val fundsBuyingPower: String?,
)
