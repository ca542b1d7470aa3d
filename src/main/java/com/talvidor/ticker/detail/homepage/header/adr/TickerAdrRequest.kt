/*
 * Requests ADR data for one ticker through the quote gateway's tickerAdr call and passes the
 * parsed response to successCallback, which is skipped when no response was parsed. Failure and
 * load-state callbacks do nothing unless the caller supplies them.
 */
package com.talvidor.ticker.detail.homepage.header.adr

import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.ticker.common.data.request.TickerQuoteGwInterface
import com.talvidor.ticker.common.data.request.bean.AdrResponse

internal class TickerAdrRequest(
    private val tickerId: String?,
    private val successCallback: (AdrResponse) -> Unit,
    parentFailure: (Int, String) -> Unit = { _, _ -> },
    parentState: (LoadState) -> Unit = {}
) : AppRequestModel<TickerQuoteGwInterface, AdrResponse>(parentFailure, parentState) {

    override fun sendNetworkRequest() {
        apiService.tickerAdr(tickerId)
    }

    override fun loadSuccess(result: String?) {
        response?.let { successCallback(it) }
    }
}
