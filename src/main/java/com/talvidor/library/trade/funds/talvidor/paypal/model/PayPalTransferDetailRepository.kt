/*
 * Loads the detail of one deposit or withdrawal, identified by id, for a securities account and
 * passes the parsed detail to success. Load states go to requestState.
 */
package com.talvidor.library.trade.funds.talvidor.paypal.model

import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.library.trade.funds.talvidor.paypal.payout.PayPalTransferDetail
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterfaceKt

/**
 * 获取paypal入金出金详情
 */
class PayPalTransferDetailRepository(
    private val secAccountId: Long,
    private val id: String,
    private val requestState: (state: LoadState) -> Unit,
    private val success: ((PayPalTransferDetail) -> Unit)?,
) :
    AppRequestModel<USTradeApiInterfaceKt, PayPalTransferDetail>(parentRequestState = requestState) {

    override fun loadSuccess(msg: String?) {
        // Nothing is delivered when the response is null or no success callback was given.
        response?.let { success?.invoke(it) }
    }

    override fun sendNetworkRequest() {
        mApiService.paypalTransferDetail(secAccountId, id)
    }
}
