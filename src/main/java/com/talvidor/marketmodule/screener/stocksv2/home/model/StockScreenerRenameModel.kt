/*
 * Renames a stock screener by sending an update built from the bean returned by clone(), with its
 * name replaced. The success callback gets the id from the response, or an empty string when there
 * is no response.
 */
package com.talvidor.marketmodule.screener.stocksv2.home.model

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.StockScreenerListBean
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.networkapi.logging.JsonUtils
import com.talvidor.networkapi.http.MediaTypes
import okhttp3.RequestBody.Companion.toRequestBody

class StockScreenerRenameModel(
    private val stockScreenerListBean: StockScreenerListBean,
    private val name:String,
    private val success: (id: String) -> Unit,
    failure: (errorCode: Int, msg: String?) -> Unit,
) : AppRequestModel<FastjsonQuoteGwInterface, StockScreenerListBean>(failure) {
    override fun sendNetworkRequest() {
        // The new name is set on the bean returned by clone() rather than on
        // stockScreenerListBean, and only that bean is serialized into the request.
        val copyBean = stockScreenerListBean.clone()
        copyBean.name = name
        val body = JsonUtils.toDisableHttpEscapingJson(copyBean).toRequestBody(MediaTypes.JSON)
        mApiService.updateStockScreenerList(body)
    }

    override fun loadSuccess(prompt: String?) {
        success.invoke(response?.id ?: "")
    }

}
