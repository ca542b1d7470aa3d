/*
 * Builds a JSON body from the transfer fields, posts it against secAccountId and hands the
 * InnerTransferResult to success.
 */
package com.talvidor.robot.advisor.request

import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.ktx.codec.toJson2
import com.talvidor.library.tradenetwork.model.TradeRequestModel
import com.talvidor.networkapi.http.MediaTypes
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Moves cash between a brokerage account and the advisor account, in the direction given by
 * [isDeposit]. The amount is sent as a string.
 */
class AdvisorCashInnerTransferRequest(
    private val secAccountId: Long,
    private val brokerSecAccountId: Long,
    private val isDeposit: Boolean,
    private val amount: String,
    private val serialId: String,
    private val success: (InnerTransferResult) -> Unit,
    parentFailure: (code: Int, msg: String) -> Unit = { _, _ -> },
    requestState: (state: LoadState) -> Unit = {}
) : TradeRequestModel<RobotAdvisorInterface, InnerTransferResult>(parentFailure, requestState) {

    override fun sendNetworkRequest() {
        // The body holds brokerSecAccountId, direction, amount and serialId, while secAccountId is
        // passed as a separate argument; direction is DEPOSIT when isDeposit is true and WITHDRAW
        // otherwise, so false always means a withdrawal.
        val body = mapOf(
            "brokerSecAccountId" to brokerSecAccountId,
            "direction" to if (isDeposit) "DEPOSIT" else "WITHDRAW",
            "amount" to amount,
            "serialId" to serialId
        ).toJson2().toRequestBody(MediaTypes.JSON)
        apiService.cashInnerTransfer(secAccountId, body)
    }

    // Asserts that response is non-null, so a null response throws here.
    override fun loadSuccess(prompt: String?) { success(response!!) }
}
