/*
 * News list entry pairing a collected NewsItem2 with its collection group.
 */
package com.talvidor.newsV2Home.model

// 新闻组下的新闻
class CollectedNews : NewsItem2() {
    // 收藏组id
    var collId: Int? = null
    var collName: String? = null
    var collIcon: String? = null
    // 被收藏的新闻
    var news: NewsItem2? = null
}
