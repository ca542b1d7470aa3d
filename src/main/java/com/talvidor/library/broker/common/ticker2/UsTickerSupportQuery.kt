/*
 * Singleton that answers fraction-support queries for tickers through
 * GlobalTradeRequests.checkTickersFrac. It wraps the caller's NetworkCallback in an adapter, which
 * passes successful data through unchanged and turns trade-network errors into NetworkError
 * failures.
 */
package com.talvidor.library.broker.common.ticker2

import com.talvidor.commonmodule.trade.community.PositionQuoteCallback
import com.talvidor.commonmodule.trade.model.TickerFractionInfo
import com.talvidor.library.tradenetwork.ApiCallback
import com.talvidor.library.tradenetwork.ErrorResponse
import com.talvidor.library.tradenetwork.tradeapi.global.GlobalTradeRequests
import com.talvidor.networkapi.http.NetworkCallback
import com.talvidor.networkapi.http.NetworkError
import retrofit2.Call

class UsTickerSupportQuery private constructor() : PositionQuoteCallback {

    companion object {
        @JvmStatic
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { UsTickerSupportQuery() }
    }

    override fun fetchTickerQuotes(
        tickerIds: List<String>,
        listener: NetworkCallback<List<TickerFractionInfo>>
    ) {
        GlobalTradeRequests.checkTickersFrac(tickerIds, TickerListenerAdapter(listener))
    }

    private class TickerListenerAdapter(private val listener: NetworkCallback<List<TickerFractionInfo>>) :
        ApiCallback<List<TickerFractionInfo>> {
        override fun onSuccess(call: Call<List<TickerFractionInfo>>?, data: List<TickerFractionInfo>?) {
            listener.onSuccess(call, data)
        }

        /**
         * Copies code, msg and data one to one into a new NetworkError, then reports it through
         * onFailure.
         */
        override fun onError(errorCode: ErrorResponse) {
            val error = NetworkError()
            error.code = errorCode.code
            error.msg = errorCode.msg
            error.data = errorCode.data
            listener.onFailure(error)
        }
    }
}
