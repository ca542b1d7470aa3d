/*
 * Fetches the group write list with a call that takes no arguments and passes the result to
 * success. A null response means success is not called, and failures go to the callback given to
 * the base class.
 */
package com.talvidor.group.groupcontrol.models

import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.group.groupcontrol.data.GroupWriteListRes
import com.talvidor.group.request.api.GroupApiInterface

class GroupWriteModel(
    private var success: (GroupWriteListRes) -> Unit = {},
    private var failure: (errCode: Int, message: String) -> Unit = { _, _ -> }
) : AppRequestModel<GroupApiInterface, GroupWriteListRes>(failure) {

    override fun loadSuccess(prompt: String?) {
        success.invoke(response ?: return)
    }

    override fun sendNetworkRequest() {
        mApiService.checkGroupWriteList()
    }
}
