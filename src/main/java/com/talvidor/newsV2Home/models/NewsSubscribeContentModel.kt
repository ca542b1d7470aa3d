/*
 * Requests the list of subscription tab entries for a user and returns it to the caller as one
 * page that never reports more data.
 */
package com.talvidor.newsV2Home.models

import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.PagedData
import com.talvidor.newsV2Home.model.CollectionEditInfo
import com.talvidor.newsV2Home.newsV2Api.NewsV2ApiInterface

/**
 * 资讯 - 获取订阅资讯的tab数据
 */
class NewsSubscribeContentModel(
    private val userUuid: String?,
    private val successCallback: (PagedData<List<CollectionEditInfo>>) -> Unit,
    failure: (Int, String) -> Unit
) : AppRequestModel<NewsV2ApiInterface, List<CollectionEditInfo>>(failure) {

    override fun loadSuccess(prompt: String?) {
        // The response is passed through unchanged, so it may be null.
        successCallback.invoke(PagedData(isFirstPage(), false, response))
    }

    override fun sendNetworkRequest() {
        // A null userUuid is sent as an empty string.
        mApiService.getSubscribeNewsContent(userUuid ?: "")
    }
}
