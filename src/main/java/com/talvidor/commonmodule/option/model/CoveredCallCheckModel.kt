/*
 * Requests the covered-call match quantity for one account and ticker from the trade API and
 * passes it to the caller. The base request model runs sendNetworkRequest, then loadSuccess, and
 * reports load states to requestStateCallback.
 */
package com.talvidor.commonmodule.option.model

import com.talvidor.commonmodule.networkinterface.tradeapi.KUSTradeApiInterface
import com.talvidor.commonmodule.networkinterface.tradeapi.beans.CoveredCallCheckResult
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.baseui.model.PagedData

class CoveredCallCheckModel(
    private val secAccountId: String,
    private val tickerId: String,
    private val requestStateCallback: (loadState: LoadState) -> Unit,
    private val successCallback: (result: PagedData<CoveredCallCheckResult>) -> Unit
) :
    AppRequestModel<KUSTradeApiInterface, CoveredCallCheckResult>(parentRequestState = requestStateCallback) {

    override fun loadSuccess(prompt: String?) {
        // A null response returns early, so successCallback is not called and the caller sees only
        // the state change.
        successCallback.invoke(PagedData(isFirstPage(), hasMore, response ?: return))
    }

    override fun sendNetworkRequest() {
        this.mApiService.getAvailableMatchQty(secAccountId, tickerId)
    }
}
