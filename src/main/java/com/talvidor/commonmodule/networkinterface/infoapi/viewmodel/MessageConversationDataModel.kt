/*
 * Loads one page of up to 20 conversation items for a type, with lastMessageId and nextMessageId
 * as paging cursors that callers set before each request. The untyped load callback casts the
 * response and passes it to the typed overload. That overload inserts a feedback entry after each
 * item that needs a comment, replaces dataList with the result and notifies the UI, flagging an
 * empty page.
 */
package com.talvidor.commonmodule.networkinterface.infoapi.viewmodel

import com.talvidor.commonmodule.networkinterface.message.MessageFintechInterface
import com.talvidor.core.framework.baseui.model.SinglePageModel

class MessageConversationDataModel(var type: String?,  val isClearRedPoint: Boolean) :
    SinglePageModel<MessageFintechInterface, Any?>() {

    @Volatile
    var dataList: List<MessageConversationItemData>? = null

    val pageSize = 20

    var lastMessageId: String? = null
    var nextMessageId: String? = null

    override fun onDataLoadFinish(responseCode: Int, message: String?, responseData: Any?) {
        onDataLoadFinish(responseCode, message, responseData as List<MessageConversationItemData>?)
    }

    override fun sendNetworkRequest() {
        // The same cursor fields also decide in getCacheFileName whether this page is cached, so
        // both must be cleared to reload the first page.
        mApiService.getMessageConversationList(type, pageSize, lastMessageId, isClearRedPoint,nextMessageId)
    }

    // Only the first page is cached.
    override fun getCacheFileName(): String? {
        return if (nextMessageId.isNullOrEmpty() && lastMessageId.isNullOrEmpty()) {
            // For type "news" the key passed on is "MessageConversation_type_news".
            MessageNetworkUtil.getCachedKey(KEY_CACHE_NAME + "_type_" + type)
        } else null
    }

    protected fun onDataLoadFinish(
        responseCode: Int,
        message: String?,
        responseData: List<MessageConversationItemData>?
    ) {
        val realDataList: MutableList<MessageConversationItemData> = ArrayList<MessageConversationItemData>()
        if (responseData != null) {
            // Each feedback entry directly follows its source item, so three items with one
            // needing a comment yield four entries in dataList.
            for (data: MessageConversationItemData in responseData) {
                realDataList.add(data)
                if (data.needComment == true) {
                    val entity: MessageConversationItemData =
                        MessageConversationItemDataBuilder.buildMessageFeedBack(data)
                    realDataList.add(entity)
                }
            }
        }
        this.dataList = realDataList
        sendMessageToUI(
            responseCode, message,
            (responseData == null) || responseData.isEmpty()
        )
    }

    companion object {
        private const val KEY_CACHE_NAME: String = "MessageConversation"
    }
}
