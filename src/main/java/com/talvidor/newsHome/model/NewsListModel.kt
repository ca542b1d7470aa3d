/*
 * Requests pages of news posts for one tab and reports each page as PagedData. The paging cursor
 * is lastId: loadSuccess sets it, sendNetworkRequest reads it, and refresh clears it.
 */
package com.talvidor.newsHome.model

import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.baseui.model.PagedData
import com.talvidor.newsHome.newsApi.NewsApiInterface

class NewsListModel(
    private val userUuid: String? = "",
    private val tabCode: String = "",
    private val size: Int = 20,
    private val successCallback: (PagedData<List<PostDetailBean>>) -> Unit,
    private val requestStateCallback: (LoadState) -> Unit = {},
    failure: (Int, String) -> Unit = { _, _ -> },

    ) : AppRequestModel<NewsApiInterface, List<PostDetailBean>>(
    failure, requestStateCallback
) {

    // rank id taken from the last loaded page, sent as "lastId" for the next one
    private var lastId: String? = null
    override fun loadSuccess(prompt: String?) {
        // A null or empty page leaves lastId as it was. Otherwise the first post's rankId becomes
        // the cursor for the next request.
        response?.let { list ->
            if (list.isNotEmpty() == true) lastId = list.firstOrNull()?.rankId
        }
        // More pages are assumed whenever this page had any posts.
        successCallback.invoke(PagedData(isFirstPage(), !response.isNullOrEmpty(), response))
    }

    override fun refresh() {
        // Cleared before super.refresh so that the reloaded first page is requested without
        // lastId.
        lastId = null
        super.refresh()
    }

    override fun sendNetworkRequest() {
        val map = hashMapOf(
            "userUuid" to userUuid.orEmpty(),
            "tabCode" to tabCode,
            "size" to size.toString(),
        ).apply {
            lastId?.let { put("lastId", it) }
        }
        mApiService.getNewsPublishList(map)
    }
}
