/*
 * Fetches alert data for one stock, identified by tickerId, through getStockTickWarningV2 and
 * returns the AlertSingleV2Response to successCallback inside PagedData.
 */
package com.talvidor.accountmodule.alert.model

import com.talvidor.commonmodule.networkinterface.quoteapi.MultiQuoteGwInterface
import com.talvidor.commonmodule.networkinterface.userapi.beans.AlertSingleV2Response
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.baseui.model.PagedData

class StockAlertRequestModel(
    private val tickerId: String,
    private val successCallback: (PagedData<AlertSingleV2Response>) -> Unit,
    private val requestStateCallback: (requestState: LoadState) -> Unit,
    failure: (errorCode: Int, responseMsg: String) -> Unit = { _, _ -> }
) :
    AppRequestModel<MultiQuoteGwInterface, AlertSingleV2Response>(failure, requestStateCallback) {
    override fun loadSuccess(prompt: String?) {
        // Wraps the inherited paging flags and response into PagedData.
        successCallback.invoke(PagedData(isFirstPage(), hasMore, response))
    }

    override fun sendNetworkRequest() {
        // Idle is reported before the call, and the same callback is also given to the base
        // constructor.
        requestStateCallback.invoke(LoadState.Idle)
        mApiService.getStockTickWarningV2(tickerId, true)
    }
}
