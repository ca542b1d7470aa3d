/*
 * Requests the unread count for the given message type and hands it to successCallBack.
 */
package com.talvidor.accountmodule.message.model

import com.talvidor.commonmodule.networkinterface.message.MessageFintechInterface
import com.talvidor.core.framework.baseui.model.AppRequestModel

class CommunityNoticeUnReadModel(private val type:String,
                                 private val successCallBack:(Int) -> Unit)
    : AppRequestModel<MessageFintechInterface,Int>(){
    override fun loadSuccess(prompt: String?) {
        // A null response is reported as 0, so the callback always gets an Int.
        successCallBack.invoke(response ?: 0)
    }

    override fun sendNetworkRequest() {
        apiService.getUnreadNewMessage(type)
    }
}
