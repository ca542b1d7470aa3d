/*
 * Fetches the details of a single bank account for a securities account. The account id, bank
 * account type and bank account id are passed to the API, and the result is cached under a key
 * built from all three. The success callback runs only when a response body is present.
 */
package com.talvidor.lite.deposit.ui.bank.request

import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.ktx.app.cache.prefixKey
import com.talvidor.core.ktx.cast.className
import com.talvidor.library.tradenetwork.bean.AchAccount
import com.talvidor.library.tradenetwork.model.TradeRequestModel
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterface

class LiteBankAccountInfoRequest(
    private val secAccountId: Long,
    private val bankAccountType: String,
    private val bankAccountId: String,
    private val success: (AchAccount) -> Unit,
    requestState: (LoadState) -> Unit = {},
    failure: (Int, String) -> Unit = { _, _ -> },
) : TradeRequestModel<USTradeApiInterface, AchAccount>(failure, requestState) {

    override fun loadSuccess(msg: String?) {
        response?.let { success(it) }
    }

    override fun sendNetworkRequest() {
        apiService.queryAchAcctDetailsNew(secAccountId, bankAccountType, bankAccountId)
    }

    // The key joins the class name with all three ids, so each account and type pair gets its own
    // cache entry.
    override fun getCacheFileName(): String {
        return prefixKey("${className()}_${secAccountId}_${bankAccountId}_${bankAccountType}")
    }

    override val cacheTimeOut: Long
        get() = 5 * 60 * 1000

}
