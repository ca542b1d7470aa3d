/*
 * Converts the editor's ticker list to the link beans a post stores and back, copying the same
 * twelve fields each way. Both directions drop null entries first, so the result can be shorter
 * than the input.
 */
package com.talvidor.dynamicmodule.community.postedit.utils

import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.LinkTickerBean
import com.talvidor.core.framework.bean.TickerBase

object PostTickerUtils {

    /**
     * The tickers a post links, as its link JSON carries them.
     */
    fun toPostTickers(tickers: List<TickerBase?>): List<LinkTickerBean> {
        return tickers.filterNotNull().map { ticker ->
            LinkTickerBean().apply {
                tickerId = ticker.tickerId
                regionId = ticker.regionId
                currencyId = ticker.currencyId
                symbol = ticker.symbol
                disSymbol = ticker.disSymbol
                name = ticker.name
                exchangeCode = ticker.exchangeCode
                disExchangeCode = ticker.disExchangeCode
                // exchangeId is a string on TickerBase and a number here: "12" becomes 12, while
                // null or a non-numeric string such as "NYSE" becomes 0.
                exchangeId = ticker.exchangeId?.toIntOrNull() ?: 0
                listStatus = ticker.listStatus
                secType = ticker.secType
                type = ticker.type
            }
        }
    }

    /**
     * The tickers of a saved link JSON back as the editor holds them.
     */
    fun toTickerBaseList(tickers: List<LinkTickerBean?>): List<TickerBase> {
        return tickers.filterNotNull().map { linked ->
            TickerBase().apply {
                tickerId = linked.tickerId
                regionId = linked.regionId
                currencyId = linked.currencyId
                symbol = linked.symbol
                disSymbol = linked.disSymbol
                name = linked.name
                exchangeCode = linked.exchangeCode
                disExchangeCode = linked.disExchangeCode
                // The reverse writes the number back as its decimal text, so an id that was null
                // or non-numeric comes back as "0" after a round trip.
                exchangeId = linked.exchangeId.toString()
                listStatus = linked.listStatus
                secType = linked.secType
                type = linked.type
            }
        }
    }
}
