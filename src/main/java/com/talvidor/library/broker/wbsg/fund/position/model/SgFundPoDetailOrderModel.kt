/*
 * Request model that pages through a fund's order history, using lastOrderId as the cursor and
 * pageSize as the page length, and delivers each page to successCallback.
 */
package com.talvidor.library.broker.wbsg.fund.position.model

import com.talvidor.core.ktx.cast.orElse
import com.talvidor.library.tradenetwork.bean.FundOrderInfo
import com.talvidor.library.tradenetwork.model.TradeRequestModel
import com.talvidor.library.tradenetwork.tradeapi.sg.SGTradeApiInterface

/**
 * Function: 获取交易历史
 */
class SgFundPoDetailOrderModel(val accountId: Long?, val tickerId: String?, var lastOrderId: String?,
                               private val successCallback: (List<FundOrderInfo>?) -> Unit, failure: (Int, String?) -> Unit,
                               pageSize1: Int?)
    : TradeRequestModel<SGTradeApiInterface, List<FundOrderInfo>>(failure) {

    init {
        // pageSize1 overrides the inherited pageSize only when it is given; null keeps the base
        // default.
        if (pageSize1 != null) {
            this.pageSize = pageSize1
        }
    }

    override fun initPageIndex() = 1

    override fun sendNetworkRequest() {
        // tickerId is parsed as a Long, and null becomes 0, but a non-numeric string makes toLong
        // throw NumberFormatException.
        apiService.queryOrderRecordList(accountId.orElse(0L), tickerId?.toLong().orElse(0L), lastOrderId, pageSize)
    }

    override fun loadSuccess(prompt: String?) {
        successCallback(response)
    }
}
