/*
 * Maps the group member list route to the member page for groupUuid. It returns an empty string
 * when the query has no groupUuid or an empty one.
 */
package com.talvidor.commonmodule.route

import android.net.Uri
import com.talvidor.commonmodule.navigation.ActionCollection

class GroupMemberListStrategy : ResolvedRouteStrategy() {
    override fun getPath() = "/group/memberList"
    override fun buildUrl(url: String?, title: String?, index: Int, paramDataStr: String?): String? {
        val groupUuid: String = Uri.parse(url).getQueryParameter("groupUuid") ?: ""
        return if (groupUuid.isNotEmpty()) ActionCollection.getGroupMemberListActivity(groupUuid) else ""
    }
}
