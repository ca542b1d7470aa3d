/*
 * Holds one ticker and its option alerts; its ten nullable fields have no defaults and must be
 * passed, unlike exchangeTrade, open and regionId.
 */
package com.talvidor.commonmodule.networkinterface.userapi.beans

data class TickerOptionAlertItem(
    val disExchangeCode: String?, val disSymbol: String?, val exchangeCode: String?,
    val exchangeTrade: Boolean = false, val open: Boolean = true,
    val optionAlertsVoList: List<OptionAlertsVo>?, val regionId: Int = 0,
    val showCode: String?, val tickerId: Int?, val tickerName: String?,
    val tickerSymbol: String?, val tickerType: Int?, val tinyName: String?
)
