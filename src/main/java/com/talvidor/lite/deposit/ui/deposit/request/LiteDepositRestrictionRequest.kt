/*
 * Fetches account restriction info for a securities account and hands it to an optional callback.
 */
package com.talvidor.lite.deposit.ui.deposit.request

import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.library.tradenetwork.bean.RestrictionInfo
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterface

class LiteDepositRestrictionRequest(
    private val secAccountId: Long,
    private val successCallback: ((RestrictionInfo) -> Unit)?
) : AppRequestModel<USTradeApiInterface, RestrictionInfo>() {

    override fun sendNetworkRequest() {
        // The second argument is a fixed code sent as it stands.
        mApiService.getAccountRestriction(secAccountId, "R_ADR")
    }

    override fun loadSuccess(prompt: String?) {
        // The callback runs only when a response object exists, unlike the deposit requests, which
        // pass a possible null through.
        response?.let { successCallback?.invoke(it) }
    }
}
