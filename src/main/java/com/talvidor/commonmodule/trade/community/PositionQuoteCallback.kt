/*
 * Contract for fetching quotes for a list of ticker ids through a network callback.
 */
package com.talvidor.commonmodule.trade.community

import com.talvidor.commonmodule.trade.model.TickerFractionInfo
import com.talvidor.networkapi.http.NetworkCallback

interface PositionQuoteCallback {

    fun fetchTickerQuotes(tickerIds: List<String>, callback: NetworkCallback<List<TickerFractionInfo>>)
}
