/*
 * Converts a ticker news bean into a NewsItem2 for the list, formatting the time and counts and
 * choosing the layout by whether a main picture exists.
 */
package com.talvidor.newsV2Home.model

import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.dynamicmodule.R
import com.talvidor.networkapi.logging.CollectionUtils

fun TickerNewsItem.toNewsItem(): NewsItem2 {
    return NewsItem2().also { item ->
        item.id = id
        item.newsUrl = newsUrl
        item.siteType = this.siteType
        item.title = title
        item.pubDate = DateUtils2.formatNewsTime(newsTime)
        item.sourceName = sourceName
        item.collectSource = collectSource
        // Non-numeric views or likes count as zero instead of throwing.
        val viewsCount = runCatching { views.toInt() }.getOrDefault(0)
        val likesCount = runCatching { likes.toInt() }.getOrDefault(0)
        // Likes stay empty unless above 10, so 11 gives "11 " plus the localized suffix; views are
        // always labeled, even 0.
        if (likesCount > 10) {
            item.likes = "%s %s".format(likesCount, R.string.APP_News_List_0001.getFormattedString())
        }
        item.views = "%s %s".format(viewsCount, R.string.APP_News_List_0002.getFormattedString())
        item.accountImage = accountImage

        // An empty label is normalized to null.
        item.label = if (label.isNullOrEmpty()) null else label

        // 有主图和无主图使用不同的列表样式
        if (!CollectionUtils.isEmpty(mainPic)) {
            item.mainPic = mainPic
            item.viewType = 802
        } else {
            item.viewType = 803
        }
        item.accountId = accountId
        item.relTickers = relTickers
    }

}
