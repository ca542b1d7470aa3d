/*
 * Immutable data class describing one ticker's option alert, with its alert settings nested in
 * optionAlertsVo.
 */
package com.talvidor.commonmodule.networkinterface.userapi.beans

/**
 * Only exchangeTrade, open and regionId have defaults.
 */
data class AlertOptionSingleResponse(val disExchangeCode: String?, val disSymbol: String?,val exchangeCode: String?, val exchangeTrade: Boolean = false, val open: Boolean = true, val optionAlertsVo: OptionAlertsVo?, val regionId: Int = 0,
                                     val showCode: String?, val tickerId: Int?, val tickerName: String?, val tickerSymbol: String?, val tickerType: Int?, val tinyName: String?
)
