package com.talvidor.library.broker.wbhk.fund.position.requestmodel

import com.talvidor.library.tradenetwork.bean.FundPositionDetail
import com.talvidor.library.tradenetwork.model.TradeRequestModel
import com.talvidor.library.tradenetwork.tradeapi.fund.FundTradeApiInterface

class FundPositionDetailModel(
    private val accountId: Long,
    private val tickerId: String,
    private val onSuccess: (info: FundPositionDetail?) -> Unit,
    failure: (code: Int, msg: String?) -> Unit
) : TradeRequestModel<FundTradeApiInterface, FundPositionDetail>(failure) {
    override fun loadSuccess(prompt: String?) {
        onSuccess(response)
    }

    override fun sendNetworkRequest() {
        apiService.queryFundPositionDetails(accountId, tickerId)
    }

    override fun initPageIndex(): Int {
        return 1
    }
}
