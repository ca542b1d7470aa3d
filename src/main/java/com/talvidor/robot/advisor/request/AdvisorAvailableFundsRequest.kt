/*
 * Wraps one available-funds call for the given secAccountId and brokerSecAccountId, passing the
 * AvailableFunds to success and sending failures and load-state changes to the optional callbacks.
 */
package com.talvidor.robot.advisor.request

import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.library.tradenetwork.model.TradeRequestModel

/** Requests the available funds of an advisor account. */
class AdvisorAvailableFundsRequest(
    private val secAccountId: Long,
    private val brokerSecAccountId: Long,
    private val success: (AvailableFunds) -> Unit,
    parentFailure: (code: Int, msg: String) -> Unit = { _, _ -> },
    requestState: (state: LoadState) -> Unit = {}
) : TradeRequestModel<RobotAdvisorInterface, AvailableFunds>(parentFailure, requestState) {
    override fun sendNetworkRequest() {
        apiService.getAvailableFunds(secAccountId, brokerSecAccountId)
    }
    // Asserts that response is non-null, so a null response throws here.
    override fun loadSuccess(prompt: String?) { success(response!!) }
}
