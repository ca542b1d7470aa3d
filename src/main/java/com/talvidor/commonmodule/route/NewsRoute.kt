/*
 * Maps "/home/news" to the default news URL, ignoring every argument.
 */
package com.talvidor.commonmodule.route

import com.talvidor.commonmodule.navigation.ActionCollection

// 资讯
class NewsRoute : ResolvedRouteStrategy() {
    override fun getPath(): String = "/home/news"

    override fun buildUrl(url: String?, title: String?, index: Int, paramDataStr: String?): String? {
        return ActionCollection.newsUrl()
    }
}
