/*
 * Option alert settings: contract details, a nullable AlertRulesBean list, and warning frequency,
 * interval and mode.
 */
package com.talvidor.commonmodule.networkinterface.userapi.beans

/**
 * Only the three warning fields have defaults, all 0.
 */
data class OptionAlertsVo(
    val currencyId: Int?,
    val cycle: String?,
    val direction: String?,
    val expireDate: String?,
    val expired: Int?,
    val optionId: String?,
    val quoteLotSize: String?,
    val quoteMultiplier: String?,
    val rules: List<AlertRulesBean>?,
    val strikePrice: String?,
    val unSymbol: String?,
    val updateTime: String?,
    val warningFrequency: Int = 0,
    val warningInterval: Int = 0,
    val warningMode: Int = 0
)
