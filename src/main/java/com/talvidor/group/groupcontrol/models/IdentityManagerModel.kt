/*
 * Sends a JSON request that sets identity for userUuid in groupUuid. On success it passes the
 * identity it sent to success, not anything from the response. Failures pass through loadFailure,
 * which may swap the prompt.
 */
package com.talvidor.group.groupcontrol.models

import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.ktx.cast.doIf
import com.talvidor.group.request.api.GroupApiInterface
import com.talvidor.networkapi.http.MediaTypes
import com.talvidor.networkapi.logging.JsonUtils
import okhttp3.RequestBody.Companion.toRequestBody

class IdentityManagerModel(
    private var groupUuid: String,
    private var userUuid: String,
    private var identity: Int,
    private val success: (Int) -> Unit,
    failure: (Int, String) -> Unit
) : AppRequestModel<GroupApiInterface, Any>(failure) {
    override fun loadSuccess(prompt: String?) {
        success.invoke(identity)
    }

    override fun loadFailure(responseCode: Int, prompt: String?) {
        // The manage limit code is passed on as the prompt itself
        super.loadFailure(responseCode, errorResponse?.code?.doIf({ it.isNotEmpty() }) {
            // A non-empty error code equal to the managed-limit key becomes the prompt itself. Any
            // other code keeps the original prompt, or an empty string if that is null. A null
            // result from the chain falls back to prompt.
            if (this == "social.feed.group.user.managed.limit") {
                this
            } else {
                prompt ?: ""
            }
        } ?: prompt)
    }

    override fun sendNetworkRequest() {
        val params = hashMapOf<String, Any>().also {
            it["groupUuid"] = groupUuid
            it["userUuid"] = userUuid
            it["identity"] = identity
        }
        mApiService.managerIdentity(JsonUtils.toJson(params).toRequestBody(MediaTypes.JSON_TYPE))
    }

    companion object
}
