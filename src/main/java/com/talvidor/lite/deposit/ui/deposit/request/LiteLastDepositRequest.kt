/*
 * Fetches the last deposit for an account through the deposit API and passes the result to an
 * optional callback.
 */
package com.talvidor.lite.deposit.ui.deposit.request

import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.lite.deposit.request.LiteDepositInterface
import com.talvidor.lite.deposit.ui.deposit.bean.LastDepositInfo

class LiteLastDepositRequest(
    private val secAccountId: Long,
    private val successCallback: ((LastDepositInfo?) -> Unit)?
) : AppRequestModel<LiteDepositInterface, LastDepositInfo>() {

    override fun loadSuccess(prompt: String?) {
        // The response is forwarded even when null, so callers must treat null as no deposit; the
        // view then falls back to the ACH account.
        successCallback?.invoke(response)
    }

    override fun sendNetworkRequest() {
        mApiService.getLastDeposit(secAccountId)
    }
}
