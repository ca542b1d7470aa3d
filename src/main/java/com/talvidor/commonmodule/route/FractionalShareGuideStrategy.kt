/*
 * Maps the fractional-share route to a guide list for the brokerId in the query. A URL without
 * brokerId yields an empty string.
 */
package com.talvidor.commonmodule.route

import android.net.Uri
import com.talvidor.commonmodule.navigation.ActionCollection

class FractionalShareGuideStrategy : ResolvedRouteStrategy() {
    override fun getPath() = "/fractional"
    override fun buildUrl(url: String, title: String, index: Int, paramDataStr: String): String? {
        val uri = Uri.parse(url)
        return uri.getQueryParameter("brokerId")?.let {
            ActionCollection.buildFractionalShareGuideList(it)
        } ?: ""
    }
}
