/*
 * Sends a live-room bullet comment. The user id, the room's session id and the message go into a
 * map, which is serialized to JSON and posted through sendBullet. On success, only the success
 * callback runs. The failure callback is handed to the base request model.
 */
package com.talvidor.dynamicmodule.live.network.model

import com.talvidor.commonmodule.livemqtt.LiveMqttMessage
import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterfaceV7
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.networkapi.http.MediaTypes
import com.talvidor.networkapi.logging.JsonUtils
import okhttp3.RequestBody.Companion.toRequestBody

/**
 *  发送弹幕
 */
class LiveSendBulletModel(
    var userUuid: String,
    /** 房间id */
    var sessionId: Int,
    var msg: LiveMqttMessage,
    val success: () -> Unit = {},
    failure: (code: Int, msg: String) -> Unit = { _, _ -> }
) : AppRequestModel<SocialApiInterfaceV7, Void>(failure) {

    override fun loadSuccess(prompt: String?) {
        success()
    }

    override fun sendNetworkRequest() {
        val queryMap = HashMap<String, Any>()
        queryMap["userUuid"] = userUuid
        queryMap["data"] = msg
        queryMap["sessionId"] = sessionId
        apiService.run {
            // The map keys become the JSON field names, and msg is sent under data.
            val body = JsonUtils.toJson(queryMap).toRequestBody(MediaTypes.JSON)
            sendBullet(body)
        }
    }
}
