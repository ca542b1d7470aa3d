/*
 * Maps "/home/news/learning" to the news URL for type "8", ignoring every argument.
 */
package com.talvidor.commonmodule.route

import com.talvidor.commonmodule.navigation.ActionCollection

// 资讯-学习
class LearningNewsRoute : ResolvedRouteStrategy() {
    override fun getPath(): String = "/home/news/learning"

    override fun buildUrl(url: String?, title: String?, index: Int, paramDataStr: String?): String? {
        return ActionCollection.newsUrlByType("8")
    }
}
