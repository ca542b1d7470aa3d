/*
 * Asks the message service to clear messages of the given type, and calls onSuccess once the base
 * request model reports success; failures go to the onFailed callback passed to the base class.
 */
package com.talvidor.accountmodule.usercenter.model

import com.talvidor.commonmodule.networkinterface.message.MessageFintechInterface
import com.talvidor.core.framework.baseui.model.AppRequestModel

/**
 * delete message
 *
 * @see MessageFintechInterface.clearMessage(int)
 */
internal class ClearMsgModel(
    private val type: Int,
    private val onSuccess: () -> Unit,
    onFailed: (Int, String) -> Unit,
) : AppRequestModel<MessageFintechInterface, Void>(onFailed) {

    override fun sendNetworkRequest() {
        mApiService.clearMessage(type)
    }

    /**
     * The response type is Void, so no body is read here and the prompt is ignored.
     */
    override fun loadSuccess(prompt: String?) {
        onSuccess()

    }
}
