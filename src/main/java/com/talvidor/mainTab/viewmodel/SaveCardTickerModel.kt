/*
 * Saves the display order of the given tickers. The position of each ticker in the list becomes
 * its sortOrder, and the list is sent as a JSON body through saveCardTickers; on success the
 * callback runs and the prompt is ignored.
 */
package com.talvidor.mainTab.viewmodel

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.ktx.codec.toJson2
import com.talvidor.networkapi.http.MediaTypes
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * 排序指定卡片下的ticker信息
 */
class SaveCardTickerModel(
    private val tickers: List<TickerQuote>,
    private val successCallback: () -> Unit,
    failureCallback: (errCode: Int, msg: String) -> Unit
) : AppRequestModel<FastjsonQuoteGwInterface, Unit>(failureCallback) {
    override fun loadSuccess(prompt: String?) {
        successCallback()
    }

    override fun sendNetworkRequest() {
        val map = HashMap<String, Any?>()
        val mutableList = mutableListOf<Map<String, Any>>()
        // For tickers [A, B, C], this builds [{tickerId A, sortOrder 0}, {tickerId B, sortOrder
        // 1}, {tickerId C, sortOrder 2}] under the "tickers" key.
        tickers.forEachIndexed { index, tickerQuote ->
            mutableList.add(mapOf("tickerId" to tickerQuote.tickerId, "sortOrder" to index))
        }
        map["tickers"] = mutableList
        mApiService.saveCardTickers(map.toJson2().toRequestBody(MediaTypes.JSON))
    }

}
