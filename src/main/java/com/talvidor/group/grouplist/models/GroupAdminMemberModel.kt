/*
 * Fetches the admin members of the group given by uuid in one request and passes the list to
 * success, with a null response replaced by an empty list.
 */
package com.talvidor.group.grouplist.models

import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.ktx.collection.orEmpty
import com.talvidor.group.grouplist.model.GroupMemberBean
import com.talvidor.group.request.api.GroupApiInterface

class GroupAdminMemberModel(
    private val uuid: String, private val success: (data: List<GroupMemberBean>) -> Unit,
    failure: (code: Int, msg: String) -> Unit
) :
    AppRequestModel<GroupApiInterface, List<GroupMemberBean>>(failure) {

    override fun loadSuccess(prompt: String?) {
        response.orEmpty().let(success)
    }

    override fun sendNetworkRequest() {
        mApiService.getGroupAdminMemberList(uuid)
    }
}
