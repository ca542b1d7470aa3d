/*
 * Sends a gift in a live room: the LiveGiftInfo is turned into JSON, encoded and stored in the
 * gift's contentDesc, and then the whole gift is serialized and posted as a JSON body. Success
 * carries no data.
 */
package com.talvidor.dynamicmodule.live.network.model

import com.google.gson.Gson
import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterfaceV7
import com.talvidor.commonmodule.networkinterface.socialapi.beans.live.LiveGiftInfo
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.utils.EncodeUtils
import com.talvidor.networkapi.http.MediaTypes
import com.talvidor.networkapi.logging.JsonUtils
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * 发送礼物
 */
class GiftSendModel(val gift: GiftInfo, val info: LiveGiftInfo, val success: () -> Unit = {},
                    failure: ((errCode: Int, msg: String) -> Unit) = { _, _-> }) : AppRequestModel<SocialApiInterfaceV7, Void>(failure) {
    private val gson by lazy {
        Gson()
    }

    override fun loadSuccess(prompt: String?) {
        success()
    }

    override fun sendNetworkRequest() {
        // contentDesc is rewritten on each send from the current info; if JSON conversion returns
        // null, an empty string is encoded instead.
        gift.contentDesc = EncodeUtils.encode(JsonUtils.toJson(info) ?: "")
        apiService.sendGift((gson.toJson(gift) ?: "").toRequestBody(MediaTypes.JSON))
    }
}
