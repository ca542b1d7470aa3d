/*
 * Describes one conversion to a target currency: its rate, plus display name and icon.
 */
package com.talvidor.commonmodule.networkinterface.quoteapi.beans.ticker

import java.io.Serializable
import java.math.BigDecimal

class ExchangeRate : Serializable {
    val rate = BigDecimal.ZERO
    val targetCurrency = ""  // 目标货币
    val currencyName = ""    // 目标货币名称
    val icon = ""            // 目标货币icon
}
