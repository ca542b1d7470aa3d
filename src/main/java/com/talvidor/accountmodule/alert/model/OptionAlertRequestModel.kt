/*
 * Fetches the alert data for one option, identified by optionId, through MultiQuoteGwInterface and
 * hands the AlertOptionSingleResponse, wrapped in PagedData, to successCallback; failure defaults
 * to a no-op.
 */
package com.talvidor.accountmodule.alert.model

import com.talvidor.commonmodule.networkinterface.quoteapi.MultiQuoteGwInterface
import com.talvidor.commonmodule.networkinterface.userapi.beans.AlertOptionSingleResponse
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.baseui.model.PagedData

class OptionAlertRequestModel(
    private val optionId: String,
    private val successCallback: (PagedData<AlertOptionSingleResponse>) -> Unit,
    private val requestStateCallback: (requestState: LoadState) -> Unit,
    failure: (errorCode: Int, responseMsg: String) -> Unit = { _, _ -> }
) :
    AppRequestModel<MultiQuoteGwInterface, AlertOptionSingleResponse>(failure, requestStateCallback) {
    // Packs the inherited isFirstPage(), hasMore and response into one PagedData for the caller.
    override fun loadSuccess(prompt: String?) {
        successCallback.invoke(PagedData(isFirstPage(), hasMore, response))
    }

    override fun sendNetworkRequest() {
        // Idle is reported before the call, and the same callback is also given to the base
        // constructor, so it receives this Idle plus any states the base reports.
        requestStateCallback.invoke(LoadState.Idle)
        mApiService.getOptionWarning(optionId)
    }
}
