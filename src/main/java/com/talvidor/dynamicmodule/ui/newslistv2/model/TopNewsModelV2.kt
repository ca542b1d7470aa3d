/*
 * Pages the top news list. sendNetworkRequest asks for the page after the lastNewsId cursor and
 * flags whether it is the first page. loadSuccess converts the ticker items to NewsItem2 and
 * passes them with paging flags to successCallback, and refresh clears the cursor.
 */
package com.talvidor.dynamicmodule.ui.newslistv2.model

import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.webview.url.CommunityUrl
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.baseui.model.PagedData
import com.talvidor.newsV2Home.model.NewsItem2
import com.talvidor.newsV2Home.model.TickerNewsItem
import com.talvidor.newsV2Home.model.toNewsItem
import com.talvidor.newsV2Home.newsV2Api.NewsV2ApiInterface

class TopNewsModelV2(
    private val successCallback: (PagedData<List<NewsItem2>>) -> Unit,
    private val requestStateCallback: (LoadState) -> Unit,
    failure: (Int, String) -> Unit = { code, message -> }
): AppRequestModel<NewsV2ApiInterface, List<TickerNewsItem>>(failure, requestStateCallback) {
    private var lastNewsId: String = ""

    override fun loadSuccess(msg: String?) {
        val width = response.orEmpty()
        // More pages are assumed only when the page is full: pageSize 20 with 20 items gives true,
        // and 19 gives false.
        hasMore = width.size >= pageSize
        // A local snapshot of response, so the safe call below reads one value.
        val response = response
        val data = response?.mapNotNull {
            buildNewsItem(it)
        }.orEmpty().toMutableList()
        // The cursor moves only if items came back, and a null id sets it to empty.
        data.lastOrNull()?.let { lastNewsId = it.id ?: "" }
        successCallback.invoke(PagedData(isFirstPage(), hasMore, data))
    }

    override fun refresh() {
        lastNewsId = ""
        super.refresh()
    }

    override fun sendNetworkRequest() {
        // front is "1" for the first page and "0" after it, as isFirstPage reports when the
        // request is sent.
        apiService.getTopNewsList(
            mapOf(
                "front" to if (isFirstPage()) "1" else "0",
                "pageSize" to "$pageSize",
                "currentNewsId" to lastNewsId
            )
        )
    }

    fun buildNewsItem(newsItem: TickerNewsItem): NewsItem2 =
        newsItem.toNewsItem().apply {
            // siteType 1 keeps the item's own newsUrl with the web detail route. Other values use
            // the community detail URL built from the id.
            when (newsItem.siteType) {
                1 -> {
                    addSuffixUrl = newsItem.newsUrl
                    jumpUrl =
                        ActionCollection.webNewsDetailUrl(newsItem.id, addSuffixUrl, newsItem.title, "", "${newsItem.siteType}")
                }
                else -> {
                    addSuffixUrl = CommunityUrl.NEWS_DETAIL.toUrl(newsItem.id)
                    jumpUrl =
                        ActionCollection.newsDetailUrl(newsItem.id, addSuffixUrl, newsItem.title, "", "${newsItem.siteType}")
                }
            }
        }
}
