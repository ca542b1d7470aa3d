/*
 * Shows a login prompt in the loading layout and, once the user logs in or registers, navigates to
 * the URL passed in the fragment arguments. The URL is read in onCreate before the listener is
 * registered with LoginManager, and the listener is removed in onDestroy.
 */
package com.talvidor.accountmodule.usercenter

import android.os.Bundle
import com.talvidor.accountmodule.R
import com.talvidor.accountmodule.login.LoginManager
import com.talvidor.core.framework.baseui.fragment.BaseFragment
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.service.services.account.LoginListener

open class LoginViewFragment : BaseFragment(){
    private val loginListener = object : LoginListener() {
        // Nothing happens when no URL was passed; a login adds the extra "login" argument to the
        // jump, a registration does not.
        override fun onLogin() { jumpUrl?.let { JumpRouter.jump(contentView, context, it, "login") } }
        override fun onLogout() {}
        override fun onRegister() { jumpUrl?.let { JumpRouter.jump(contentView, context, it) } }
        override fun onCancel() {}
    }

    var jumpUrl:String? = null
        private set

    override fun getLayoutId() = R.layout.fragment_login_view_layout

    private fun parseArguments() {
        jumpUrl = getStringArgument("key_JUMP_URL")
    }

    override fun onDestroy() {
        super.onDestroy()
        LoginManager.getInstance().removeLoginListener(loginListener)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        parseArguments()
        // parseArguments must run first so jumpUrl is already set if a login callback arrives
        // right after registration.
        LoginManager.getInstance().addLoginListener(loginListener)
    }

    override fun initView() {
        // Skips the prompt when the fragment has no context.
        val msg = context?:return
        loadingLayout.showEmptyMessageLinkable(highlightLoginHint(msg), true)
    }
}
