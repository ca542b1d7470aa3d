/*
 * Sends feed settings to updateUserSetting as a JSON body. Only fields that are not null are put
 * in the map, so a caller can update one setting without touching the others. When the load
 * finishes, the code, message and whether data was null go to sendMessageToUI.
 */
package com.talvidor.dynamicmodule.community.usercenter.model

import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterfaceV7
import com.talvidor.core.framework.baseui.model.SinglePageModel
import com.talvidor.networkapi.logging.JsonUtils
import com.talvidor.networkapi.http.MediaTypes
import okhttp3.RequestBody

class UpdateUserFeedSettingNetModel : SinglePageModel<SocialApiInterfaceV7, String>() {

    private var shareTradeData: Boolean? = null
    var hideTabs: List<String>? = null

    override fun onDataLoadFinish(code: Int, msg: String?, data: String?) {
        sendMessageToUI(code, msg, data == null)
    }

    override fun sendNetworkRequest() {
        // If both fields are null, the body is the JSON of an empty map.
        val map = mutableMapOf<String, Any>()
        hideTabs?.let {
            map["hideTabs"] = it
        }

        shareTradeData?.let {
            // true is sent as "1" and false as "-1".
            map["shareTradeData"] = if (it) "1" else "-1"
        }
        RequestBody.create(MediaTypes.createTime, JsonUtils.toJson(map)).let {
            (apiService as SocialApiInterfaceV7).updateUserSetting(it)
        }
    }

    companion object {}
}
