/*
 * Holds the asset card's login and visibility flags as observable data. It registers a login
 * listener in init and removes it in onCleared. Of the login events, only logout changes state,
 * setting loggedIn to false.
 */
package com.talvidor.library.broker.common.apphome

import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.framework.service.services.account.LoginListener
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.ktx.app.service.getService

class AssetCardViewModel : AppViewModel<Int>() {
    val loggedIn = ObservableData(false)
    val visible = ObservableData(false)

    private val loginListener: LoginListener = object : LoginListener() {
        override fun onRegister() = Unit
        override fun onLogin() = Unit
        override fun onCancel() = Unit
        override fun onLogout() {
            setLoggedIn(false)
        }
    }

    init {
        getService(LoginService::class.java)?.addLoginListener(loginListener)
    }

    fun setLoggedIn(status: Boolean) {
        loggedIn.value = status
    }

    override fun onCleared() {
        // Unregisters the listener added in init, so the service no longer holds this view model.
        getService(LoginService::class.java)?.removeLoginListener(loginListener)
        super.onCleared()
    }

}
