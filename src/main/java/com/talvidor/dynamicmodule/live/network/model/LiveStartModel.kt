/*
 * Starts a live broadcast. The title, poster, description, session id and mode are posted as a
 * JSON body to startLive. The response, which may be null, is passed to the success callback.
 */
package com.talvidor.dynamicmodule.live.network.model

import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterfaceV7
import com.talvidor.commonmodule.networkinterface.socialapi.beans.live.LiveStartResponse
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.networkapi.http.MediaTypes
import com.talvidor.networkapi.logging.JsonUtils
import okhttp3.RequestBody.Companion.toRequestBody

/**
 *  开启直播
 */
class LiveStartModel(
    /** 直播标题 */
    var channelName: String,
    val liveMode: Int,
    val sessionId: String = "",
    val success: (response: LiveStartResponse?) -> Unit,
    failure: (code: Int, msg: String) -> Unit,
) : AppRequestModel<SocialApiInterfaceV7, LiveStartResponse>(failure) {

    /** 海报 */
    var livePoster: String = ""

    /** 直播描述 */
    var liveDesc: String = ""

    /**
     * livePoster and liveDesc are read here, so set them before this runs; if unset they go out as
     * empty strings, as sessionId does by default.
     */
    override fun sendNetworkRequest() {
        val queryMap = HashMap<String, Any?>()
        queryMap["channelName"] = channelName
        queryMap["livePoster"] = livePoster
        queryMap["liveDesc"] = liveDesc
        queryMap["sessionId"] = sessionId
        queryMap["liveMode"] = liveMode
        mApiService.run {
            val body = JsonUtils.toJson(queryMap).toRequestBody(MediaTypes.JSON)
            startLive(body)
        }
    }

    override fun loadSuccess(prompt: String?) {
        // The callback accepts null, so it must cope with a missing response.
        success(response)
    }
}
