/*
 * Asks the server for an identity value for groupUuid and passes the Int response to success. A
 * null response means success is not called.
 */
package com.talvidor.group.groupcontrol.models

import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.group.request.api.GroupApiInterface

class IdentityGroup(
    private var groupUuid: String = "",
    private val success: (Int) -> Unit = {},
    failure: (Int, String) -> Unit = { _, _ -> }
) : AppRequestModel<GroupApiInterface, Int>(failure) {
    override fun loadSuccess(prompt: String?) {
        success.invoke(response ?: return)
    }

    override fun sendNetworkRequest() {
       mApiService.getIdentity(groupUuid)
    }
}
