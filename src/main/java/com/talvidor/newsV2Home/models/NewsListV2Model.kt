/*
 * Loads a tab's news list page by page, using the id of the last item received as a cursor instead
 * of a page number. Each server item is turned into a display item that carries a detail link.
 * loadSuccess records the cursor and converts the items, sendNetworkRequest adds the cursor once
 * one exists, and refresh clears it so loading starts again from the top.
 */
package com.talvidor.newsV2Home.models

import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.webview.url.CommunityUrl
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.baseui.model.PagedData
import com.talvidor.newsV2Home.model.NewsItem2
import com.talvidor.newsV2Home.model.TickerNewsItem
import com.talvidor.newsV2Home.model.toNewsItem
import com.talvidor.newsV2Home.newsV2Api.NewsV2ApiInterface

/**
 * 资讯 - 获取资讯列表数据V2
 */
class NewsListV2Model(
    private val userUuid: String? = "",
    private val tabCode: String = "",
    pageSize: Int = 20,
    private val successCallback: (PagedData<List<NewsItem2>>) -> Unit,
    private val requestStateCallback: (state: LoadState) -> Unit = { },
    failure: (Int, String) -> Unit = { _, _ -> }
) : AppRequestModel<NewsV2ApiInterface, List<TickerNewsItem>>(failure, requestStateCallback) {

    // Holds the id of the last item in the most recent non-empty response; null means the first
    // page is requested.
    private var lastNewsId: String? = null

    init {
        // Stored on the base class and sent as a string in every request, so 20 becomes "20".
        this.pageSize = pageSize
    }

    override fun loadSuccess(prompt: String?) {
        // An empty response keeps the previous cursor instead of clearing it.
        if (!response.isNullOrEmpty()) {
            lastNewsId = response?.lastOrNull()?.id
        }
        // Any non-empty page counts as having more data, so a short final page still reports more;
        // only an empty page ends paging.
        val hasMoreData = !response.isNullOrEmpty()

        successCallback.invoke(
            PagedData(
                isFirstPage(),
                hasMoreData,
                (response?.mapNotNull {
                    toDisplayItem(it)
                } ?: emptyList<NewsItem2>()).toMutableList()
            )
        )
    }

    override fun refresh() {
        // Cleared before the base refresh runs, so any request it issues carries no currentNewsId.
        lastNewsId = null
        super.refresh()
    }

    override fun sendNetworkRequest() {
        val params = hashMapOf("accountId" to (userUuid ?: ""), "tabCode" to tabCode, "pageSize" to "$pageSize")
        // For example, after a page ending with item id "A7", the next request carries
        // currentNewsId=A7 along with accountId, tabCode and pageSize.
        lastNewsId?.let { lastNewsId ->
            params["currentNewsId"] = lastNewsId
        }
        mApiService.getNewsList(params)
    }

    // Items with siteType 1 keep their own newsUrl and get an external detail link. Every other
    // siteType gets the community detail URL built from the id and an in-app detail link. Both
    // links also receive the title and siteType as a string.
    fun toDisplayItem(newsItem: TickerNewsItem): NewsItem2 {
        return newsItem.toNewsItem().also {
            if (newsItem.siteType == 1) {
                it.addSuffixUrl = newsItem.newsUrl
                it.jumpUrl = ActionCollection.externalNewsDetailUrl(
                    newsItem.id,
                    it.addSuffixUrl,
                    newsItem.title,
                    "",
                    newsItem.siteType.toString() + ""
                )
            } else {
                it.addSuffixUrl = CommunityUrl.NEWS_DETAIL.toUrl(newsItem.id)
                it.jumpUrl = ActionCollection.newsDetailUrl(
                    newsItem.id,
                    it.addSuffixUrl,
                    newsItem.title,
                    "",
                    newsItem.siteType.toString() + ""
                )
            }
        }
    }
}
