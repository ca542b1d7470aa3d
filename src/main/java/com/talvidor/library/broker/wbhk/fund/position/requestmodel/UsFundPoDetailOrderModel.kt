/*
 * Loads fund order records for one account and ticker through USFundApiInterface and passes the
 * list to onSuccess. Paging uses lastOrderId and the inherited pageSize rather than a page number,
 * and init lets a non-null pageSize argument override that inherited value.
 */
package com.talvidor.library.broker.wbhk.fund.position.requestmodel

import com.talvidor.core.ktx.cast.orElse
import com.talvidor.library.tradenetwork.bean.FundOrderInfo
import com.talvidor.library.tradenetwork.model.TradeRequestModel
import com.talvidor.library.tradenetwork.tradeapi.us.USFundApiInterface

class UsFundPoDetailOrderModel(
    private val accountId: Long?,
    private val tickerId: String?,
    private var lastOrderId: String?,
    private val onSuccess: (info: List<FundOrderInfo>?) -> Unit,
    failure: (code: Int, msg: String?) -> Unit,
    pageSize: Int?
) : TradeRequestModel<USFundApiInterface, List<FundOrderInfo>>(failure) {

    override fun loadSuccess(prompt: String?) {
        onSuccess(response)
    }

    override fun sendNetworkRequest() {
        apiService.queryOrderRecordList(
            accountId.orElse(0L),
            tickerId?.toLong().orElse(0L),
            lastOrderId,
            pageSize
        )
    }

    override fun initPageIndex(): Int {
        return 1
    }

    init {
        if (pageSize != null) {
            this.pageSize = pageSize!!
        }
    }
}
