/*
 * Maps the owner group list route to a page for the userUuid and userName in the query. A missing
 * value, or a failure while reading one, leaves it as an empty string, and the URL is still built.
 */
package com.talvidor.commonmodule.route

import android.net.Uri
import com.talvidor.commonmodule.navigation.ActionCollection

class OwnerGroupListStrategy : ResolvedRouteStrategy() {
    override fun getPath() = "/group/myList"
    override fun buildUrl(url: String?, title: String?, index: Int, paramDataStr: String?): String? {
        val uri = Uri.parse(url)
        var userUuid = ""
        var userName = ""
        try {
            userUuid = uri.getQueryParameter("userUuid") ?: ""
            userName = uri.getQueryParameter("userName") ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ActionCollection.getOwnerGroupListActivity(userUuid, userName)
    }
}
