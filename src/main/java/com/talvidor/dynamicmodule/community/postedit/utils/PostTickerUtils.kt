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
                exchangeId = ticker.exchangeId?.toIntOrNull() ?: 0
                listStatus = ticker.listStatus
                secType = ticker.secType
                type = ticker.type
            }
        }
    }
}
