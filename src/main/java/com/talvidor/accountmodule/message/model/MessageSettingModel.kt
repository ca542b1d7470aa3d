/*
 * Loads the settings for one message type and keeps the last successful result, which
 * messageTypeInfo2 exposes read-only.
 */
package com.talvidor.accountmodule.message.model

import com.talvidor.commonmodule.networkinterface.actapi.beans.MessageTypeInfoData
import com.talvidor.commonmodule.networkinterface.message.MessageFintechInterface
import com.talvidor.core.framework.baseui.model.SinglePageModel

class MessageSettingModel(var type:String) : SinglePageModel<MessageFintechInterface, MessageTypeInfoData?>() {

    val messageTypeInfo2: MessageTypeInfoData?
        get() = messageTypeInfo
    private var messageTypeInfo: MessageTypeInfoData? = null

    override fun onDataLoadFinish(code: Int, message: String?, result: MessageTypeInfoData?) {
        notifyResult(code, message, result)
    }

    override fun sendNetworkRequest() {
        (mApiService as MessageFintechInterface).getMessageTypeInfo(type)
    }

    /**
     * Only code 1 replaces the stored value, so a failed reload keeps the earlier data. The last
     * argument to sendMessageToUI is true while nothing is stored. For example, a first call that
     * fails gives true, and a success followed by a failure gives false.
     */
    protected fun notifyResult(code: Int, message: String?, messageTypeInfo: MessageTypeInfoData?) {
        if (code == 1) {
            this.messageTypeInfo = messageTypeInfo
        }
        // 判断 messageTypeInfo 是否加载过
        sendMessageToUI(code, message, this.messageTypeInfo == null)
    }
}
