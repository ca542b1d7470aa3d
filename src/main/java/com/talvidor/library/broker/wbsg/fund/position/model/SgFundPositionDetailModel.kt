/*
 * Request model that loads the detail of one fund position for an account through
 * queryFundPositionDetails and passes the single response object, which may be null, to
 * successCallback. Both ids are non-null, so no defaults are substituted.
 */
package com.talvidor.library.broker.wbsg.fund.position.model

import com.talvidor.library.tradenetwork.bean.FundPositionDetailInfo
import com.talvidor.library.tradenetwork.model.TradeRequestModel
import com.talvidor.library.tradenetwork.tradeapi.sg.SGTradeApiInterface

/**
 * Function: 资产详情接口-基金
 */
class SgFundPositionDetailModel(val accountId: Long, val tickerId: String, private val successCallback: (FundPositionDetailInfo?) -> Unit, failure: (Int, String?) -> Unit)
    : TradeRequestModel<SGTradeApiInterface, FundPositionDetailInfo>(failure) {

    override fun initPageIndex() = 1

    override fun sendNetworkRequest() {
        apiService.queryFundPositionDetails(accountId, tickerId)
    }

    override fun loadSuccess(prompt: String?) {
        successCallback(response)
    }
}
