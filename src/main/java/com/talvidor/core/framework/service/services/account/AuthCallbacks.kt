package com.talvidor.core.framework.service.services.account

/**
 * @param login 登录回调
 * @param logOut 注销回调
 * @param register 注册回调
 * @param cancel 取消，登录|注册
 */
open class AuthCallbacks(
        private val login: () -> Unit,
        private val logOut: () -> Unit,
        private val register: () -> Unit,
        private val cancel: () -> Unit,
) : LoginListener() {

    /**
     * Each override only forwards to the matching constructor lambda and keeps no state of its
     * own.
     */
    override fun onLogin() {
        login.invoke()
    }

    override fun onLogout() {
        logOut.invoke()
    }

    override fun onRegister() {
        register.invoke()
    }

    override fun onCancel() {
        cancel.invoke()
    }
}
