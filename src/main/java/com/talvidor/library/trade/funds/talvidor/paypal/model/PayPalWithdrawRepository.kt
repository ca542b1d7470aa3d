/*
 * Submits a PayPal withdrawal for one account and linked relationship, and passes the resulting
 * PayoutStatus to successCallback. withdraw stores the amount, fee, payout flags, verification
 * inputs and serial id, then calls load. sendNetworkRequest nests the verification inputs under
 * "securityVerification", puts the rest at the top level, and serializes the map with
 * toRemoteJson.
 */
package com.talvidor.library.trade.funds.talvidor.paypal.model

import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.library.trade.funds.talvidor.paypal.payout.PayoutStatus
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterfaceKt
import com.talvidor.networkapi.logging.JsonUtils
import com.talvidor.networkapi.logging.SerialIdGenerator
import com.talvidor.networkapi.http.MediaTypes
import okhttp3.RequestBody

class PayPalWithdrawRepository(
    private val secAccountId:Long,
    private val paypalId:String,
    private val requestStateCallback:(LoadState) -> Unit,
    private val successCallback:((PayoutStatus) -> Unit)?
):AppRequestModel<USTradeApiInterfaceKt,PayoutStatus>(parentRequestState = requestStateCallback){

    private var amount:String? = null
    private var fee:String? = null
    private var instantPayout:Boolean? = null
    private var fullDisbursement:Boolean? = null
    private var method:String? = null
    private var captcha:String? = null
    private var password:String? = null
    private var questionAnswer:String? = null
    /**
     * This starts as a hex id from SerialIdGenerator and is replaced by the caller's value on each
     * withdraw call.
     */
    private var serialId = SerialIdGenerator.get().toHexString()

    /**
     * Only the verification inputs that are non-null are sent, so the caller passes just the ones
     * its method needs.
     */
    fun withdraw(amount:String,fee:String,fullDisbursement:Boolean,instantPayout:Boolean,method:String,captcha:String?
        ,password:String?,questionAnswer:String?,serialId:String){
        this.amount = amount
        this.fee = fee
        this.fullDisbursement = fullDisbursement
        this.instantPayout = instantPayout
        this.method = method
        this.captcha = captcha
        this.password = password
        this.questionAnswer = questionAnswer
        this.serialId = serialId
        load()
    }

    override fun sendNetworkRequest() {
        // With no amount or fee, no request is sent; this guard is what keeps the !! on amount and
        // fee from throwing.
        if(amount == null || fee == null){
            return
        }
        mApiService.paypalWithdrawals(
            secAccountId,
            RequestBody.create(MediaTypes.JSON, JsonUtils.toRemoteJson(mutableMapOf<String,Any>().apply {
                put("securityVerification",mutableMapOf<String,Any?>().apply {
                    // method is put even when null, unlike the three optional inputs below.
                    put("method",method)
                    captcha?.let {
                        put("captcha",it)
                    }
                    password?.let {
                        // The password is sent under the key "pwd".
                        put("pwd",it)
                    }
                    questionAnswer?.let {
                        put("questionAnswer",it)
                    }
                })
                this["serialId"] = serialId
                this["amount"] = amount!!
                this["fee"] = fee!!
                fullDisbursement?.let {
                    // Flags are sent as the strings "true" or "false".
                    this["isFullDisbursement"] = it.toString()
                }

                instantPayout?.let {
                    this["instantPayout"] = it.toString()
                }
                this["relationshipId"] = paypalId
            }))
        )
    }

    override fun loadSuccess(prompt: String?) {
        response?.let { successCallback?.invoke(it) }
    }
}
