package com.talvidor.newsV2Home.model

import java.io.Serializable

// 新闻收藏组信息
class NewsCollection : Serializable {
    // 收藏组id
    var collId: Int? = null
    // 组名称
    var collName: String? = null
    // 图标地址
    var collIcon: String? = null
    // 该组中的新闻
    var relNews: TickerNewsItem? = null
}
