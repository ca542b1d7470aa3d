/*
 * Wraps one cash-transfer-detail call keyed by secAccountId and transferId, passing the
 * TransferDetail to success; failures and load states go to optional callbacks that default to
 * doing nothing.
 */
package com.talvidor.robot.advisor.request

import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.library.tradenetwork.model.TradeRequestModel

/** Requests the detail of a cash transfer of an advisor account. */
class AdvisorCashTransferDetailRequest(
    private val secAccountId: Long,
    private val transferId: String,
    private val success: (TransferDetail) -> Unit,
    parentFailure: (code: Int, msg: String) -> Unit = { _, _ -> },
    requestState: (state: LoadState) -> Unit = {}
) : TradeRequestModel<RobotAdvisorInterface, TransferDetail>(parentFailure, requestState) {
    override fun sendNetworkRequest() {
        apiService.cashTransferDetail(secAccountId, transferId)
    }
    // A null response throws here.
    override fun loadSuccess(prompt: String?) { success(response!!) }
}
