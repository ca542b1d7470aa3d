/*
 * Loads every collection group in one request and builds a single feed entry from them. Each
 * NewsCollection becomes a CollectedNews whose news is its related item, converted with the group
 * icon as the picture. No cursor is kept, and the request takes no paging arguments.
 */
package com.talvidor.dynamicmodule.ui.newslistv2.model

import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.webview.url.CommunityUrl
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.baseui.model.PagedData
import com.talvidor.newsV2Home.model.CollectedNews
import com.talvidor.newsV2Home.model.NewsCollection
import com.talvidor.newsV2Home.model.NewsFeed
import com.talvidor.newsV2Home.model.NewsItem2
import com.talvidor.newsV2Home.model.TickerNewsItem
import com.talvidor.newsV2Home.model.toNewsItem
import com.talvidor.newsV2Home.newsV2Api.NewsV2ApiInterface

class CollGroupNewsModel(
    private val successCallback: (PagedData<NewsFeed>) -> Unit,
    private val requestStateCallback: (LoadState) -> Unit,
    failure: (Int, String) -> Unit = { code, message -> }
) : AppRequestModel<NewsV2ApiInterface, List<NewsCollection>>(failure, requestStateCallback) {
    override fun loadSuccess(msg: String?) {
        val data = response?.map { group ->
            CollectedNews().apply {
                collId = group.collId
                collName = group.collName
                collIcon = group.collIcon
                // A group without relNews keeps a null news but stays in the list.
                news = group.relNews?.let { buildNewsItemWithPic(it, group.collIcon) }
            }
        }
        // For a null or empty response, successCallback is not called, so the caller gets no
        // update.
        if (!data.isNullOrEmpty()) {
            // All groups go into one NewsFeed with viewType 902, rather than one entry per group.
            successCallback.invoke(PagedData(isFirstPage(), hasMore, NewsFeed().apply {
                viewType = 902
                newsList = data
            }))
        }
    }

    override fun sendNetworkRequest() {
        apiService.getCollGroupNewsList()
    }

    fun buildNewsItemWithPic(newsItem: TickerNewsItem, picUrl: String?): NewsItem2 =
        newsItem.toNewsItem().apply {
            // The group icon replaces whatever picture toNewsItem set, even when picUrl is null.
            mainPic = picUrl
            // siteType 1 links to the item's own newsUrl through the web detail route. Other
            // values link to the community detail page built from the id.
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
