/*
 * Fetches the tabs shown on the news home for a user and hands them on as a mutable list in a
 * single page that never reports more data. Load-state changes reach requestStateCallback through
 * the base class.
 */
package com.talvidor.newsV2Home.models

import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.baseui.model.PagedData
import com.talvidor.newsV2Home.model.NewsTab
import com.talvidor.newsV2Home.newsV2Api.NewsV2ApiInterface

/**
 * 资讯 - 获取tab数据V2
 */
class NewsTabV2Model(
    private val userUuid: String? = "",
    private val successCallback: (PagedData<MutableList<NewsTab>>) -> Unit,
    private val requestStateCallback: (state: LoadState) -> Unit = { },
    failure: (Int, String) -> Unit = { _, _ -> }
) : AppRequestModel<NewsV2ApiInterface, MutableList<NewsTab>>(failure, requestStateCallback) {
    override fun loadSuccess(prompt: String?) {
        successCallback.invoke(PagedData(isFirstPage(), false, response))
    }

    override fun sendNetworkRequest() {
        // A null userUuid is sent as an empty string.
        mApiService.getNewsHomeTabShow(userUuid ?: "")
    }

}
