/*
 * Saves an option screener, sending its id, name and strategy string as a JSON body. On success,
 * the id from the response is copied into the bean that was sent, and that same bean is passed to
 * the success callback.
 */
package com.talvidor.marketmodule.screener.option.builder.model

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.StockScreenerListBean
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.networkapi.logging.JsonUtils
import com.talvidor.networkapi.http.MediaTypes
import okhttp3.RequestBody.Companion.toRequestBody

class OptionScreenerAddOrUpdateModel(
    private val stockScreenerListBean: StockScreenerListBean,
    private val success: (StockScreenerListBean) -> Unit,
    failure: (code: Int?, msg: String?) -> Unit
) : AppRequestModel<FastjsonQuoteGwInterface, StockScreenerListBean>(failure) {

    override fun loadSuccess(prompt: String?) {
        // Inside apply, id refers to the response's id; when the response is null the bean keeps
        // whatever id it already had.
        response?.apply {
            stockScreenerListBean.id = id
        }
        success(stockScreenerListBean)
    }

    override fun sendNetworkRequest() {
        val params = mutableMapOf<String, String>()
        // Leaving out the key entirely, rather than sending an empty id, is what separates a new
        // screener from an existing one in the body.
        if (!stockScreenerListBean.id.isNullOrEmpty()) {
            params["id"] = stockScreenerListBean.id
        }
        params["name"] = stockScreenerListBean.name
        params["strategyStr"] = stockScreenerListBean.strategyStr

        mApiService.saveOptionScreener(JsonUtils.toDisableHttpEscapingJson(params).toRequestBody(MediaTypes.JSON))
    }

}
