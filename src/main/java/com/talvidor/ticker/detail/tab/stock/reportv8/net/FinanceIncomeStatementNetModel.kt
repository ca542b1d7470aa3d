/*
 * Loads one ticker's income statement rows, 30 per request, and tells the UI whether anything came
 * back. loadForTicker must run first: it stores the ticker and the period params that
 * sendNetworkRequest sends, then calls load. The result arrives through onDataLoadFinish.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.net

import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.financev8.FinanceDetailListServerData
import com.talvidor.core.framework.baseui.model.SinglePageModel
import com.talvidor.finance.fiscal.getPeriodParams

/**
 * @Description:利润表
 */
class FinanceIncomeStatementNetModel : SinglePageModel<FastjsonQuoteGwInterface, FinanceDetailListServerData>() {
    private var tickerId: String? = null
    private var statementType: String? = null
    private var periodType: String? = null
    private var showType: Int? = null
    var detailData: FinanceDetailListServerData? = null
        private set

    private var pageSize = 30

    override fun onDataLoadFinish(code: Int, msg: String?, data: FinanceDetailListServerData?) {
        handleResult(code, msg, data)
    }

    override fun sendNetworkRequest() {
        apiService.getFinanceIncomeStatement(tickerId, statementType, periodType, pageSize)
    }

    protected fun handleResult(code: Int, msg: String?, data: FinanceDetailListServerData?) {
        detailData = data
        // The showType used for the request is copied onto the result; a null result is reported
        // to the UI as empty.
        detailData?.financeShowType = showType
        sendMessageToUI(code, msg, detailData == null)
    }

    fun loadForTicker(tickerKey: TickerKey?, showTypeParam: Int) {
        // A null key or tickerId leaves every field unchanged and sends nothing.
        if (tickerKey != null && tickerKey.tickerId != null) {
            tickerId = tickerKey.tickerId
            showType = showTypeParam
            // Element 0 becomes statementType and element 1 becomes periodType, both sent with the
            // request.
            val showTypeResult = getPeriodParams(showTypeParam)
            statementType = showTypeResult[0]
            periodType = showTypeResult[1]
            load()
        }
    }
}
