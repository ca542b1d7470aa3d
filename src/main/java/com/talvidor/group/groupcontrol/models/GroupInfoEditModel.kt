/*
 * Sends a partial edit of a group's info as JSON and reports success through the callback. Only
 * the fields that were given are included in the body.
 */
package com.talvidor.group.groupcontrol.models

import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.group.request.api.GroupApiInterface
import com.talvidor.networkapi.http.MediaTypes
import com.talvidor.networkapi.logging.JsonUtils
import okhttp3.RequestBody.Companion.toRequestBody

class GroupInfoEditModel(
    private var uuid: String = "",
    private var introduction: String? = null,
    private var policy: Int? = null,
    private var categoryUuid: String? = null,
    private var avatarUrl: String? = null,
    private val successCallback: (Boolean) -> Unit,
    failure: (code: Int, prompt: String) -> Unit,
) : AppRequestModel<GroupApiInterface, Void>(failure) {

    override fun loadSuccess(prompt: String?) {
        successCallback(true)
    }

    override fun sendNetworkRequest() {
        // uuid is always sent, and it defaults to an empty string.
        val paramsMap = hashMapOf<String, Any>("uuid" to uuid)
        // Null fields are omitted, so the request leaves them out, but an empty string is still
        // sent as a value.
        introduction?.let { paramsMap["introduction"] = it }
        policy?.let { paramsMap["policy"] = it }
        categoryUuid?.let { paramsMap["categoryUuid"] = it }
        avatarUrl?.let { paramsMap["avatarUrl"] = it }
        mApiService.editGroupInfo(JsonUtils.toJson(paramsMap).toRequestBody(MediaTypes.JSON))
    }
}
