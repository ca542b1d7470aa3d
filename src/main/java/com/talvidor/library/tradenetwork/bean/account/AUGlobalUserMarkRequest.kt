/*
 * Calls globalUserMark on the AU trade API for one account id and passes the Boolean reply to the
 * success callback; failures go to a handler that defaults to doing nothing.
 */
package com.talvidor.library.tradenetwork.bean.account

import com.talvidor.core.ktx.app.cache.keyWithPrefix
import com.talvidor.core.ktx.cast.className
import com.talvidor.core.ktx.cast.orFalse
import com.talvidor.library.tradenetwork.model.TradeRequestModel
import com.talvidor.library.tradenetwork.tradeapi.au.AuTradeApiInterfaceKt

class AUGlobalUserMarkRequest(
    private val secAccountId: Long,
    private val success: (Boolean) -> Unit,
    failure: ((Int, String) -> Unit) = { _, _ -> }
) : TradeRequestModel<AuTradeApiInterfaceKt, Boolean>(failure) {

    override fun loadSuccess(prompt: String?) {
        // orFalse turns the nullable response into the non-null Boolean that the success callback
        // requires.
        success(response.orFalse())
    }

    override fun sendNetworkRequest() {
        apiService.globalUserMark(secAccountId)
    }

    override fun getCacheFileName(): String = className().keyWithPrefix()
}
