/*
 * Requests the profit-and-loss trend of one fund for an account through FundTradeApiInterface and
 * hands the resulting list to onSuccess. The failure callback is passed straight to
 * TradeRequestModel.
 */
package com.talvidor.library.broker.wbhk.fund.position.requestmodel

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.FundPLTrendInfo
import com.talvidor.library.tradenetwork.model.TradeRequestModel
import com.talvidor.library.tradenetwork.tradeapi.fund.FundTradeApiInterface

class FundPLModel(
    private val accountId: Long?,
    private val tickerId: String?,
    private val onSuccess: (info: List<FundPLTrendInfo>?) -> Unit,
    failure: (code: Int, msg: String?) -> Unit
) : TradeRequestModel<FundTradeApiInterface, List<FundPLTrendInfo>>(failure) {
    /**
     * Forwards the inherited response, which may be null.
     */
    override fun loadSuccess(prompt: String?) {
        onSuccess(response)
    }

    override fun sendNetworkRequest() {
        // A null or empty tickerId returns here, so no API call is made.
        if (tickerId.isNullOrEmpty()) {
            return
        }
        apiService.getFundPLTrend(accountId, tickerId)
    }


    override fun initPageIndex(): Int {
        return 1
    }
}
