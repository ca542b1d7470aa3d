/*
 * Renames one fund screener by posting its id, the UPDATE_FILTER_NAME update type and the new
 * name. Success gets the response combined through orElse with the id, and the base request model
 * routes errors to failure.
 */
package com.talvidor.marketmodule.screener.fund

import com.talvidor.commonmodule.networkinterface.tradeapi.USFundTradeApiInterface
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.networkapi.logging.JsonUtils
import com.talvidor.networkapi.http.MediaTypes
import okhttp3.RequestBody

class FundScreenerUpdateModel(
    private val id: String,
    private val filterName: String,
    private val success: (String) -> Unit,
    failure: (code: Int, msg: String?) -> Unit
) : AppRequestModel<USFundTradeApiInterface, String>(failure) {

    override fun loadSuccess(prompt: String?) {
        success(response orElse id)
    }

    override fun sendNetworkRequest() {
        val param = kotlin.collections.HashMap<String, String>().apply {
            put("filterId", id)
            put("updateType", "UPDATE_FILTER_NAME")
            put("filterName", filterName)
        }
        // The three string entries are serialized with JsonUtils into one flat JSON object and
        // sent with the MediaTypes.JSON content type.
        val requestBody = RequestBody.create(MediaTypes.JSON, JsonUtils.toJson(param))
        mApiService.updateFundScreenerName(requestBody)
    }
}
