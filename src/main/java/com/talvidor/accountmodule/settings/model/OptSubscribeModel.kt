/*
 * Sends one opt-in or opt-out request for a single agreement code. sendNetworkRequest builds a
 * JSON body with one subscribes entry and the channel "app", and passes it to
 * apiService.optSubscribe. On success, loadSuccess calls onSuccess and ignores the response.
 * Failures go to parentFailure, which is handed to AppRequestModel.
 */
package com.talvidor.accountmodule.settings.model

import com.talvidor.commonmodule.networkinterface.userapi.UserApiInterface
import com.talvidor.commonmodule.networkinterface.userapi.beans.UserSubscribesBean
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.ktx.app.cache.keyWithPrefix
import com.talvidor.core.ktx.codec.toJson2
import com.talvidor.networkapi.http.MediaTypes
import okhttp3.RequestBody.Companion.toRequestBody

class OptSubscribeModel(private val agreementCode:String,private val isSubscribe:Boolean, private val onSuccess: () -> Unit, parentFailure: (Int, String) -> Unit)
    : AppRequestModel<UserApiInterface, List<UserSubscribesBean>>(parentFailure) {

    override fun sendNetworkRequest() {
        val subList = arrayListOf<HashMap<String, String>>()
        val agreementMap = hashMapOf<String,String>()
        agreementMap["agreementCode"] = agreementCode
        // isSubscribe true gives "in" and false gives "out"; no other opt value is ever sent.
        agreementMap["opt"] = if (isSubscribe) "in" else "out"
        subList.add(agreementMap)
        // With agreementCode "A1" and isSubscribe true, the body holds subscribes =
        // [{agreementCode: A1, opt: in}] and channel = app.
        val subscribes = hashMapOf<String,Any>(
                "subscribes" to subList,
                "channel" to "app"
        )
        apiService.optSubscribe(subscribes.toJson2().toRequestBody(MediaTypes.JSON))
    }

    override fun loadSuccess(prompt: String?) {
        onSuccess()
    }

    /**
     * The cache name is the same as QuerySubscribeModel's.
     */
    override fun getCacheFileName(): String {
        return "UserSubscribe".keyWithPrefix()
    }
}
