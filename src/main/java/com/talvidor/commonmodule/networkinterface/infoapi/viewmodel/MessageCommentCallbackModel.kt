/*
 * Posts a comment choice for a message action button as a JSON body built from the constructor
 * values and commentType. commentType must be set before sendNetworkRequest runs, or it goes out
 * as null.
 */
package com.talvidor.commonmodule.networkinterface.infoapi.viewmodel

import com.talvidor.commonmodule.networkinterface.message.MessageFintechInterface
import com.talvidor.core.framework.baseui.model.SinglePageModel
import com.talvidor.networkapi.http.MediaTypes
import com.talvidor.networkapi.logging.JsonUtils
import okhttp3.RequestBody

class MessageCommentCallbackModel(var messageId: String?, var buttonId: String?, var messageType: Int?) :
    SinglePageModel<MessageFintechInterface, Void?>() {
    var commentType: String? = null

    override fun sendNetworkRequest() {
        // The keys are the request field names; null values are still put in the map, and how they
        // are serialized is left to JsonUtils.
        val map: MutableMap<String?, Any?> = HashMap<String?, Any?>()
        map["id"] = messageId
        map["actionButtonId"] = buttonId
        map["comment"] = commentType
        map["msgType"] = messageType
        mApiService.doMessageCommentCallback(
            RequestBody.create(MediaTypes.createTime, JsonUtils.toJson(map))
        )
    }

    override fun onDataLoadFinish(responseCode: Int, message: String?, responseData: Void?) {
        sendMessageToUI(responseCode, message, responseData == null)
    }
}
