/*
 * Holds one news row's display data and formats its source line and count text. The adapter's item
 * type comes from the viewType that the mapper sets.
 */
package com.talvidor.ticker.news.model.item

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.core.framework.bean.Ticker
import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.core.utils.StringUtils

class NewsItem2 : ListItem(), MultiItemEntity {

    var id: String? = null
    var collectSource: String? = null
    var accountId: String? = null
    var accountImage: String? = ""
    var relTickers: List<Ticker>? = null
    var title: String? = null
    var tickerId: String? = null
    var pubDate: String? = null
    var mainPic: String? = null
    var newsUrl: String? = null
    var sourceName: String? = null
    var siteType = 0
    var label: String? = null
    var symbol: String? = null

    var addSuffixUrl: String? = null

    /**
     * 点赞数
     */
    var likes: String? = ""

    /**
     * 浏览数
     */
    var views: String? = ""
    var ticker: TickerBase? = null

    /**
     * Example: source "Wire" and date text "D" give "Wire · D". With no source, only "D" is shown,
     * and a null pubDate gives empty text.
     */
    fun displayName(): String {
        return if (sourceName.isNullOrEmpty()) {
            StringUtils.format("%s", pubDate.orEmpty())
        } else {
            StringUtils.format("%s · %s", sourceName, pubDate.orEmpty())
        }
    }

    /**
     * Likes win when present, but the mapper fills likes only above 10, so lower counts show the
     * views text.
     */
    fun displayCount(): String? {
        return if (likes.isNullOrEmpty()) views.orEmpty() else likes
    }

    override val itemType: Int
        get() = viewType

}
