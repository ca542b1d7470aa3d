/*
 * Queries the ACH channel for one securities account and hands the result to a callback. When the
 * channel field comes back empty, it is set to "PLAID" first. Failures and load states go to the
 * callbacks given to the base request model.
 */
package com.talvidor.lite.deposit.ui.dialog.request

import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.library.tradenetwork.bean.IavChannelInfo
import com.talvidor.library.tradenetwork.model.TradeRequestModel
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterface

class AchChannelRequest(
    private val secAccountId: Long,
    private val success: (IavChannelInfo?) -> Unit,
    private val failure: (Int, String) -> Unit = { _, _ -> },
    requestState: (LoadState) -> Unit = {}
) : TradeRequestModel<USTradeApiInterface, IavChannelInfo>(failure, requestState) {

    override fun loadSuccess(prompt: String?) {
        val response = response
        // Both null and empty channel values become "PLAID"; a null response skips this and
        // success receives null.
        if (response?.iavChannel.isNullOrEmpty()) {
            response?.iavChannel = "PLAID"
        }
        success.invoke(response)
    }

    override fun sendNetworkRequest() {
        getApiService().queryAchChannelNew(secAccountId, true)
    }

}
