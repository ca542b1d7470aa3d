/*
 * Requests the finance tab data for tickerId and passes the parsed response to successCallback.
 * type joins the query only when set, and failureHandler goes to the base class.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.net

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.financev8.Finance800TabResponse
import com.talvidor.core.framework.baseui.model.AppRequestModel

class ReportTab800NetModel(
    private val successCallback: (Finance800TabResponse) -> Unit,
    failureHandler: (Int, String) -> Unit
) : AppRequestModel<FastjsonQuoteGwInterface, Finance800TabResponse>(failureHandler) {
    var tickerId: String = ""
    var type: Int? = null

    override fun sendNetworkRequest() {
        // tickerId starts empty, so it must be set before sending; a blank id sends no request.
        if (tickerId.isBlank()) return
        val params = mutableMapOf<String, String>()
        type?.let { params["type"] = it.toString() }
        apiService.getFinanceTabData800(tickerId, params)
    }

    override fun loadSuccess(o: String?) {
        response?.let { successCallback(it) }
    }
}
