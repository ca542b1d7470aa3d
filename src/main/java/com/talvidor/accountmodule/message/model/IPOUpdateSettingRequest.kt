/*
 * Updates the IPO new-offering setting for accountId, sending enabled as a string flag;
 * requestFailure is handed to the base class as parentFailure.
 */
package com.talvidor.accountmodule.message.model

import com.talvidor.commonmodule.networkinterface.tradeapi.USTradeApiInterface
import com.talvidor.core.framework.baseui.model.AppRequestModel

class IPOUpdateSettingRequest(val successCallBack: () -> Unit, requestFailure: (Int, String) -> Unit)
    : AppRequestModel<USTradeApiInterface, String>(parentFailure = requestFailure) {

    public var accountId :Long? = null
    public var enabled:Boolean = false

    override fun loadSuccess(prompt: String?) {
        successCallBack.invoke()
    }

    override fun sendNetworkRequest() {
        // Skipped when accountId is null; accountId 7 with enabled = true calls
        // updateIPONewOfferingSetting(7, "1").
        accountId?.let { apiService.updateIPONewOfferingSetting(it, if(enabled) "1" else "0") }
    }

}
