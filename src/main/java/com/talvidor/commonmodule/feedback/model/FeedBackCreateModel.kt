/*
 * Submits a new feedback entry: the FeedBackRequest given to the constructor is serialized with
 * toJson2 and sent as a JSON request body to suggestionAdd.
 */
package com.talvidor.commonmodule.feedback.model

import com.talvidor.commonmodule.feedback.network.api.CsFintechApiInterface
import com.talvidor.commonmodule.feedback.network.model.FeedBackRequest
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.ktx.codec.toJson2
import com.talvidor.networkapi.http.MediaTypes
import okhttp3.RequestBody.Companion.toRequestBody

class FeedBackCreateModel(
    private val create: FeedBackRequest,
    private val success: (String) -> Unit,
    failure: (Int, String?) -> Unit
) : AppRequestModel<CsFintechApiInterface, String>(failure) {

    override fun sendNetworkRequest() {
        apiService.suggestionAdd(
            create.toJson2().toRequestBody(MediaTypes.JSON)
        )
    }

    override fun loadSuccess(prompt: String?) {
        // A null response reaches success as an empty string, so callers always receive a non-null
        // String.
        success(response.orEmpty())
    }
}
