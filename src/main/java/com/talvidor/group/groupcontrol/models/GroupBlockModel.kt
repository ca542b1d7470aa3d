/*
 * Sends a JSON block request for the group identified by uuid and reports success through the
 * callback. The failure callback is passed to AppRequestModel.
 */
package com.talvidor.group.groupcontrol.models

import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.group.request.api.GroupApiInterface
import com.talvidor.networkapi.http.MediaTypes
import com.talvidor.networkapi.logging.JsonUtils
import okhttp3.RequestBody.Companion.toRequestBody

class GroupBlockModel(
    private var uuid: String,
    private var direction: Int,
    private val successCallback: (Boolean) -> Unit,
    failure: (code: Int, prompt: String) -> Unit
) : AppRequestModel<GroupApiInterface, Any>(failure) {

    override fun loadSuccess(prompt: String?) {
        successCallback(true)
    }

    override fun sendNetworkRequest() {
        // direction is sent as a number, exactly as given; its meaning is left to the server.
        val paramsMap = hashMapOf<String, Any>("uuid" to uuid, "direction" to direction)
        mApiService.blockGroup(JsonUtils.toJson(paramsMap).toRequestBody(MediaTypes.JSON))
    }
}
