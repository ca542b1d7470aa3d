/*
 * Converts a ticker news response entry into a NewsItem2 for the list. It copies the fields,
 * formats the publish time and builds localized likes and views text. It then picks the row type
 * by whether a main picture exists.
 */
@file:JvmName("NewsItemMapperKt")

package com.talvidor.ticker.news.model.item

import com.talvidor.commonmodule.networkinterface.infoapi.beans.v2.TickerNewsInfo
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.networkapi.logging.CollectionUtils
import com.talvidor.ticker.R

fun TickerNewsInfo.toNewsItem(): NewsItem2 {
    val item = NewsItem2().apply {
        id = this@toNewsItem.id
        newsUrl = this@toNewsItem.newsUrl
        siteType = this@toNewsItem.siteType
        title = this@toNewsItem.title
        pubDate = DateUtils2.formatDate(this@toNewsItem.newsTime)
        sourceName = this@toNewsItem.sourceName
        collectSource = this@toNewsItem.collectSource
    }

    // A count that fails to parse becomes 0 instead of throwing.
    val viewCount = runCatching { this@toNewsItem.views.toInt() }.getOrDefault(0)
    val likeCount = runCatching { this@toNewsItem.likes.toInt() }.getOrDefault(0)

    // Example: 12 likes give "12 " plus the likes label, while 10 leaves likes as "", so
    // displayCount falls back to views.
    if (likeCount > 10) {
        item.likes = String.format("%s %s", likeCount, getFormattedString(R.string.APP_News_List_0001))
    }

    item.views = String.format("%s %s", viewCount, getFormattedString(R.string.APP_News_List_0002))
    item.accountImage = this@toNewsItem.accountImage
    // Empty labels become null, so the click report uses its "other" default.
    item.label = this@toNewsItem.label.takeIf { !it.isNullOrEmpty() }
    item.accountId = this@toNewsItem.accountId

    // item view type: 802 with a main picture, 803 without
    if (!CollectionUtils.isEmpty(this@toNewsItem.mainPic)) {
        item.mainPic = this@toNewsItem.mainPic
        item.viewType = 802
    } else {
        item.viewType = 803
    }
    item.relTickers = this@toNewsItem.relTickers

    return item

}
