/*
 * Marks messages of one type as read on the message service and runs onSuccess when the base
 * request model reports success, with failures going to onFailed.
 */
package com.talvidor.accountmodule.usercenter.model

import com.talvidor.commonmodule.networkinterface.message.MessageFintechInterface
import com.talvidor.core.framework.baseui.model.AppRequestModel

/**
 * mark message as hasRead
 *
 * @see MessageFintechInterface.markNewMessageRead(String)
 */
internal class MarkMsgReadModel(
    private val msgType: Int,
    private val onSuccess: () -> Unit,
    onFailed: (Int, String) -> Unit,
) : AppRequestModel<MessageFintechInterface, Void>(onFailed) {

    override fun sendNetworkRequest() {
        // The service takes the type as a string, so the integer is formatted, e.g. 3 becomes "3".
        mApiService.markNewMessageRead("$msgType")
    }

    override fun loadSuccess(prompt: String?) {
        onSuccess()
    }

}
