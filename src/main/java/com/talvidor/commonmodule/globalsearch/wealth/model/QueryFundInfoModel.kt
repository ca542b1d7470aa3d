/*
 * Queries fund and ETF quote information for a set of ticker ids and delivers the resulting
 * TickerQuote list through the success callback. The base request model calls sendNetworkRequest
 * to build and send the request, then loadSuccess once a response arrives. Load states and
 * failures are routed to the callbacks given to the constructor.
 */
package com.talvidor.commonmodule.globalsearch.wealth.model

import com.talvidor.commonmodule.networkinterface.quoteapi.SearchGwApiInterface
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.baseui.model.PagedData
import com.talvidor.core.framework.bean.TickerQuote

class QueryFundInfoModel(
    private val ids: String = "",
    private val success: ((pagedData: PagedData<List<TickerQuote>>) -> Unit),
    private val requestState: ((state: LoadState) -> Unit) = {},
    private var failure: ((tag: Int, msg: String) -> Unit) = { _, _ -> }
) : AppRequestModel<SearchGwApiInterface, List<TickerQuote>>(failure, requestState) {

    override fun loadSuccess(prompt: String?) {

        // This class never assigns hasMore, so the value passed on is whatever the base model
        // holds.
        success(PagedData(isFirstPage(), hasMore, response))

    }

    override fun sendNetworkRequest() {

        // All ids go as one string under "tickerIds"; the default empty string is sent unchanged.
        val requestBody = hashMapOf(
            "tickerIds" to ids
        )

        mApiService.queryFundAndEtfInfo(requestBody)
    }
}
