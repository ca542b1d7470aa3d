/*
 * Loads the quotes related to one ticker and passes them to the callback as a list.
 */
package com.talvidor.ticker.common.data.request

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.bean.TickerQuote

internal class TickerRelTickerRequest(
    private var tickerId: String,
    private var callback: (List<TickerQuote>) -> Unit
) : AppRequestModel<FastjsonQuoteGwInterface, List<TickerQuote>>() {

    override fun loadSuccess(prompt: String?) {
        // A null response becomes an empty list, so the callback always gets a non-null list.
        callback.invoke(response ?: listOf())
    }

    override fun sendNetworkRequest() {
        // An empty ticker id sends nothing.
        if (tickerId.isNotEmpty()) {
            mApiService.getRalatedQuote(tickerId)
        }
    }
}
