/*
 * Fetches one group's details by uuid through the group API and passes the returned group to the
 * success callback. On failure, the base class gets a prompt chosen from the error response's
 * code.
 */
package com.talvidor.group.groupdetail.models

import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.ktx.cast.doIf
import com.talvidor.group.bean.GroupBean
import com.talvidor.group.request.api.GroupApiInterface

class GroupDetailInfoModel(
    private var uuid: String,
    private val success: (GroupBean?) -> Unit,
    failure: (Int, String) -> Unit
) : AppRequestModel<GroupApiInterface, GroupBean?>(failure) {

    override fun sendNetworkRequest() {
        apiService.getGroupDetailInfo(uuid)
    }

    override fun loadSuccess(prompt: String?) {
        success.invoke(response)
    }

    override fun loadFailure(responseCode: Int, prompt: String?) {
        // For the two group-state codes listed, the code string itself becomes the prompt. Any
        // other code falls back to the given prompt or an empty string, and a missing code keeps
        // the prompt.
        super.loadFailure(responseCode, errorResponse?.code?.doIf({ it.isNotEmpty() }) {
            when (this) {
                "social.group.suspend.operations" -> this
                "social.group.dissolve" -> this
                else -> prompt ?: ""
            }
        } ?: prompt)
    }

    companion object {

    }
}
