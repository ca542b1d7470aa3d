/*
 * Reads the IPO new-offering setting for accountId and calls successCallBack from loadSuccess; the
 * response itself is not read here.
 */
package com.talvidor.accountmodule.message.model

import com.talvidor.commonmodule.networkinterface.tradeapi.USTradeApiInterface
import com.talvidor.core.framework.baseui.model.AppRequestModel

class IPOSettingStatusRequest(val successCallBack: () -> Unit) : AppRequestModel<USTradeApiInterface, String>() {

    public var accountId :Long? = null

    override fun loadSuccess(prompt: String?) {
        successCallBack.invoke()
    }

    override fun sendNetworkRequest() {
        // When accountId is null no API call is made, so accountId must be set before the request
        // is sent.
        accountId?.let { apiService.getIPONewOfferingSetting(it) }
    }

}
