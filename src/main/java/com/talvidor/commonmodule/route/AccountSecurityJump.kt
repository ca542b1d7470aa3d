/*
 * Maps the account security route to the user info page URL and ignores every argument passed to
 * resolveUrl.
 */
package com.talvidor.commonmodule.route

import com.talvidor.commonmodule.navigation.ActionCollection

class AccountSecurityJump : ResolvedRouteStrategy() {

    override fun resolveUrl(url: String?, title: String?, code: Int, paramDataStr: String?): String {
        return ActionCollection.getUserInfoPageUrl()
    }

    override fun getRoutePath(): String {
        return "/user/accountSecurity"
    }
}
