/*
 * Loads transfer limits for one securities account in a chosen direction and hands the
 * TransferLimits to the success callback, with load states sent to requestState. Callers use
 * requestTransferConfig, which sets the direction before load() so the request carries it.
 */
package com.talvidor.library.trade.funds.talvidor.paypal.model

import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.library.trade.funds.talvidor.paypal.PayPalDirection
import com.talvidor.library.trade.funds.talvidor.paypal.payout.TransferLimits
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterfaceKt

class PayPalTransferConfigRepository(
    private val secAccountId: Long,
    private val requestState: (state: LoadState) -> Unit,
    private val success: ((TransferLimits) -> Unit)?,
) :
    AppRequestModel<USTradeApiInterfaceKt, TransferLimits>(parentRequestState = requestState) {
    private var direction: String? = null

    fun requestTransferConfig(transferType: Int) {
        // Only 1 maps to IN. Any other value, such as 0 or 2, maps to OUT.
        direction = if (transferType == 1) PayPalDirection.IN.direction else PayPalDirection.OUT.direction
        load()
    }

    override fun loadSuccess(msg: String?) {
        val res = response
        res?.let { success?.invoke(it) }
    }

    override fun sendNetworkRequest() {
        mApiService.paypalTransferConfig(secAccountId, direction)
    }
}
