/*
 * Loads finance tab chart data for one ticker through the quote gateway service, using the mutable
 * type, fiscalYear, fiscalPeriod and count fields as query parameters. These fields are read when
 * sendNetworkRequest runs, so set them before a request. On completion the same parameters are
 * written back onto the response as integers, the optional view-data listener is updated, and the
 * UI is messaged.
 */
package com.talvidor.commonmodule.networkinterface.securitiesapi

import android.content.Context
import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.financev2.FinanceTabData
import com.talvidor.core.framework.baseui.model.SinglePageModel

class FinanceCardValueNetModel(var context: Context?, var tickerId: String) : SinglePageModel<FastjsonQuoteGwInterface, FinanceTabData>() {
    var financeTabViewData: IFinanceTabViewData? = null
    var fiscalPeriod: String? = null
    var fiscalYear: String? = null
    var type: String? = null
    var count: Int = 5

    override fun sendNetworkRequest() {
        mApiService.getFinanceTabChartData(tickerId, type, fiscalYear, fiscalPeriod, count)
    }

    override fun onDataLoadFinish(responseCode: Int, message: String?, responseData: FinanceTabData?) {
        responseData?.apply {
            // A null parameter becomes -1; a non-numeric string makes toInt throw
            // NumberFormatException.
            requestType = this@FinanceCardValueNetModel.type?.toInt() ?: -1
            requestFiscalYear = this@FinanceCardValueNetModel.fiscalYear?.toInt() ?: -1
            requestFiscalPeriod = this@FinanceCardValueNetModel.fiscalPeriod?.toInt() ?: -1
        }
        // The listener is called even when responseData is null, so it must accept null.
        financeTabViewData?.updateFinanceTabViewData(context, responseData)
        sendMessageToUI(responseCode, message, responseData == null)
    }
}
