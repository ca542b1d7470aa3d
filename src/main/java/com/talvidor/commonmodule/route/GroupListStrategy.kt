/*
 * Maps the group list route to a fixed page URL, ignoring every argument it receives.
 */
package com.talvidor.commonmodule.route

import com.talvidor.commonmodule.navigation.ActionCollection

class GroupListStrategy : ResolvedRouteStrategy() {
    override fun getPath(): String = "/group/list"
    override fun buildUrl(url: String?, title: String?, index: Int, paramDataStr: String?): String? {
        return ActionCollection.getGroupListActivity()
    }
}
