/*
 * Posts a reply to existing feedback: the FeedBackRequest given to the constructor is serialized
 * with toJson2 into a JSON body for suggestionReplyV2.
 */
package com.talvidor.commonmodule.feedback.model

import com.talvidor.commonmodule.feedback.network.api.CsFintechApiInterface
import com.talvidor.commonmodule.feedback.network.model.FeedBackRequest
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.ktx.codec.toJson2
import com.talvidor.networkapi.http.MediaTypes
import okhttp3.RequestBody.Companion.toRequestBody

class FeedBackReplyModel(
    private val create: FeedBackRequest,
    private val success:() -> Unit,
    failure:(Int,String?) -> Unit
): AppRequestModel<CsFintechApiInterface,Unit>(failure) {

    override fun sendNetworkRequest() {
        apiService.suggestionReplyV2(
            create.toJson2().toRequestBody(MediaTypes.JSON)
        )
    }

    override fun loadSuccess(prompt: String?) {
        // The response type is Unit, so success takes no arguments and carries no data; it only
        // signals that the reply request succeeded.
        success()
    }

}
