/*
 * Handles the help center path by binding the given view to the login service rather than building
 * a URL. buildUrl returns null.
 */
package com.talvidor.commonmodule.route

import android.content.Context
import android.view.View
import com.talvidor.commonmodule.navigation.UrlPaths
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.account.LoginService

class HelpCenterStrategy : BaseJumpHandler() {
    override fun getPath() = UrlPaths.helpCenterPath
    override fun buildUrl(url: String?, title: String?, index: Int, paramDataStr: String?): String? {
        return null
    }

    override fun openPage(
        view: View?,
        context: Context?,
        url: String?,
        title: String?,
        index: Int,
        paramDataStr: String?,
        appendParam: Boolean,
        jumpExtra: String?
    ): Boolean {
        val loginService = ServiceRegistry.getInstance()
            .getService(LoginService::class.java)
        // return false exits openPage, because let is inline, so a null view fails only when a
        // LoginService exists. With no service, nothing is bound and the result is true.
        loginService?.let { loginService.bindView(view ?: return false) }
        return true
    }
}
