/*
 * Loads the ETF screener cards for one tab and hands the parsed ETFCardResponse to the caller's
 * callback. The tab id defaults to "6" until setTabId is called, and it is the only value sent
 * with the request. loadSuccess throws if response is still null.
 */
package com.talvidor.etf.network.requests

import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.etf.network.interfaces.ETFIndexApiInterface
import com.talvidor.etf.network.pojo.ETFCardResponse

class ETFScreenerRequest(
    successCallBack: (ETFCardResponse) -> Unit,
    requestState: (state: LoadState) -> Unit,
) : AppRequestModel<ETFIndexApiInterface, ETFCardResponse>(parentRequestState = requestState) {

    private var tabId = "6"
    fun setTabId(tabId: String) {
        this.tabId = tabId
    }

    private val onSuccess = successCallBack

    /**
     * raw is ignored; the callback receives response.
     */
    override fun loadSuccess(raw: String?) {
        onSuccess.invoke(response!!)
    }

    override fun sendNetworkRequest() {
        apiService.getETFScreener(tabId)
    }
}
