/*
 * Updates a ticker key in place from a realtime quote so that the key follows the latest quote.
 */
package com.talvidor.ticker.common.data

import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.core.framework.bean.TickerQuote

fun TickerKey.mergeRealtime(realtimeV2: TickerQuote) {
    if (regionId != realtimeV2.regionId) {
        regionId = realtimeV2.regionId
    }
    // Text fields are copied only when the quote's value is non-null and non-empty, so a sparse
    // quote never blanks out a value the key already holds.
    if (!realtimeV2.exchangeCode.isNullOrEmpty()) {
        exchangeCode = realtimeV2.exchangeCode
    }
    // exchangeID is always overwritten with the string form of the quote's exchange id, with no
    // emptiness check.
    exchangeID = realtimeV2.exchangeId.toString()
    if (!realtimeV2.disExchangeCode.isNullOrEmpty()) {
        disExchangeCode = realtimeV2.disExchangeCode
    }
    if (!realtimeV2.template.isNullOrEmpty()) {
        template = realtimeV2.template
    }
    if (!realtimeV2.status.isNullOrEmpty()) {
        status = realtimeV2.status
    }
    if (!realtimeV2.symbol.isNullOrEmpty()) {
        symbol = realtimeV2.symbol
    }
    if (!realtimeV2.disSymbol.isNullOrEmpty()) {
        disSymbol = realtimeV2.disSymbol
    }
    if (!realtimeV2.name.isNullOrEmpty()) {
        name = realtimeV2.name
    }
    // The key stores the type as the string form of the quote's type, and the comparison uses that
    // same form.
    if (tickerType != realtimeV2.type.toString()) {
        tickerType = realtimeV2.type.toString()
    }
    if (!realtimeV2.source.isNullOrEmpty()) {
        source = realtimeV2.source
    }
    if (!realtimeV2.change.isNullOrEmpty()) {
        change = realtimeV2.change
    }
    // These fields are copied unconditionally, so whatever the quote holds replaces the key's
    // value.
    secType = realtimeV2.secType
    belongTickerId = realtimeV2.belongTickerId
    close = realtimeV2.close
    changeRatio = realtimeV2.changeRatio
    listStatus = realtimeV2.listStatus
}
