/*
 * Asks the server how many options match a set of filter conditions, sent as a JSON body. A null
 * response is replaced with an empty SearchResult, so success always gets a non-null object.
 */
package com.talvidor.marketmodule.screener.option.home.model

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.stockscreener.RangeValueItem
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.stockscreener.SearchResult
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.networkapi.logging.JsonUtils
import com.talvidor.networkapi.http.MediaTypes
import okhttp3.RequestBody.Companion.toRequestBody

class OptionScreenerCountQueryModel(
    private val requestMap: Map<String, String>,
    private val success: (searchResult: SearchResult) -> Unit,
    failure: (code: Int?, msg: String?) -> Unit
) : AppRequestModel<FastjsonQuoteGwInterface, SearchResult>(failure) {

    private val rangeValues = mutableListOf<RangeValueItem>()

    override fun loadSuccess(prompt: String?) {
        success(response.orElse(SearchResult()))
    }

    override fun sendNetworkRequest() {
        val params = mutableMapOf<String, Any>()
        // The caller's conditions are nested under one key, so a map {"a": "1"} becomes the body
        // {"filter": {"a": "1"}}.
        params["filter"] = requestMap

        // The JSON is built with HTTP escaping turned off, as in the save model, while the delete
        // and rename models use plain JsonUtils.toJson.
        val body = JsonUtils.toDisableHttpEscapingJson(params).toRequestBody(MediaTypes.JSON)
        mApiService.getOptionScreenerResultCount(body)
    }
}
