/*
 * Books an earnings call or cancels the booking, as isBook selects, by sending callId and postUuid
 * as a JSON body. Failures go to the base model's handler.
 */
package com.talvidor.postItem.view.post.child.earncall

import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterfaceV7
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.ktx.codec.toJson2
import com.talvidor.networkapi.http.MediaTypes
import okhttp3.RequestBody.Companion.toRequestBody

class EarningLiveBookModel(
    private val isBook: Boolean,
    private val callId: String,
    private val postUuid: String,
    private val success: (Boolean) -> Unit,
    failure: (code: Int, msg: String?) -> Unit
) : AppRequestModel<SocialApiInterfaceV7, Void>(failure) {
    /**
     * The response type is Void, so the callback receives the isBook flag to tell which action
     * succeeded.
     */
    override fun loadSuccess(prompt: String?) {
        success(isBook)
    }

    override fun sendNetworkRequest() {
        val body = mapOf(
            "callId" to callId,
            "superId" to postUuid
        )
        val requestBody = body.toJson2().toRequestBody(MediaTypes.JSON)
        if (isBook) {
            apiService.earnCallBook(requestBody)
        } else {
            apiService.earnCallCancelBook(requestBody)
        }
    }

}
