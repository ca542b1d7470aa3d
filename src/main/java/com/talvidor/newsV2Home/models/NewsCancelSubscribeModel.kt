/*
 * Sends a request to cancel the subscription to one account through the news API, then hands the
 * raw response to the caller as a single page that never reports more data.
 */
package com.talvidor.newsV2Home.models

import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.PagedData
import com.talvidor.newsV2Home.newsV2Api.NewsV2ApiInterface

/**
 * 资讯 - 取消订阅资讯账号
 */
class NewsCancelSubscribeModel(
    private val accountId: String?,
    private val successCallback: (PagedData<Any>) -> Unit,
    failure: (Int, String) -> Unit
) : AppRequestModel<NewsV2ApiInterface, Any>(failure) {

    override fun loadSuccess(prompt: String?) {
        successCallback.invoke(PagedData(isFirstPage(), false, response))
    }

    override fun sendNetworkRequest() {
        // A null accountId is sent as an empty string rather than skipping the request.
        mApiService.cancelSubscribeNews(accountId ?: "")
    }
}
