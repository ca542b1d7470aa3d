/*
 * Fetches one transfer record through the US trade API, using the account's securities id and the
 * transfer id, then hands the record to the success callback. Failure and load-state callbacks go
 * to the base request model.
 */
package com.talvidor.robot.advisor.request

import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.TransferRecord2
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterface

class TransferDetailRequest(
    private val id: String,
    private val accountInfo: AccountInfo,
    private val success: (TransferRecord2) -> Unit,
    parentFailure: (Int, String) -> Unit = { _, _ -> },
    parentRequestState: ((LoadState) -> Unit) = {}
) : AppRequestModel<USTradeApiInterface, TransferRecord2>(parentFailure, parentRequestState) {

    override fun sendNetworkRequest() {
        apiService.queryTransferDetail(accountInfo.secAccountId, id)
    }

    override fun loadSuccess(prompt: String?) {
        // The non-null assertion throws if the base class has not set response by the time it
        // reports success.
        success.invoke(response!!)
    }
}
