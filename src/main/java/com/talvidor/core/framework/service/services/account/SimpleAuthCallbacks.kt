package com.talvidor.core.framework.service.services.account

/**
 * 登录状态变化回调 - 登录、注销、注册都回调 changed，取消回调 cancel
 */
class SimpleAuthCallbacks(cancel: () -> Unit = {}, changed: () -> Unit) :
        AuthCallbacks(login = changed, logOut = changed, register = changed, cancel = cancel)
