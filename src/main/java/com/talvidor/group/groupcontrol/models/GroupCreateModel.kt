/*
 * Sends a group-creation request as JSON and returns the created GroupInfo, which may be null, to
 * the success callback. On failure, it may swap the prompt using the server's error code before
 * passing it to the base failure handling.
 */
package com.talvidor.group.groupcontrol.models

import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.ktx.cast.doIf
import com.talvidor.group.groupcontrol.data.GroupInfo
import com.talvidor.group.request.api.GroupApiInterface
import com.talvidor.networkapi.http.MediaTypes
import com.talvidor.networkapi.logging.JsonUtils
import okhttp3.RequestBody.Companion.toRequestBody

class GroupCreateModel(
    private val title: String,
    private val introduction: String,
    private val avatarUrl: String,
    private val policy : Int,
    private val categoryUuid : String,
    private val successCallback: (group: GroupInfo?) -> Unit,
    failure: (code: Int, prompt: String) -> Unit
) : AppRequestModel<GroupApiInterface, GroupInfo>(failure) {

    override fun loadSuccess(prompt: String?) {
        successCallback(response)
    }

   /**
    * PromptFallback returns the code itself for "social.feed.group.user.managed.limit" and
    * otherwise returns the original prompt, or "" when that prompt is null.
    */
   override fun loadFailure(responseCode: Int, prompt: String?) {
        var message = prompt
        val errorCode = errorResponse?.code
        if (errorCode != null) {
            // A non-empty error code may replace the prompt shown to the user
            val mapped = errorCode.doIf(NonEmptyPredicate, PromptFallback(prompt))
            // When doIf yields null, the original prompt is kept.
            if (mapped != null) {
                message = mapped
            }
        }
       super.loadFailure(responseCode, message)
    }

    override fun sendNetworkRequest() {
        val paramsMap = hashMapOf<String, Any>("title" to title, "policy" to policy, "categoryUuid" to categoryUuid)
        // Empty introduction and avatarUrl values are left out of the body, while title, policy
        // and categoryUuid are always sent.
        if (introduction.isNotEmpty()) {
            paramsMap["introduction"] = introduction
        }
        if (avatarUrl.isNotEmpty()) {
            paramsMap["avatarUrl"] = avatarUrl
        }
        mApiService.applyCreateGroup(JsonUtils.toJson(paramsMap).toRequestBody(MediaTypes.JSON))
    }

    companion object
}
