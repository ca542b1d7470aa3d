/*
 * Sends the HK white-list query through the trade request base class and passes the resulting
 * HkWhiteListResp to successCallback. The failure and load-state callbacks are handed to the base
 * class and default to doing nothing.
 */
package com.talvidor.library.broker.wbhk.model

import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.library.tradenetwork.model.TradeRequestModel
import com.talvidor.library.tradenetwork.tradeapi.hk.WbHkTradeApiInterface

class WbHkWhiteListModel constructor(
    private val successCallback: (response: HkWhiteListResp) -> Unit,
    private val failureCallback:(error: Int, msg: String) -> Unit = {_, _ ->},
    requestState: (LoadState)-> Unit = {}) :
    TradeRequestModel<WbHkTradeApiInterface, HkWhiteListResp>(failureCallback, requestState) {

    override fun sendNetworkRequest() {
        apiService.queryHkWhiteList()
    }

    override fun loadSuccess(prompt: String?) {
        // A null response skips the success callback entirely.
        successCallback(response ?: return)
    }
}
