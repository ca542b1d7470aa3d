/*
 * Looks up a ticker's trade title through the trade service's per-ticker service, and returns null
 * if either service lookup returns null.
 */
package com.talvidor.ticker.detail.homepage.bottombar

import com.talvidor.commonmodule.trade.api.TradeService
import com.talvidor.commonmodule.trade.tickerapi.TickerTradeApi
import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.core.ktx.app.service.getService

class TickerTradeInfoProvider {
    fun getTradeTickerName(ticker: TickerBase?): String? {
        return getService(TradeService::class.java)?.getTickerServiceFor(ticker?.tickerId)?.getTradeTitle(
            ticker
        )
    }
}
