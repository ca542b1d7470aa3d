/*
 * Resolves the history list route to a history URL built from the date query parameter.
 */
package com.talvidor.commonmodule.route

import android.net.Uri
import com.talvidor.commonmodule.navigation.ActionCollection

class TcHistoryListJump : ResolvedRouteStrategy() {
    override fun resolveUrl(
        url: String?,
        title: String?,
        code: Int,
        paramDataStr: String?
    ): String? {
        return try {
            var uri = Uri.parse(url)
            val date = uri.getQueryParameter("date")
            // A missing date parameter passes null through to the URL builder.
            ActionCollection.tcHistoryUrl(date)
        } catch (e: Exception) {
            e.printStackTrace()
            // On failure this resolver returns null, not an empty string.
            null
        }
    }

    override fun getRoutePath(): String {
        return "/tcHistoryList"
    }
}
