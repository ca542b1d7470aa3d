/*
 * Sends the chosen language codes to updateUserSetting as a JSON object with one "langs" key. On
 * success it calls successCallback with no data, because the response type is Void. Errors go to
 * the failure lambda.
 */
package com.talvidor.dynamicmodule.community.usercenter.model

import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterfaceV7
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.ktx.codec.toJson2
import com.talvidor.networkapi.http.MediaTypes
import okhttp3.RequestBody.Companion.toRequestBody

class LangSettingModel(
    private val langs: Set<String>,
    private val successCallback: () -> Unit = {},
    failure: ((code: Int, msg: String) -> Unit) = { _, _ ->
    }
) : AppRequestModel<SocialApiInterfaceV7, Void>(failure) {

    override fun loadSuccess(prompt: String?) {
        successCallback.invoke()
    }

    override fun sendNetworkRequest() {
        // For example, langs = {en, zh} becomes a JSON object whose "langs" field holds those two
        // codes. An empty set is still sent as an empty collection.
        val body = hashMapOf("langs" to langs).toJson2().toRequestBody(
            MediaTypes.createTime
        )
        apiService.updateUserSetting(body)
    }
}
