package com.talvidor.newsV2Home.model

/**
 * Pairs the tab list with whether it changed from before.
 */
class NewsTabsUpdate(
    val newsTabs: List<NewsTab>,
    // 资讯 tab 列表是否有变化
    val isChange: Boolean
)
