/*
 * Lists the places a post can be started from, each paired with the string key held in entrance.
 */
package com.talvidor.commonmodule.comment.postedit

/**
 * 发帖入口 的入口点
 */
enum class PostEntrance(val entrance: String) {
    Blank(""),
    Square("square"),
    Topic("topic"),
    Ticker("ticker"),
    Activity("activity"),
    Discuss("discuss"),
    Faqs("faqs"),
    Relay("relay"),
    WeFolio("weFolio"),
    News("news"),
    Share("share"),
    Group("group"),
    Sector("sector")
}
