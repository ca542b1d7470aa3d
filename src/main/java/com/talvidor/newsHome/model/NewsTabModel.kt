/*
 * Fetches the news tab list for one user in a single request. It passes the list to
 * successCallback as PagedData whose has-more flag is always false, so no further page is
 * expected.
 */
package com.talvidor.newsHome.model

import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.baseui.model.PagedData
import com.talvidor.newsHome.model2.NewsTabList
import com.talvidor.newsHome.newsApi.NewsApiInterface

class NewsTabModel (
    private val userUuid: String? = "",
    private val successCallback: (PagedData<NewsTabList>) -> Unit,
    private val requestStateCallback: (LoadState) -> Unit = {},
    failure: (Int, String) -> Unit = { _, _ -> },

    ) : AppRequestModel<NewsApiInterface, NewsTabList>(
    failure, requestStateCallback
) {

    override fun loadSuccess(prompt: String?) {
        successCallback.invoke(PagedData(isFirstPage(), false, response))
    }

    override fun sendNetworkRequest() {
        // A null userUuid is sent as an empty string.
        mApiService.getNewsTabsList(userUuid.orEmpty())
    }
}
