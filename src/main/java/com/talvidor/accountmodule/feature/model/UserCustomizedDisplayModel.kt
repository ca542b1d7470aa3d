/*
 * Sends the given list of codes as a JSON request body to the customizedDisplay endpoint. The
 * parsed list of CustomizedDisplayItem goes to the success callback, and failures are passed to
 * the base class through failure, which ignores them by default.
 */
package com.talvidor.accountmodule.feature.model

import com.talvidor.accountmodule.feature.retrofit.UserFeatureApi
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.ktx.codec.toJson2
import com.talvidor.networkapi.http.MediaTypes
import okhttp3.RequestBody.Companion.toRequestBody

class UserCustomizedDisplayModel(private val code: List<String>, private val success: (List<CustomizedDisplayItem>) -> Unit, failure: (Int, String) -> Unit = { _, _ -> }) :
    AppRequestModel<UserFeatureApi, List<CustomizedDisplayItem>>(failure) {
    override fun sendNetworkRequest() {
        val body = code.toJson2().toRequestBody(MediaTypes.JSON)
        apiService.customizedDisplay(body)
    }

    override fun loadSuccess(requestFun: String?) {
        // A null response becomes an empty list, so success always receives a non-null list.
        success.invoke(response.orEmpty())
    }
}
