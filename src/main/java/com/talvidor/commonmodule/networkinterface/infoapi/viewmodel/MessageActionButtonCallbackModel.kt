/*
 * Sends an action-button callback for a message id and type, and turns the single returned item
 * into a result list for the UI. resultData is rebuilt on each response: it holds the item plus,
 * when the item needs a comment, a feedback entry built from it, so it ends up with 0, 1 or 2
 * entries.
 */
package com.talvidor.commonmodule.networkinterface.infoapi.viewmodel

import com.talvidor.commonmodule.networkinterface.message.MessageFintechInterface
import com.talvidor.core.framework.baseui.model.SinglePageModel

class MessageActionButtonCallbackModel :
    SinglePageModel<MessageFintechInterface, MessageConversationItemData>() {
    var type: String? = null
    @Volatile
    var resultData: MutableList<MessageConversationItemData?> = ArrayList<MessageConversationItemData?>(2)
    var messageIdKey: Long? = null
    var id: String? = null

    var startSendRequestTime: Long = 0

    override fun sendNetworkRequest() {
        val type = this.type
        // While type is unset, no request is sent and startSendRequestTime keeps its old value.
        if (type == null) return
        startSendRequestTime = System.currentTimeMillis()
        mApiService.doMessageActionButtonCallback(id, type)
    }

    override fun onDataLoadFinish(responseCode: Int, message: String?, responseData: MessageConversationItemData?) {
        resultData.clear()
        if (responseData != null) {
            resultData.add(responseData)
            if (responseData.needComment == true) {
                val entity: MessageConversationItemData =
                    MessageConversationItemDataBuilder.buildMessageFeedBack(responseData)
                resultData.add(entity)
            }
        }
        // The third argument flags a missing item; the last is 500 minus the request's elapsed
        // milliseconds, so a 120 ms round trip gives 380 and one over 500 ms gives a negative
        // value.
        sendMessageToUI(
            responseCode,
            message,
            (responseData == null),
            true,
            false,
            (500 + startSendRequestTime - System.currentTimeMillis()).toInt()
        )
    }

}
