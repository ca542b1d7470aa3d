/*
 * Fetches the square feed filters for a type string, "square" by default, and passes the response
 * to a success lambda as its receiver. The same type value feeds both the API call and the cache
 * file name.
 */
package com.talvidor.mainTab.model

import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterfaceV8
import com.talvidor.commonmodule.networkinterface.socialapi.beans.square.SquareFeedFilterResponse
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.ktx.app.cache.prefixKey

internal class SquareFeedFilterModel(
    private val type: String = "square",
    private val success: SquareFeedFilterResponse.() -> Unit,
    failure: (errorCode: Int, msg: String) -> Unit = { _: Int, _: String -> },
) : AppRequestModel<SocialApiInterfaceV8, SquareFeedFilterResponse>(failure) {

    override fun loadSuccess(prompt: String?) {
        // When response is null, success is not called.
        response?.success()
    }

    override fun sendNetworkRequest() {
        apiService.squareFeedFilters(type)
    }

    override fun getCacheFileName(): String {
        // Putting the type in the name keeps one cache per type, such as
        // "SquareFeedFilterModel_square" for the default, before prefixKey is applied.
        return prefixKey("SquareFeedFilterModel_$type")
    }

}
