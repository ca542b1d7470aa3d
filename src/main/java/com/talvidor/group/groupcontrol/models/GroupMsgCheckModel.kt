/*
 * Sends a message check for groupUuid and, on success, gives success the response's hasPoint flag
 * before handing stateChanged a Success load state with the paging flags and the response.
 */
package com.talvidor.group.groupcontrol.models

import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.group.request.api.GroupApiInterface

class GroupMsgCheckModel(
    private var groupUuid: String = "",
    private val stateChanged: (LoadState) -> Unit = {},
    private val success: (Boolean) -> Unit = {},
    failure: (Int, String) -> Unit = { _, _ -> }
) : AppRequestModel<GroupApiInterface, CheckMsgRes>(failure) {

    override fun loadSuccess(prompt: String?) {
        // A missing response counts as false.
        success.invoke(response?.hasPoint ?: false)
        stateChanged.invoke(LoadState.Success(isFirstPage(), hasMore, response))
    }

    override fun sendNetworkRequest() {
        apiService.checkGroupMsg(groupUuid)
    }

}
