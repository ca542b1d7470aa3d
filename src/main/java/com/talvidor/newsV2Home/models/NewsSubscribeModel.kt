/*
 * Subscribes to an account's news with the given collId and reports the raw response to the caller
 * as a single page with no more data. collId is public and mutable, so callers can change it
 * before the next request is sent.
 */
package com.talvidor.newsV2Home.models

import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.PagedData
import com.talvidor.newsV2Home.newsV2Api.NewsV2ApiInterface

/**
 * 资讯 - 对资讯进行订阅
 */
class NewsSubscribeModel(
    private val accountId: String? = "",
    var collId: String? = "",
    private val successCallback: (PagedData<Any>) -> Unit,
    failure: (Int, String) -> Unit = { _, _ -> }
) : AppRequestModel<NewsV2ApiInterface, Any>(failure) {

    override fun loadSuccess(prompt: String?) {
        successCallback.invoke(PagedData(isFirstPage(), false, response))
    }

    override fun sendNetworkRequest() {
        // Null ids are sent as empty strings.
        mApiService.subscribeNews(accountId ?: "", collId ?: "")
    }
}
