/*
 * Runs a circle search for the current keyword, which callers must set before loading, and hands a
 * non-null result list to onSuccess.
 */
package com.talvidor.group.search

import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.group.bean.GroupBean
import com.talvidor.group.request.api.GroupApiInterface

class SearchGroupReqModel(onSuccess: (List<GroupBean>) -> Unit, requestState: (LoadState) -> Unit) :
    AppRequestModel<GroupApiInterface, List<GroupBean>>(parentRequestState = requestState) {
    private val onSuccessCallback = onSuccess
    var keyword: String = ""

    override fun sendNetworkRequest() {
        apiService.searchGroup(keyword)
    }

    override fun loadSuccess(prompt: String?) {
        onSuccessCallback(response ?: return)
        // After a non-null result, marks that no further page exists.
        hasMore = false
    }
}
