/*
 * Asks the server to check a proposed PayPal withdrawal for one account and linked PayPal
 * relationship, and hands back a SettlementAmount. checkWithdraw stores the amount and two flags
 * and then calls load. sendNetworkRequest turns them into a JSON map of string values.
 */
package com.talvidor.library.trade.funds.talvidor.paypal.model

import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.library.trade.funds.talvidor.paypal.payout.SettlementAmount
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterfaceKt
import com.talvidor.networkapi.logging.JsonUtils
import com.talvidor.networkapi.http.MediaTypes
import okhttp3.RequestBody

class PayPalWithdrawCheckRepository(
    private val secAccountId:Long,
    private val paypalId:String,
    private val requestStateCallback:(LoadState) -> Unit,
    private val successCallback:((SettlementAmount) -> Unit)?
):AppRequestModel<USTradeApiInterfaceKt,SettlementAmount>(parentRequestState = requestStateCallback){

    /**
     * These stay null until checkWithdraw is called, and any null one is left out of the request
     * body.
     */
    private var amount:String? = null
    private var instantPayout:Boolean? = null
    private var fullDisbursement:Boolean? = null

    fun checkWithdraw(amount:String,fullDisbursement:Boolean,instantPayout:Boolean){
        this.amount = amount
        this.fullDisbursement = fullDisbursement
        this.instantPayout = instantPayout
        load()
    }

    override fun sendNetworkRequest() {
        val params = mutableMapOf<String, String>()
        // The relationship id comes from the constructor, so it is in every request.
        params["relationshipId"] = paypalId
        amount?.let {
            params["amount"] = it
        }
        fullDisbursement?.let {
            // Booleans go out as the strings "true" or "false", since the map holds only strings.
            params["isFullDisbursement"] = it.toString()
        }
        instantPayout?.let {
            params["instantPayout"] = it.toString()
        }
        mApiService.paypalWithdrawCheck(
            secAccountId,RequestBody.create(MediaTypes.JSON, JsonUtils.toJson(params))
        )
    }

    override fun loadSuccess(prompt: String?) {
        // successCallback runs only when a response object is present.
        response?.let { successCallback?.invoke(it) }
    }
}
