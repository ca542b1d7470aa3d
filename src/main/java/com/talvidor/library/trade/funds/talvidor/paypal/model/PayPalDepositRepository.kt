/*
 * Submits a deposit for one securities account and linked relationship. The resulting
 * TransferStatus goes to the success callback and load states go to requestState. requestDeposit
 * stores amount, fee and a caller-chosen serialId and then calls load(), and sendNetworkRequest
 * turns them into a JSON body.
 */
package com.talvidor.library.trade.funds.talvidor.paypal.model

import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.library.trade.funds.talvidor.paypal.payout.TransferStatus
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterfaceKt
import com.talvidor.networkapi.http.MediaTypes
import com.talvidor.networkapi.logging.JsonUtils
import com.talvidor.networkapi.logging.ObjectId
import okhttp3.RequestBody

class PayPalDepositRepository(
    private val secAccountId: Long,
    private val paypalId: String,
    private val requestState: (state: LoadState) -> Unit,
    private val success: ((TransferStatus) -> Unit)?,
) :
    AppRequestModel<USTradeApiInterfaceKt, TransferStatus>(parentRequestState = requestState) {

    private var amount: String? = null
    private var fee: String? = null
    private var serialId: String? = null

    fun requestDeposit(amount: String, fee: String, serialId: String) {
        this.amount = amount
        this.fee = fee
        this.serialId = serialId
        load()
    }

    override fun loadSuccess(msg: String?) {
        val res = response
        res?.let { success?.invoke(it) }
    }

    override fun sendNetworkRequest() {
        val map = mutableMapOf<String, Any>()
        amount?.let { map["amount"] = it }
        fee?.let { map["fee"] = it }
        map["relationshipId"] = paypalId
        // If serialId was never set, a new ObjectId hex string is generated on each send, so such
        // requests never share an id. A serialId passed through requestDeposit is reused for as
        // long as it stays set.
        map["serialId"] = serialId.orElse(ObjectId().toHexString())
        mApiService.paypalDeposit(
            secAccountId.orElse(0L),
            RequestBody.create(MediaTypes.JSON, JsonUtils.toJson(map))
        )
    }
}
