/*
 * Maps "/actionMyWefolio" to the portfolio page URL built from the logged-in username.
 */
package com.talvidor.commonmodule.route

import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.ktx.app.service.getService

// 我的投资组合页
class MyWefolioRoute : ResolvedRouteStrategy() {
    override fun getPath(): String = "/actionMyWefolio"

    override fun buildUrl(url: String, title: String, index: Int, paramDataStr: String): String {
        val loginService = getService(LoginService::class.java)
        // With no LoginService registered, the username passed on is null.
        return ActionCollection.getWefoioPageUrl(loginService?.username)
    }
}
