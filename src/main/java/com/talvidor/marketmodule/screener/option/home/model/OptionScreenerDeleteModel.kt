/*
 * Deletes one option screener by id. Success receives the id the server returns, or the requested
 * id if the response is null.
 */
package com.talvidor.marketmodule.screener.option.home.model

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.networkapi.logging.JsonUtils
import com.talvidor.networkapi.http.MediaTypes
import okhttp3.RequestBody.Companion.toRequestBody

class OptionScreenerDeleteModel(
    private val id: String,
    private val success: (screenerId: String) -> Unit,
    failure: (code: Int, msg: String?) -> Unit
) : AppRequestModel<FastjsonQuoteGwInterface, String>(failure) {

    override fun loadSuccess(prompt: String?) {
        success(response.orElse(id))
    }

    override fun sendNetworkRequest() {
        val params = hashMapOf<String, String>()
        params["id"] = id
        // The body holds just that single field, e.g. {"id": "42"}.
        val body = JsonUtils.toJson(params).toRequestBody(MediaTypes.JSON)
        mApiService.deleteOptionScreener(body)
    }
}
