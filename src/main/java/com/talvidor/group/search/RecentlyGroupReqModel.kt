/*
 * Requests recently visited circles, sized by the inherited pageSize, and hands a non-null
 * response to onSuccessCallback only if that callback has been assigned.
 */
package com.talvidor.group.search

import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.group.bean.GroupBean
import com.talvidor.group.request.api.GroupApiInterface

/**
 * 最近访问的圈子
 */
class RecentlyGroupReqModel : AppRequestModel<GroupApiInterface, List<GroupBean>>() {
    private lateinit var onSuccessCallback: (List<GroupBean>) -> Unit

    override fun sendNetworkRequest() {
        apiService.getRecentGroup(pageSize)
    }

    override fun loadSuccess(prompt: String?) {
        if (::onSuccessCallback.isInitialized) onSuccessCallback(response ?: return)
    }
}
