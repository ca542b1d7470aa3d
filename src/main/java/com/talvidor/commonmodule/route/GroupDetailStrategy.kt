/*
 * Maps the group detail route to the group page. groupUuid is required and an empty string is
 * returned without it, while postId is optional and defaults to empty.
 */
package com.talvidor.commonmodule.route

import android.net.Uri
import com.talvidor.commonmodule.navigation.ActionCollection

class GroupDetailStrategy : ResolvedRouteStrategy() {
    override fun getPath() = "/group/detail"
    override fun buildUrl(url: String?, title: String?, index: Int, paramDataStr: String?): String? {
        val uri = Uri.parse(url)
        val groupUuid: String = uri.getQueryParameter("groupUuid") ?: ""
        val postId: String = uri.getQueryParameter("postId") ?: ""
        return if (groupUuid.isNotEmpty()) ActionCollection.getGroupDetailActivity(groupUuid, postId) else ""
    }
}
