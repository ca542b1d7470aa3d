/*
 * Fetches cash flow rows for one ticker through FastjsonQuoteGwInterface.getCashFlowSheet.
 * loadForTicker fills the request fields from the ticker and from getPeriodParams before calling
 * load(), and sendNetworkRequest reads those fields. onDataLoadFinish forwards the reply to
 * onServerDataLoaded, which stores it for getServerData and reports to the UI.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.net

import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.financev8.FinanceDetailListServerData
import com.talvidor.core.framework.baseui.model.SinglePageModel
import com.talvidor.finance.fiscal.getPeriodParams

/**
 * 现金流接口
 */
class FinanceCashFlowNetModel : SinglePageModel<FastjsonQuoteGwInterface, FinanceDetailListServerData>() {
    private var tickerId: String? = null

    private var reportType: String? = null

    private var period: String? = null

    /**
     * Page size for every cash flow request; it is not changed anywhere in this class.
     */
    private var pageSize: Int = 30

    private var serverData: FinanceDetailListServerData? = null
    private var showType: Int? = null

    override fun onDataLoadFinish(code: Int, msg: String?, data: FinanceDetailListServerData?) {
        onServerDataLoaded(code, msg, data as FinanceDetailListServerData?)
    }

    fun getServerData(): FinanceDetailListServerData? {
        return serverData
    }

    override fun sendNetworkRequest() {
        (apiService as FastjsonQuoteGwInterface)
            .getCashFlowSheet(tickerId, reportType, period, pageSize)
    }

    protected fun onServerDataLoaded(
        messageCode: Int, result: String?,
        data: FinanceDetailListServerData?
    ) {
        // The stored reply is tagged with the showType of the latest loadForTicker call. The flag
        // passed to sendMessageToUI is true only when data is null.
        serverData = data
        serverData?.financeShowType = showType
        sendMessageToUI(messageCode, result, serverData == null)
    }

    fun loadForTicker(tickerKey: TickerKey?, showType: Int) {
        // Returns early, so the fields from an earlier call stay as they were.
        if (tickerKey == null || tickerKey.tickerId == null) {
            return
        }
        this.tickerId = tickerKey.tickerId
        this.showType = showType
        // Element 0 of the params array is the report type and element 1 is the period; both are
        // sent with the request.
        val params = getPeriodParams(showType)
        this.reportType = params[0]
        this.period = params[1]
        load()
    }
}
