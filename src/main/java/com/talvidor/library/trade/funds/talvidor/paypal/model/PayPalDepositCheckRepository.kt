/*
 * Sends a pre-check of a deposit for one securities account and linked relationship. The parsed
 * SettlementResult goes to the success callback and load states go to requestState. requestCheck
 * stores the amount and fee before calling load(), because sendNetworkRequest reads them to build
 * the JSON body.
 */
package com.talvidor.library.trade.funds.talvidor.paypal.model

import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.library.trade.funds.talvidor.paypal.payout.SettlementResult
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterfaceKt
import com.talvidor.networkapi.http.MediaTypes
import com.talvidor.networkapi.logging.JsonUtils
import okhttp3.RequestBody

class PayPalDepositCheckRepository(
    private val secAccountId: Long,
    private val paypalId: String,
    private val requestState: (state: LoadState) -> Unit,
    private val success: ((SettlementResult) -> Unit)?,
) :
    AppRequestModel<USTradeApiInterfaceKt, SettlementResult>(parentRequestState = requestState) {
    private var amount: String? = null
    private var fee: String? = null

    fun requestCheck(amount: String, fee: String) {
        this.amount = amount
        this.fee = fee
        load()
    }

    override fun loadSuccess(msg: String?) {
        val res = response
        res?.let { success?.invoke(it) }
    }

    override fun sendNetworkRequest() {
        // Keys are added only when set. For example, amount "100" and fee "0.5" send amount, fee
        // and relationshipId, while before requestCheck only relationshipId is sent.
        val map = mutableMapOf<String, Any>()
        amount?.let { map["amount"] = it }
        fee?.let { map["fee"] = it }
        map["relationshipId"] = paypalId
        mApiService.paypalDepositCheck(
            secAccountId.orElse(0L),
            RequestBody.create(MediaTypes.JSON, JsonUtils.toJson(map))
        )
    }

}
