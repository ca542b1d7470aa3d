/*
 * Maps "/home/news/stream" to the news URL for type "1", ignoring every argument.
 */
package com.talvidor.commonmodule.route

import com.talvidor.commonmodule.navigation.ActionCollection

// 资讯流
class StreamNewsRoute : ResolvedRouteStrategy() {
    override fun getPath(): String = "/home/news/stream"

    override fun buildUrl(url: String?, title: String?, index: Int, paramDataStr: String?): String? {
        return ActionCollection.newsUrlByType("1")
    }
}
