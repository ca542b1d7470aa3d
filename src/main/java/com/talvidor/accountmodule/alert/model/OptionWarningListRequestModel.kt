/*
 * Fetches all option alerts from allOptionWarnings as a List of TickerOptionAlertItem and hands it
 * to successCallback, wrapped in PagedData.
 */
package com.talvidor.accountmodule.alert.model

import com.talvidor.commonmodule.networkinterface.quoteapi.MultiQuoteGwInterface
import com.talvidor.commonmodule.networkinterface.userapi.beans.TickerOptionAlertItem
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.baseui.model.PagedData

class OptionWarningListRequestModel(
    private val successCallback: (PagedData<@JvmSuppressWildcards List<TickerOptionAlertItem>>) -> Unit,
    private val requestStateCallback: (requestState: LoadState) -> Unit,
    failure: (errorCode: Int, responseMsg: String) -> Unit = { _, _ -> }
) : AppRequestModel<MultiQuoteGwInterface, List<TickerOptionAlertItem>>(failure, requestStateCallback) {
    override fun loadSuccess(prompt: String?) {
        successCallback.invoke(PagedData(isFirstPage(), hasMore, response))
    }

    override fun sendNetworkRequest() {
        // Takes no parameters and, unlike the single-item fetches, reports no Idle state first.
        mApiService.allOptionWarnings
    }
}
