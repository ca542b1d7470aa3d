package com.talvidor.newsV2Home.model

// 新闻资讯 FEED 流
class NewsFeed : NewsItem2() {
    // 新闻收藏组列表
    var newsList: List<CollectedNews>? = null
}
