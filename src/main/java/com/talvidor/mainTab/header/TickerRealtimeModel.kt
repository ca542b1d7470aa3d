/*
 * Requests realtime quotes for a fixed list of tickers from the quote gateway and hands the parsed
 * list to a callback. Each request sits behind a 500 ms throttle keyed by "TickerRealtimeModel",
 * and the fixed flags ask for quote and security data.
 */
package com.talvidor.mainTab.header

import android.text.TextUtils
import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.ktx.click.runIfNotThrottled
import com.talvidor.networkapi.http.MediaTypes.ParamHashMap

class TickerRealtimeModel(
    val tickers: List<TickerQuote>,
    private val successCallback: (List<TickerQuote>) -> Unit
) : AppRequestModel<FastjsonQuoteGwInterface, List<TickerQuote>>() {

    override fun sendNetworkRequest() {
        runIfNotThrottled(500L, "TickerRealtimeModel") {
            val params = ParamHashMap<String, String>()
            val tickerIds = tickers.joinToString(",") {
                it.tickerId
            }
            // An empty ticker list sends the request without an ids parameter.
            if (!TextUtils.isEmpty(tickerIds)) {
                params["ids"] = tickerIds
            }
            params["more"] = "0"
            params["delay"] = "0"
            params["includeQuote"] = "1"
            params["includeSecu"] = "1"
            mApiService.getRealTimeTickersV6(params)
        }
    }

    override fun loadSuccess(url: String?) {
        // A null response means the callback is not called.
        response?.let {
            successCallback(it)
        }
    }
}
