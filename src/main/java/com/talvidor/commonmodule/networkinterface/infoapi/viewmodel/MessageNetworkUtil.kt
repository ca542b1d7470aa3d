package com.talvidor.commonmodule.networkinterface.infoapi.viewmodel

import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.account.LoginService

object MessageNetworkUtil {
    // Prefixes the key with the user's name when the login service is available
    fun getCachedKey(key: String): String {
        // Without a registered LoginService the bare key is used, so every user shares it.
        return ServiceRegistry.getInstance().getService(LoginService::class.java)?.let { it.username + "_" + key } ?: key
    }
}
