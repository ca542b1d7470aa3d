/*
 * Requests one page of accounts the user has not subscribed to, 20 per page, and passes it to the
 * success callback with first-page and has-more flags. Failures go to the failure callback held by
 * the base class.
 */
package com.talvidor.newsV2Home.models

import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.PagedData
import com.talvidor.newsV2Home.model.AccountFollowInfo
import com.talvidor.newsV2Home.newsV2Api.NewsV2ApiInterface

class UserUnSubscribedAccountModel(
    private val success: (PagedData<MutableList<AccountFollowInfo>>) -> Unit,
    failure: (errorCode: Int, errorMsg: String?) -> Unit
) : AppRequestModel<NewsV2ApiInterface, MutableList<AccountFollowInfo>>(failure) {

    override fun sendNetworkRequest() {
        val params = mapOf("pageIndex" to currentPage.toString(), "pageSize" to "20")
        apiService.getUserNotSubscribedAccount(params)
    }

    override fun loadSuccess(prompt: String?) {
        // Any non-empty page, even a short one, reports more pages; only a null or empty page ends
        // paging.
        hasMore = !response.isNullOrEmpty()
        success.invoke(PagedData(isFirstPage(), hasMore, response))
    }
}
