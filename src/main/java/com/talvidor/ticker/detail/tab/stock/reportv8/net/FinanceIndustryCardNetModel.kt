/*
 * Requests the industry card for the ticker given at construction and passes the parsed response
 * to the callback.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.net

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.financev8.FinanceIndustryCardResponse
import com.talvidor.core.framework.baseui.model.AppRequestModel

class FinanceIndustryCardNetModel(
    private val tickerId: String?,
    private val successCallback: (FinanceIndustryCardResponse) -> Unit
) :
    AppRequestModel<FastjsonQuoteGwInterface, FinanceIndustryCardResponse>() {


    override fun sendNetworkRequest() {
        apiService.getFinanceIndustryCard(tickerId)
    }

    override fun loadSuccess(o: String?) {
        // Runs the callback only when the parsed response is non-null; the string argument is
        // unused.
        response?.let { successCallback(it) }
    }
}
