/*
 * Turns a community user detail URL into a news detail page URL, built from its uuid and
 * userSubType query parameters.
 */
package com.talvidor.commonmodule.route

import android.net.Uri
import com.talvidor.commonmodule.navigation.ActionCollection

class CommunityUserDetailJump : ResolvedRouteStrategy() {

    override fun resolveUrl(url: String?, title: String?, code: Int, paramDataStr: String?): String {
        return try {
            val uri = Uri.parse(url)
            val userSubType = uri.getQueryParameter("userSubType")
            // A missing uuid returns an empty string early. The remaining detail arguments are
            // passed as empty strings or null.
            ActionCollection.newsDetailUrl(
                uri.getQueryParameter("uuid") ?: return "",
                "",
                "",
                "",
                userSubType,
                null
            )
        } catch (e: Exception) {
            // Any parse or build failure is logged and produces an empty string.
            e.printStackTrace()
            ""
        }
    }

    override fun getRoutePath(): String {
        return "/communityUserDetail"
    }
}
