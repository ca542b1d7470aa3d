/*
 * Holds the login state as the view model's Boolean data. The value is read from LoginService at
 * creation and then kept current by a listener: login and register set it to true, logout sets it
 * to false, and cancel changes nothing. The listener is removed in onCleared. If no login service
 * exists, data stays unset and no listener is added. The selected tab index starts at 0.
 */
package com.talvidor.accountmodule.usercenter

import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.framework.service.services.account.LoginListener
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.ktx.app.service.getService

class UserCenterViewModel : AppViewModel<Boolean>() {
    private val loginStateListener = object : LoginListener() {
        override fun onLogin() {
            data.value = true
        }

        override fun onRegister() {
            data.value = true
        }

        override fun onLogout() {
            data.value = false
        }

        override fun onCancel() {
        }
    }
    val selectedTab = ObservableData<Int>(0)

    init {
        getService(LoginService::class.java)?.let {
            data.value = it.isLoggedIn()
            it.addLoginListener(loginStateListener)
        }
    }

    fun setSelectedTab(tab: Int) {
        this.selectedTab.value = tab
    }

    override fun onCleared() {
        getService(LoginService::class.java)?.removeLoginListener(loginStateListener)
        super.onCleared()
    }
}
