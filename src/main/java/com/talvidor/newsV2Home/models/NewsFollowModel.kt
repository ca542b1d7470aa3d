/*
 * Fetches news from accounts the given user follows, sorted by orderType, and passes the response
 * on as a single page marked as having no further pages. Both userUuid and orderType are read only
 * when the request is sent, so callers may change them between loads.
 */
package com.talvidor.newsV2Home.models

import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.baseui.model.PagedData
import com.talvidor.newsV2Home.newsV2Api.NewsV2ApiInterface

/**
 * 关注 - 获取当前用户已关注账户的资讯数据
 */
class NewsFollowModel(
    private var userUuid: String? = "",
    var orderType: String = "0",
    private val successCallback: (PagedData<Void>) -> Unit,
    private val requestStateCallback: (state: LoadState) -> Unit = { },
    failure: (Int, String) -> Unit = { _, _ -> }
) : AppRequestModel<NewsV2ApiInterface, Void>(failure, requestStateCallback) {

    // The new value affects only requests sent after this call; a null uuid is later sent as an
    // empty string.
    fun setUserUuid(userUuid: String?) {
        this.userUuid = userUuid
    }

    override fun loadSuccess(prompt: String?) {
        successCallback.invoke(PagedData(isFirstPage(), false, response))
    }

    override fun sendNetworkRequest() {
        mApiService.followNews(userUuid ?: "", orderType)
    }

    companion object
}
