/*
 * Serializable model of one live chat message, carrying the envelope fields plus a decoded type
 * and value. sendId may start with "b", which parseSendId strips and isMySelfMsg expects in front
 * of the logged-in username. value holds Base64 text that parseBase64 decodes as UTF-8 JSON into a
 * type chosen by the caller.
 */
package com.talvidor.commonmodule.livemqtt

import android.util.Base64
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.networkapi.logging.JsonUtils
import java.io.Serializable
import java.nio.charset.StandardCharsets

class LiveMessage : Serializable {
    var id = ""
    var topic = 0
    var sendId = ""
    var receiverId = ""
    var msgType = 0
    var data = ""
    var status = 0
    var createTime = 0L

    var reqId = ""
    var name = ""
    var avatar = ""
    var type = 0
    var value = ""
    var isLocalMsg = false


    fun parseSendId(): String {
        return if(sendId.startsWith("b")) sendId.substring(1) else sendId
    }


    val isMySelfMsg: Boolean
        get() = "b" + (ServiceRegistry.getInstance().getService(LoginService::class.java)?.username.orEmpty()) == sendId

    /**
     * Returns null when Base64 decoding or JSON parsing throws; the exception is only printed.
     */
    inline fun <reified T> parseBase64(): T? {
        var data: T? = null
        try {
            val responseContent =
                String(Base64.decode(value, Base64.DEFAULT), StandardCharsets.UTF_8)
            var ret = responseContent

            data = JsonUtils.fromJson<T>(ret, T::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return data
    }
}
