/*
 * Fetches chart data for one ticker and hands the parsed response to the callback. The caller sets
 * type, factors, fiscalYear and fiscalPeriod before sending. Each of these joins the query only
 * when it is non-null, while count is sent on every request.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.net

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.financev8.FinanceHelpChartResponse
import com.talvidor.core.framework.baseui.model.AppRequestModel

class FinanceHelpChartNetModel(
    private val tickerId: String?,
    private val successCallback: (FinanceHelpChartResponse) -> Unit
) :
    AppRequestModel<FastjsonQuoteGwInterface, FinanceHelpChartResponse>() {

    private var count = 999

    var type: Int? = null
    var fiscalYear: Int? = null
    var fiscalPeriod: Int? = null
    var factors: String? = null

    override fun sendNetworkRequest() {
        val params = mutableMapOf<String, String>()
        type?.let {
            params["type"] = it.toString()
        }
        factors?.let {
            params["factors"] = it
        }
        fiscalYear?.let {
            params["fiscalYear"] = it.toString()
        }
        fiscalPeriod?.let {
            params["fiscalPeriod"] = it.toString()
        }
        params["count"] = count.toString()
        apiService.getFinanceHelpChartData(tickerId, params)
    }

    override fun loadSuccess(o: String?) {
        // The raw string is ignored; the callback runs only when the parsed response is non-null.
        response?.let { successCallback(it) }
    }
}
