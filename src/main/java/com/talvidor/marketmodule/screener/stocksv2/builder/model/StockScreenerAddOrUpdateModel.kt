/*
 * Saves a stock screener to the quote gateway: it is added when the bean has no id and updated
 * when it has one. sendNetworkRequest serializes a map of the bean's name and strategyStr as JSON.
 * loadSuccess copies the id from the response into that same bean and passes the bean to the
 * success callback, so a newly added screener comes back with its id. Failures go to the callback
 * handed to AppRequestModel.
 */
package com.talvidor.marketmodule.screener.stocksv2.builder.model

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.StockScreenerListBean
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.networkapi.logging.JsonUtils
import com.talvidor.networkapi.http.MediaTypes
import okhttp3.RequestBody.Companion.toRequestBody

class StockScreenerAddOrUpdateModel(
    private val stockScreenerListBean: StockScreenerListBean,
    private val success: (StockScreenerListBean) -> Unit,
    failure: (errorCode: Int, msg: String?) -> Unit,
) : AppRequestModel<FastjsonQuoteGwInterface, StockScreenerListBean>(failure) {
    override fun sendNetworkRequest() {
        val request = mutableMapOf<String, String>().apply {
            this["name"] = stockScreenerListBean.name
            this["strategyStr"] = stockScreenerListBean.strategyStr
        }

        // Without an id the screener is new and gets added, otherwise the existing one is updated
        if (stockScreenerListBean.id.isNullOrEmpty()) {
            val body = JsonUtils.toDisableHttpEscapingJson(request).toRequestBody(MediaTypes.JSON)
            mApiService.addStockScreenerList(body)
        } else {
            // The id is put into the map before it is serialized, so only update requests carry
            // it; add requests send just name and strategyStr.
            request["id"] = stockScreenerListBean.id
            val body = JsonUtils.toDisableHttpEscapingJson(request).toRequestBody(MediaTypes.JSON)
            mApiService.updateStockScreenerList(body)
        }
    }

    override fun loadSuccess(prompt: String?) {
        response?.let {
            stockScreenerListBean.id = it.id
        }
        success.invoke(stockScreenerListBean)
    }

}
