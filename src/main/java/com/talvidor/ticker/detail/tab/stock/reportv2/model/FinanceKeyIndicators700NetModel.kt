/*
 * Fetches key financial indicators for one ticker from the quote gateway and keeps the last
 * non-null response for readers. sendNetworkRequest passes tickerId, the optional year and quarter
 * filters as strings (null when unset) and a count of 5. The load result arrives in
 * onDataLoadFinish, which forwards it to onServerDataLoaded to store the data and notify the UI.
 */
package com.talvidor.ticker.detail.tab.stock.reportv2.model

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.company.FinanceKeyIndicatorsServerData
import com.talvidor.core.framework.baseui.model.SinglePageModel

class FinanceKeyIndicators700NetModel(private var tickerId: String) : SinglePageModel<FastjsonQuoteGwInterface, FinanceKeyIndicatorsServerData>() {

    /**
     * Volatile makes a write from the load callback visible to reads on other threads.
     */
    @Volatile
    var serverData: FinanceKeyIndicatorsServerData? = null
        private set

    private var startYear: Int? = null
    private var endYear: Int? = null
    private var quarter: Int? = null
    private var count: Int = 5

    override fun onDataLoadFinish(code: Int, msg: String?, data: FinanceKeyIndicatorsServerData?) {
        onServerDataLoaded(code, msg, data)
    }

    override fun sendNetworkRequest() {
        val service = apiService as FastjsonQuoteGwInterface
        service.getCompanyKeyIndicators700(tickerId, startYear?.toString(), endYear?.toString(), quarter?.toString(), count.toString())
    }

    protected fun onServerDataLoaded(code: Int, msg: String?, data: FinanceKeyIndicatorsServerData?) {
        // A null response leaves the previously cached serverData in place; the flag sent to the
        // UI is true exactly when no data arrived.
        if (data != null) {
            serverData = data
        }
        sendMessageToUI(code, msg, data == null)
    }
}
