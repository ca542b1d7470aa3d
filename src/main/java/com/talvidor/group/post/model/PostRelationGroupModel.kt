/*
 * Requests the related-group list with no parameters and passes the result to the success callback
 * as paged data, along with the first-page flag and hasMore.
 */
package com.talvidor.group.post.model

import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.PagedData
import com.talvidor.group.bean.GroupTypedData
import com.talvidor.group.request.api.GroupApiInterface

class PostRelationGroupModel(success: (PagedData<List<GroupTypedData>>?) -> Unit,
                             failure: (errCode: Int, errMsg: String) -> Unit) :
    AppRequestModel<GroupApiInterface, List<GroupTypedData>>(failure) {
    private val successCallback = success
    private var failureCallback = failure
    override fun loadSuccess(prompt: String?) {
        // Paging continues while responses are non-empty and stops at the first null or empty
        // list.
        hasMore = !(response ?: emptyList()).isEmpty()
        successCallback.invoke(PagedData(isFirstPage(), hasMore, response))
    }

    override fun sendNetworkRequest() {
        apiService.queryPostEditRelationGroupList()
    }
}
