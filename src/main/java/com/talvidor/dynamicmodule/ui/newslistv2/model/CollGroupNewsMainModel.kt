/*
 * Pages one collection group's news. sendNetworkRequest asks for the page after the lastNewsId
 * cursor. loadSuccess converts the returned ticker items to NewsItem2 and passes them with paging
 * flags to successCallback. refresh clears the cursor to start over.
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

class CollGroupNewsMainModel(
    private val collId: Int? = 0,
    private val successCallback: (PagedData<List<NewsItem2>>) -> Unit,
    private val requestStateCallback: (LoadState) -> Unit,
    failure: (Int, String) -> Unit = { code, message -> }
) : AppRequestModel<NewsV2ApiInterface, List<TickerNewsItem>>(failure, requestStateCallback) {
    private var lastNewsId: String = ""

    override fun loadSuccess(msg: String?) {
        val width = response
        // A full page means more may follow: with pageSize 20, 20 items gives true and 15 gives
        // false. A null response counts as zero items.
        hasMore = width.orEmpty().size >= pageSize
        val data = response?.mapNotNull {
            buildNewsItem(it)
        }.orEmpty().toMutableList()
        // The cursor moves only when the page had items, and an item with a null id sets it to
        // empty.
        data.lastOrNull()?.let { lastNewsId = it.id ?: "" }
        successCallback.invoke(PagedData(isFirstPage(), hasMore, data))
    }

    override fun refresh() {
        // Cleared before the base refresh, so the next request carries no cursor.
        lastNewsId = ""
        super.refresh()
    }

    override fun sendNetworkRequest() {
        // All values go as strings. A null collId is sent as the text "null", since
        // Int?.toString() accepts null.
        apiService.getCollGroupNewsMainList(
            mapOf(
                "collId" to collId.toString(),
                "pageSize" to "${pageSize}",
                "currentNewsId" to lastNewsId
            )
        )
    }

    fun buildNewsItem(newsItem: TickerNewsItem): NewsItem2 =
        newsItem.toNewsItem().apply {
            // siteType 1 links to the item's own newsUrl through the web detail route. Any other
            // value links to the community detail page built from the id.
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
