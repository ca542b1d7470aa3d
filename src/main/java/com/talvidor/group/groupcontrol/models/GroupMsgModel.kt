/*
 * Requests one page of a group's message list as a JSON body and hands the parsed GroupMsgRes to
 * success. A null response means success is not called.
 */
package com.talvidor.group.groupcontrol.models

import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.group.groupcontrol.data.GroupMsgRes
import com.talvidor.group.request.api.GroupApiInterface
import com.talvidor.networkapi.http.MediaTypes
import com.talvidor.networkapi.logging.JsonUtils
import okhttp3.RequestBody.Companion.toRequestBody

class GroupMsgModel(
    private var groupUuid: String = "",
    private var page: Int = 15,
    private val success: (GroupMsgRes) -> Unit = {},
    failure: (Int, String) -> Unit
) : AppRequestModel<GroupApiInterface, GroupMsgRes>(failure) {

    override fun loadSuccess(prompt: String?) {
        success.invoke(response ?: return)
    }

    override fun sendNetworkRequest() {
        val param = hashMapOf<String, String>().also {
            it["groupUuid"] = groupUuid
        }
        val params = hashMapOf<String, Any>().also {
            // The page index sent is one ahead of currentPage, so currentPage 0 goes out as "1".
            // It is sent as a string, while pageSize stays an Int.
            it["pageIndex"] = currentPage.plus(1).toString()
            it["pageSize"] = page
            it["param"] = param
        }
        apiService.getGroupMsgList(JsonUtils.toJson(params).toRequestBody(MediaTypes.JSON_TYPE))
    }
}
