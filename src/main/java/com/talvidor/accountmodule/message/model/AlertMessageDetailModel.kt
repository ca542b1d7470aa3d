package com.talvidor.accountmodule.message.model

import com.talvidor.commonmodule.config2.AlertMessage
import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface
import com.talvidor.core.framework.baseui.model.SinglePageModel

/**
 * Loads the detail of one alert message by its id.
 */
class AlertMessageDetailModel : SinglePageModel<FastjsonQuoteGwInterface, AlertMessage>() {

    private var messageId: String? = null
    private var detail: AlertMessage? = null

    fun setMessageId(msgId: String?) {
        messageId = msgId
    }

    /**
     * The last detail that loaded, or null before one did.
     */
    fun getAlertDetail(): AlertMessage? = detail

    override fun onDataLoadFinish(code: Int, msg: String?, data: AlertMessage?) {
        if (code == 1) {
            detail = data
        }
        sendMessageToUI(code, msg, detail == null)
    }

    override fun sendNetworkRequest() {
        mApiService?.getAlertMessageInfoDetail(messageId)
    }
}
