/*
 * Associates each feed tab with a string key.
 */
package com.talvidor.mainTab.model

enum class FeedTabType(val key: String) {
    Popular(""),
    MyFeeds("myFeeds"),
    Subscribe("sub"),
    Following("follow")
}
