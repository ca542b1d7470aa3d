/*
 * Requests the fractional-share top tickers for a region and category in a single call and passes
 * the response, which may be null, to onSuccess.
 */
package com.talvidor.marketmodule.fractionalshare.net

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.market.FractionalShareTopTickerResponse
import com.talvidor.core.framework.baseui.model.AppRequestModel

class FractionalShareTopTickerRequest(
        private val onSuccess: (FractionalShareTopTickerResponse?) -> Unit,
        requestFailure: (code: Int, prompt: String?) -> Unit,
) : AppRequestModel<FastjsonQuoteGwInterface, FractionalShareTopTickerResponse>(requestFailure) {

    var regionId: String? = ""
    var category: String? = ""

    override fun loadSuccess(prompt: String?) {
        onSuccess(response)
    }

    /**
     * No query parameters are sent; regionId and category, either of which may be null, are passed
     * as separate arguments.
     */
    override fun sendNetworkRequest() {
        emptyMap<String, String>().let { param ->
            apiService.getFractionalShareTopTicker(regionId, category, param)
        }
    }
}
