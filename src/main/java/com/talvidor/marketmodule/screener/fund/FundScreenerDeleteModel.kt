/*
 * Sends a delete request for one fund screener by its id. The base request model routes errors to
 * failure.
 */
package com.talvidor.marketmodule.screener.fund

import com.talvidor.commonmodule.networkinterface.tradeapi.USFundTradeApiInterface
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.ktx.cast.orElse

class FundScreenerDeleteModel(
    private val id: String,
    private val success: (String) -> Unit,
    failure: (code: Int, msg: String?) -> Unit
) : AppRequestModel<USFundTradeApiInterface, String>(failure) {

    override fun loadSuccess(prompt: String?) {
        // Success gets the response combined through orElse with the requested id.
        success(response orElse id)
    }

    override fun sendNetworkRequest() {
        mApiService.deleteFundScreener(id)
    }
}
