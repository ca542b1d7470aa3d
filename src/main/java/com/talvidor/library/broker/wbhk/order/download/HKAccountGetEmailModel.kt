/*
 * Requests the modify-info record for one securities account and passes the resulting KYC info to
 * the success callback; errors reach the failure lambda given to the base model.
 */
package com.talvidor.library.broker.wbhk.order.download

import com.talvidor.library.tradenetwork.bean.UserKycInfo
import com.talvidor.library.tradenetwork.model.TradeRequestModel
import com.talvidor.library.tradenetwork.tradeapi.hk.WbHkTradeApiInterface

class HKAccountGetEmailModel(
    private val secAccountId: Long,
    private val successCallback: (UserKycInfo?) -> Unit,
    failure: (code: Int, msg: String) -> Unit
) : TradeRequestModel<WbHkTradeApiInterface, UserKycInfo>(failure){
    override fun loadSuccess(prompt: String?) {
        // The callback accepts null, so callers must handle a missing record themselves.
        successCallback(response)
    }

    override fun sendNetworkRequest() {
        apiService.getAccountModifyInfo(secAccountId)
    }
}
