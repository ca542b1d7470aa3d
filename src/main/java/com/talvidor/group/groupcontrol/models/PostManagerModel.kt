/*
 * Sends a JSON request that applies action to postUuid within groupUuid. On success it passes the
 * same action value back to success instead of anything from the response, so the caller learns
 * which action finished.
 */
package com.talvidor.group.groupcontrol.models

import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.group.request.api.GroupApiInterface
import com.talvidor.networkapi.http.MediaTypes
import com.talvidor.networkapi.logging.JsonUtils
import okhttp3.RequestBody.Companion.toRequestBody

class PostManagerModel(
    private var groupUuid: String,
    private var postUuid: String,
    private var action: Int,
    private val success: (Int) -> Unit,
   failure: (Int, String) -> Unit
) : AppRequestModel<GroupApiInterface, Any>(failure) {
    override fun loadSuccess(prompt: String?) {
        success.invoke(action)
    }

    override fun sendNetworkRequest() {
        val params = hashMapOf<String, Any>().also {
            it["groupUuid"] = groupUuid
            it["postUuid"] = postUuid
            // action goes into the body as an Int, the same way identity does in
            // IdentityManagerModel.
            it["action"] = action
        }
        mApiService.managerPost(JsonUtils.toJson(params).toRequestBody(MediaTypes.JSON_TYPE))
    }
}
