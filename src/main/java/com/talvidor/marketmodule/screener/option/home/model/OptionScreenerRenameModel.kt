/*
 * Renames an option screener by sending its id and the new name as JSON. The response carries no
 * data, so success receives the id the model was built with.
 */
package com.talvidor.marketmodule.screener.option.home.model

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.networkapi.logging.JsonUtils
import com.talvidor.networkapi.http.MediaTypes
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Void as the response type means loadSuccess reads nothing from the response.
 */
class OptionScreenerRenameModel(
    private val id: String,
    private val name: String,
    private val success: (screenerId: String) -> Unit,
    failure: (code: Int, msg: String?) -> Unit
) : AppRequestModel<FastjsonQuoteGwInterface, Void>(failure) {

    override fun loadSuccess(prompt: String?) {
        success(id)
    }

    override fun sendNetworkRequest() {
        val params = hashMapOf<String, String>()
        params["id"] = id
        params["name"] = name
        val body = JsonUtils.toJson(params).toRequestBody(MediaTypes.JSON)
        mApiService.renameOptionScreener(body)
    }
}
