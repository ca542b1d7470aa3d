/*
 * Requests the amount available to withdraw for one account id through the US trade API.
 * sendNetworkRequest starts the call. loadSuccess passes the response to the success callback,
 * while failures and load states go to the base class.
 */
package com.talvidor.library.broker.talvidor.account.viewmodel.model

import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.library.tradenetwork.bean.AvailableFundsInfo
import com.talvidor.library.tradenetwork.model.TradeRequestModel
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterface

class AvailableFundsModel(
    private val secAccountId: Long,
    private val successCallback: (AvailableFundsInfo?) -> Unit,
    private val failureCallback: (errCode: Int, msg: String) -> Unit = { _, _ -> },
    requestState: (loadState: LoadState) -> Unit = {}
) : TradeRequestModel<USTradeApiInterface, AvailableFundsInfo>(failureCallback, requestState) {

    override fun loadSuccess(prompt: String?) {
        // The response may be null, which is why the callback takes a nullable value.
        successCallback.invoke(response)
    }

    override fun sendNetworkRequest() {
        apiService.getAvailableToWithdraw(secAccountId)
    }

}
