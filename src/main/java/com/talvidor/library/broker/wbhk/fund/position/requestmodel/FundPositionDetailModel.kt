/*
 * Fetches position details for one fund holding through FundTradeApiInterface and passes the
 * FundPositionDetailInfo, possibly null, to onSuccess.
 */
package com.talvidor.library.broker.wbhk.fund.position.requestmodel

import com.talvidor.library.tradenetwork.bean.FundPositionDetailInfo
import com.talvidor.library.tradenetwork.model.TradeRequestModel
import com.talvidor.library.tradenetwork.tradeapi.fund.FundTradeApiInterface

class FundPositionDetailModel(
    private val accountId: Long,
    private val tickerId: String,
    private val onSuccess: (info: FundPositionDetailInfo?) -> Unit,
    failure: (code: Int, msg: String?) -> Unit
) : TradeRequestModel<FundTradeApiInterface, FundPositionDetailInfo>(failure) {
    override fun loadSuccess(prompt: String?) {
        onSuccess(response)
    }

    override fun sendNetworkRequest() {
        // Both ids are non-null by type and are sent as given; an empty tickerId is not filtered
        // out here.
        apiService.queryFundPositionDetails(accountId, tickerId)
    }

    override fun initPageIndex(): Int {
        return 1
    }
}
