/*
 * Loads the bound deposit channels for one securities account through `TradeRequestModel` and
 * hands the outcome to the callbacks. Results are cached for five minutes under a key built from
 * the class, the account and the current user.
 */
package com.talvidor.lite.deposit.request

import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.ktx.cast.className
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.utils.AccountUtils
import com.talvidor.library.tradenetwork.model.TradeRequestModel
import com.talvidor.lite.deposit.request.bean.DepositChannels

class LiteCardListRequest(
    private val secAccountId: Long,
    private val success: (DepositChannels) -> Unit,
    private val failure: (String, String) -> Unit = { _, _ -> },
    requestState: (LoadState) -> Unit = {},
) : TradeRequestModel<LiteDepositInterface, DepositChannels>(parentRequestState = requestState) {
    override fun loadFailure(responseCode: Int, prompt: String?) {
        super.loadFailure(responseCode, prompt)
        // The server's error code and message are used when present. Otherwise the code falls back
        // to the HTTP code and the message to the prompt, with null turning into an empty string.
        val code = errorResponse?.code.orElse(responseCode.toString())
        val msg = errorResponse?.msg.orElse(prompt)
        failure(code, msg ?: "")
    }

    override fun loadSuccess(prompt: String?) {
        val data = response
        // A null response calls neither `success` nor `failure`.
        data?.let { success(it) }
    }

    override fun sendNetworkRequest() {
        apiService.bindCardList(secAccountId)
    }

    override fun getCacheFileName(): String {
        // The key has the form `className_secAccountId_uuid`. With no current uuid it ends in `_`,
        // so every request without a user shares one key per account.
        return "${this.className()}_${secAccountId}_${AccountUtils.getCurrentUuid() ?: ""}"
    }

    override val cacheTimeOut: Long = 1000L * 60 * 5 //5分钟

}
