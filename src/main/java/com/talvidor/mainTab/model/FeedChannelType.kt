/*
 * Pairs each feed channel with a numeric index and a code string. The companion lookups return
 * null when no value matches.
 */
package com.talvidor.mainTab.model

enum class FeedChannelType(val index: Int, val type: String) {
    Subscribing(0, "sub"),
    Follow(1, "follow"),
    MyFeed(2, "myFeed");

    companion object {
        fun fromIndex(index: Int): FeedChannelType? {
            return values().find { it.index == index }
        }

        fun fromType(type: String): FeedChannelType? {
            return values().find { it.type == type }
        }
    }
}
