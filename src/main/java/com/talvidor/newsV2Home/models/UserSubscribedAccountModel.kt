/*
 * Lists the accounts the current user has subscribed to, twenty per page, and uses the base
 * class's currentPage as the page index.
 */
package com.talvidor.newsV2Home.models

import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.PagedData
import com.talvidor.newsV2Home.model.AccountFollowInfo
import com.talvidor.newsV2Home.newsV2Api.NewsV2ApiInterface

/**
 * 已订阅账号列表
 */
class UserSubscribedAccountModel(
    private val successCallback: (PagedData<List<AccountFollowInfo>>) -> Unit,
    failure: (Int, String) -> Unit
) : AppRequestModel<NewsV2ApiInterface, List<AccountFollowInfo>>(failure) {

    override fun loadSuccess(prompt: String?) {
        // Stored on the base class so its paging sees it; any non-empty page counts as having
        // more, even a short one, and only an empty page ends paging.
        hasMore = !response.isNullOrEmpty()
        successCallback.invoke(PagedData(isFirstPage(), hasMore, response))
    }

    override fun sendNetworkRequest() {
        val data = mapOf(
            "pageIndex" to currentPage.toString(),
            "pageSize" to "20",
        )
        apiService.getUserSubscribedAccount(data)
    }
}
