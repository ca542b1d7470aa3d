/*
 * Loads a group's members page by page, optionally filtered by identity, and sends the criteria as
 * a JSON request body. Each page goes to both success and stateChanged, together with whether more
 * pages exist. Paging follows currentPage from the base class rather than a cursor.
 */
package com.talvidor.group.grouplist.models

import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.baseui.model.PagedData
import com.talvidor.group.grouplist.model.GroupMemberList
import com.talvidor.group.request.api.GroupApiInterface
import com.talvidor.networkapi.logging.JsonUtils
import com.talvidor.networkapi.http.MediaTypes
import okhttp3.RequestBody.Companion.toRequestBody

class GroupMemberModel constructor(
    private val groupUuid: String, private val page: Int,
    private val identity: String = "",
    private val stateChanged: (state: LoadState) -> Unit = {},
    private val success: (data: PagedData<GroupMemberList>) -> Unit,
    failure: (code: Int, msg: String) -> Unit = { _, _ -> }
) : AppRequestModel<GroupApiInterface, GroupMemberList>(failure) {

    override fun loadSuccess(prompt: String?) {
        //只有返回的数据个数等于page，则认为还有数据
        this.hasMore = response?.rows?.size == page
        success(PagedData(isFirstPage(), hasMore, response))
        stateChanged(LoadState.Success(isFirstPage(), hasMore, response))
    }

    override fun loadFailure(responseCode: Int, prompt: String?) {
        super.loadFailure(responseCode, prompt)
        stateChanged(LoadState.Error(responseCode, prompt ?: "", isFirstPage(), hasMore))
    }



    override fun sendNetworkRequest() {
        // The identity key is left out when empty, so no empty identity value is sent.
        val searchCriteria = hashMapOf("groupUuid" to groupUuid)
        if (identity.isNotEmpty()) {
            searchCriteria["identity"] = identity
        }

        // pageIndex is one more than currentPage and is sent as a string, while pageSize is sent
        // as a number. The search criteria map is nested under param.
        val params = hashMapOf<String, Any>(
            "pageIndex" to (currentPage + 1).toString(),
            "pageSize" to page,
            "param" to searchCriteria
        )

        val body = JsonUtils.toJson(params).toRequestBody(MediaTypes.JSON)
        mApiService.getGroupMemberList(body)
    }
}
