/*
 * Deletes a stock screener by id through the quote gateway. On success the callback receives the
 * response string, with the requested id passed to orElse as the fallback; failures go to the
 * callback handed to AppRequestModel.
 */
package com.talvidor.marketmodule.screener.stocksv2.home.model

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.ktx.cast.orElse

class StockScreenerDeleteModel(
    private val id: String,
    private val success: (id: String) -> Unit,
    failure: (errorCode: Int, msg: String?) -> Unit
) :
    AppRequestModel<FastjsonQuoteGwInterface, String>(failure) {
    override fun sendNetworkRequest() {
        mApiService.deleteStockScreenerList(id)
    }

    override fun loadSuccess(prompt: String?) {
        success.invoke(response.orElse(id))
    }

}
