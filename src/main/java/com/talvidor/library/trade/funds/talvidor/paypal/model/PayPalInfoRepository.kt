/*
 * Fetches the account's approval info by securities account id and passes the AccountApprovalInfo
 * to success when a callback is given.
 */
package com.talvidor.library.trade.funds.talvidor.paypal.model

import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.library.tradenetwork.bean.AccountApprovalInfo
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterfaceKt

/**
 * 获取paypal账户信息
 */
class PayPalInfoRepository(
    private val secAccountId: Long,
    private val requestState: (state: LoadState) -> Unit,
    private val success: ((AccountApprovalInfo) -> Unit)? = null,
    failure: (code: Int, msg: String) -> Unit = { _, _ -> },
) :
    AppRequestModel<USTradeApiInterfaceKt, AccountApprovalInfo>(parentFailure = failure, parentRequestState = requestState) {

    // With no success callback the response is discarded. Failures go to failure, which by default
    // ignores the code and message.
    override fun loadSuccess(msg: String?) {
        response?.let { success?.invoke(it) }
    }

    override fun sendNetworkRequest() {
        mApiService.getAvailablePayPal(secAccountId)
    }
}
