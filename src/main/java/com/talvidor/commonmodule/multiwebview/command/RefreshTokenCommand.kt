/*
 * Bridge command that turns all of the page's parameters into one JSON string and hands it to
 * LoginService.setAvatarUrl.
 */
package com.talvidor.commonmodule.multiwebview.command

import android.content.Context
import android.view.View
import com.talvidor.commonmodule.multiwebview.bridge.CommandHandler
import com.talvidor.commonmodule.multiwebview.bridge.ErrorCallback
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.networkapi.logging.JsonUtils

/**
 * 刷新token
 */
class RefreshTokenCommand : CommandHandler {
    override fun getAction() = "refreshToken"

    override fun handle(context: Context?, view: View?, params: Map<Any?, Any?>?, resultBack: ErrorCallback?) {
        // The whole params map is serialized, not a single field, and a null map is passed to the
        // serializer too.
        val data = JsonUtils.toJsonString(params)
        val loginService = ServiceRegistry.getInstance().getService(LoginService::class.java)
        // Nothing is reported back to the page, whether or not LoginService exists.
        loginService?.setAvatarUrl(data)
    }
}
