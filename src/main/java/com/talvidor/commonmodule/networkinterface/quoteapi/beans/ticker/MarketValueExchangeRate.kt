/*
 * For one ticker, holds its base currency, name and icon, plus rates into target currencies.
 */
package com.talvidor.commonmodule.networkinterface.quoteapi.beans.ticker

import java.io.Serializable

class MarketValueExchangeRate : Serializable {
    val tickerId = ""
    val currency = ""        // 本位币
    val icon = ""            // 本位币icon
    val currencyName = ""    //本位币名称
    val exchangeRatePairList = ArrayList<ExchangeRate>()
}
