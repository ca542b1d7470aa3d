/*
 * Request model for the per-period profit list of one holding. It sends the account, ticker,
 * period type and date range to queryProfitLossPeriodList and passes the response list to
 * successCallback. The constructor fields are var, so a caller can change the dates or period
 * between requests.
 */
package com.talvidor.library.broker.wbsg.fund.position.model

import com.talvidor.core.ktx.cast.orElse
import com.talvidor.library.tradenetwork.bean.PeriodStatisticsInfo
import com.talvidor.library.tradenetwork.model.TradeRequestModel
import com.talvidor.library.tradenetwork.tradeapi.sg.SGTradeApiInterface

/**
 * Function: 查询区间收益列表
 */
class SgFundPoDetailIncomeModel(var secAccountId: Long?, var startDate: String?, var endDate: String?, var tickerId: String?,
                                var periodType: String?, private val successCallback: (List<PeriodStatisticsInfo>?) -> Unit, failure: (Int, String?) -> Unit)
    : TradeRequestModel<SGTradeApiInterface, List<PeriodStatisticsInfo>>(failure) {

    override fun initPageIndex() = 1

    override fun sendNetworkRequest() {
        // Unlike the trend model, nothing is checked here: null values go out as 0 or empty
        // strings instead of skipping the call.
        apiService.queryProfitLossPeriodList(secAccountId.orElse(0L), tickerId.orElse(""), periodType.orElse(""),
            startDate.orElse(""), endDate.orElse(""))
    }

    override fun loadSuccess(prompt: String?) {
        successCallback(response)
    }
}
