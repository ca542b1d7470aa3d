/*
 * Asks FundTradeApiInterface for per-period profit-and-loss statistics of one fund over a date
 * range and passes the resulting list to onSuccess. The failure callback goes to
 * TradeRequestModel.
 */
package com.talvidor.library.broker.wbhk.fund.position.requestmodel

import com.talvidor.library.tradenetwork.bean.PeriodStatisticsInfo
import com.talvidor.library.tradenetwork.model.TradeRequestModel
import com.talvidor.library.tradenetwork.tradeapi.fund.FundTradeApiInterface

class FundPoDetailIncomeModel(
    private val accountId: Long?,
    private val startDate: String?,
    private val endDate: String?,
    private val tickerId: String?,
    private val periodType: String?,
    private val onSuccess: (info: List<PeriodStatisticsInfo>?) -> Unit,
    failure: (code: Int, msg: String?) -> Unit
) : TradeRequestModel<FundTradeApiInterface, List<PeriodStatisticsInfo>>(failure) {
    override fun loadSuccess(prompt: String?) {
        onSuccess(response)
    }

    override fun sendNetworkRequest() {
        // All five arguments go through unchanged, nulls included; unlike
        // UsFundPoDetailIncomeModel, no JSON body is built and no field is checked.
        apiService.queryProfitLossPeriodList(accountId, startDate, endDate, tickerId, periodType)
    }

    override fun initPageIndex(): Int {
        return 1
    }
}
