/*
 * The constant's name, not report, is what TickerCommunityFeedModel sends as sortType.
 */
package com.talvidor.tickerTab.model

/**
 * Feed排序方式
 *
 * 时间
 * 热度
 */
enum class FeedSortType(val report: String) {
    time("Last"),
    hot("Popular"),
    group("Group")
}
