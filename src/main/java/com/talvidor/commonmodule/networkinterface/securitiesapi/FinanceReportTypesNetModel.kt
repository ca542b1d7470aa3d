/*
 * Loads the available finance report types for one ticker through the quote gateway service. On
 * completion it hands the result to the optional view-data listener and then messages the UI,
 * flagging whether the response was null.
 */
package com.talvidor.commonmodule.networkinterface.securitiesapi

import android.content.Context
import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.financev2.FinanceReportTypesData
import com.talvidor.core.framework.baseui.model.SinglePageModel

class FinanceReportTypesNetModel(var context: Context?, var tickerId: String) : SinglePageModel<FastjsonQuoteGwInterface, FinanceReportTypesData>() {
    var financeTabViewData: IFinanceTabViewData? = null

    override fun sendNetworkRequest() {
        mApiService.getFinanceReportTypes(tickerId)
    }

    override fun onDataLoadFinish(responseCode: Int, message: String?, responseData: FinanceReportTypesData?) {
        // The result may be null here; if financeTabViewData is unset, only the UI message
        // follows.
        financeTabViewData?.updateFinanceReportTypesData(context, responseData)
        sendMessageToUI(responseCode, message, responseData == null)
    }
}
