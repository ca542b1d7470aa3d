/*
 * Sends a JSON join request with uuid and direction. On success it posts a
 * GroupIdentityChangeEvent on the default EventBus and then calls success with true. Failures go
 * through loadFailure, which may replace the prompt with one error code.
 */
package com.talvidor.group.groupcontrol.models

import com.talvidor.commonmodule.comment.event.GroupIdentityChangeEvent
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.ktx.cast.doIf
import com.talvidor.group.request.api.GroupApiInterface
import com.talvidor.networkapi.http.MediaTypes
import com.talvidor.networkapi.logging.JsonUtils
import okhttp3.RequestBody.Companion.toRequestBody
import org.greenrobot.eventbus.EventBus

class JoinGroupModel(
    private var uuid: String,
    private var direction: Int,
    private val success: (Boolean) -> Unit,
    failure: (Int, String) -> Unit
) : AppRequestModel<GroupApiInterface, Any>(failure) {

    override fun loadSuccess(prompt: String?) {
        // The event's code depends only on the sign of direction: direction 1 gives 3, while 0 or
        // -1 gives 5.
        EventBus.getDefault().post(GroupIdentityChangeEvent(uuid, if (direction > 0) 3 else 5))
        success.invoke(true)
    }

    override fun loadFailure(responseCode: Int, prompt: String?) {
        // The join limit code is passed on as the prompt itself
        super.loadFailure(responseCode, errorResponse?.code?.doIf({ it.isNotEmpty() }) {
            // A matching joined-limit code becomes the prompt itself. Other codes keep prompt,
            // with null mapped to an empty string.
            if (this == "social.feed.group.user.joined.limit") {
                this
            } else {
                prompt ?: ""
            }
        } ?: prompt)
    }

    override fun sendNetworkRequest() {
        val params = hashMapOf<String, Any>().also {
            it["uuid"] = uuid
            it["direction"] = direction
        }
        mApiService.joinGroup(JsonUtils.toJson(params).toRequestBody(MediaTypes.JSON_TYPE))
    }

    companion object
}
