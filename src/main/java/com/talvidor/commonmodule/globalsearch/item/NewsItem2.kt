package com.talvidor.commonmodule.globalsearch.item

import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.core.framework.bean.Ticker

/**
 * A news article found by search; time is epoch milliseconds. newsUrl can be replaced when the
 * article opens in the community page.
 */
class NewsItem2(
    val highlight: List<String>?,
    newsId: String?,
    val title: String?,
    val time: Long,
    var newsUrl: String?,
    val mainPic: String?,
    val sourceName: String?,
    val searchText: String?,
    itemType: Int,
    val tickerId: String?,
    val symbol: String?,
    val siteType: Int,
    val likes: Int,
    val views: Int,
    val accountImage: String?,
    val accountId: Long,
    val relTickers: List<Ticker>?
) : ListItem() {
    val newsId: String = newsId.orEmpty()

    init {
        viewType = itemType
    }
}
