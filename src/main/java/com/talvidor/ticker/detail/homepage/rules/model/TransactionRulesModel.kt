/*
 * Requests the trade rules for one ticker through HkTradeApiInterface and passes the resulting
 * TransactionRulesBean to the caller's back callback. sendNetworkRequest makes the call and
 * loadSuccess forwards the inherited response. Unless parentFailure is replaced, a failure also
 * reaches back, as null.
 */
package com.talvidor.ticker.detail.homepage.rules.model

import com.talvidor.commonmodule.networkinterface.tradeapi.HkTradeApiInterface
import com.talvidor.commonmodule.networkinterface.tradeapi.beans.TransactionRulesBean
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.LoadState

class TransactionRulesModel(
    private val tickerId: String?,
    back: ((TransactionRulesBean?) -> Unit),
    parentFailure: (Int, String) -> Unit = { _, _ ->
        back.invoke(null)
    },
    parentState: (LoadState) -> Unit = {},
) : AppRequestModel<HkTradeApiInterface, TransactionRulesBean>(parentFailure, parentState) {
    // Kept as a property because loadSuccess runs after construction, and a plain constructor
    // parameter is not visible there.
    private val backCallback = back
    override fun loadSuccess(prompt: String?) {
        backCallback.invoke(response)
    }

    override fun sendNetworkRequest() {
        apiService.getTickerTradeRule(tickerId)
    }
}
