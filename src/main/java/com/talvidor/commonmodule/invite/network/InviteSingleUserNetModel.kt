/*
 * Sends one invite for a single user as a JSON body of userUuid, targetUuid and targetType, then
 * tells the UI whether the response came back without data.
 */
package com.talvidor.commonmodule.invite.network

import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterfaceV7
import com.talvidor.core.framework.baseui.model.SinglePageModel
import com.talvidor.networkapi.http.MediaTypes
import com.talvidor.networkapi.logging.JsonUtils
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * 邀请回答单个用户回答接口
 */
class InviteSingleUserNetModel : SinglePageModel<SocialApiInterfaceV7, Any>() {

    var userUuid: String? = null

    var targetUuid: String? = null

    var targetType: Int? = null

    override fun sendNetworkRequest() {
        val map = mutableMapOf<String, String>()
        // A field that is null is left out of the map rather than sent as null, and targetType is
        // written as its decimal string, so 3 becomes "3".
        userUuid?.let { map["userUuid"] = it }
        targetUuid?.let { map["targetUuid"] = it }
        targetType?.let { map["targetType"] = it.toString() }
        val requestBody = JsonUtils.toJson(map).toRequestBody(MediaTypes.JSON_MEDIA_TYPE)
        mApiService.inviteSingleUserAnswer(requestBody)
    }

    override fun onDataLoadFinish(code: Int, message: String?, data: Any?) {
        handleResult(code, message, data as String?)
    }

    protected fun handleResult(code: Int, message: String?, result: String?) {
        sendMessageToUI(code, message, result == null)
    }
}
