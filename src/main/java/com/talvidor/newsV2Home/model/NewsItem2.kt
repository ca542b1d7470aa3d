/*
 * Base news list entry: it holds article, source and ticker data and builds the source-and-date
 * line and the view-or-like count that the list shows.
 */
package com.talvidor.newsV2Home.model

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.core.framework.bean.Ticker
import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.core.utils.StringUtils

open class NewsItem2 : ListItem(), MultiItemEntity {
    var id: String? = null  // id
    var newsUrl: String? = null  // 原文链接
    var title: String? = null  // 标题
    var content: String? = null  // 摘要
    var addSuffixUrl: String? = null // 追加后缀的原文链接
    var pubDate: String? = null  // 时间
    var sourceName: String? = null  // 来源
    var mainPic: String? = null
    var siteType:Int=0
    var ticker: TickerBase? = null
    var tickerId: String? = null
    var symbol: String? = null
    var collectSource: String? = null //收藏的 来源
    var likes: String? = ""
    var views: String? = ""
    var accountImage: String? = ""
    var label: String? = null //新闻标签
    var accountId: String? = null //资讯号id
    var relTickers: List<Ticker>? = null //新闻关联标的

    fun displayName(): String {
        val source = sourceName
        return when {
            // An empty source leaves just the date; source "A" with date "5m" gives "A · 5m"; a
            // null date becomes empty text.
            source.isNullOrEmpty() -> StringUtils.format("%s", pubDate.orEmpty())
            else -> StringUtils.format("%s · %s", source, pubDate.orEmpty())
        }
    }

    fun displayCount(): String {
        return when {
            // Views win; likes appear only when views is null or empty, and null likes yield empty
            // text.
            views.isNullOrEmpty() -> likes ?: ""
            else -> views.orEmpty()
        }
    }

    /**
     * Exposes the inherited viewType, so the multi-type adapter uses the layout code set on the
     * item.
     */
    override val itemType: Int
        get() = viewType
}
