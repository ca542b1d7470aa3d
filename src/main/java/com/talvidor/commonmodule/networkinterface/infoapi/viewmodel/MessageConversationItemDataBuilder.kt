/*
 * Derives a feedback item from an existing entry by copying id, type, createTime, comment and
 * button fields and fixing viewType at 3.
 */
package com.talvidor.commonmodule.networkinterface.infoapi.viewmodel

class MessageConversationItemDataBuilder {
    companion object {
        fun buildMessageFeedBack(tempData: MessageConversationItemData?): MessageConversationItemData {
            val data = MessageConversationItemData(
                id = tempData?.id,
                type = tempData?.type,
                createTime = tempData?.createTime,
                comment = tempData?.comment,
                viewType = 3
            )
            // On null input only viewType is set; the button list is shared with the source, not
            // copied.
            tempData?.let {
                data.actionButton = it.actionButton
                data.fromButtonId = it.fromButtonId
            }
            return data
        }
    }
}
