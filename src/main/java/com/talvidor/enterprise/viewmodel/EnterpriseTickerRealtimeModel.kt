/*
 * Requests real-time quotes for a fixed list of ticker ids in one call and passes the parsed list
 * to the callback.
 */
package com.talvidor.enterprise.viewmodel

import android.text.TextUtils
import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.ktx.click.runIfNotThrottled
import com.talvidor.networkapi.http.MediaTypes.ParamHashMap

/**
 * 行情批量查询模块
 */
class EnterpriseTickerRealtimeModel(
    val tickers: List<String>,
    private val successCallback: (List<TickerQuote>) -> Unit
) : AppRequestModel<FastjsonQuoteGwInterface, List<TickerQuote>>() {
    /**
     * Runs only when a response is present; a null response skips the callback.
     */
    override fun loadSuccess(prompt: String?) {
        response?.let { successCallback.invoke(it) }
    }

    override fun sendNetworkRequest() {
        // The request body runs through runIfNotThrottled with a 500 ms window under this key, so
        // a call it suppresses sends nothing.
        runIfNotThrottled(500L, "TickerRealtimeModel") {
            val map = ParamHashMap<String, String>()
            // For example, ["913", "914"] becomes "913,914"; an empty list yields "" and the ids
            // parameter is left out.
            val tickerIds = tickers.joinToString(",")
            if (!TextUtils.isEmpty(tickerIds)) {
                map["ids"] = tickerIds
            }
            map["more"] = "0"
            map["delay"] = "0"
            map["includeQuote"] = "1"
            map["includeSecu"] = "1"
            mApiService.getRealTimeTickersV6(map)
        }
    }
}
