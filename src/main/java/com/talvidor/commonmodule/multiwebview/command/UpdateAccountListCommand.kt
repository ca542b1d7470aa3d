/*
 * Handles "updateAccountList" by asking TradeService to load the watch list. When loadWatchList
 * calls back, the page gets its callback invoked with the list as JSON. Unlike getAccountList,
 * which reads getWatchList directly, the answer here comes only through the load callback.
 */
package com.talvidor.commonmodule.multiwebview.command

import android.content.Context
import android.view.View
import com.talvidor.commonmodule.multiwebview.bridge.CommandHandler
import com.talvidor.commonmodule.multiwebview.bridge.ErrorCallback
import com.talvidor.commonmodule.trade.api.TradeService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.codec.toJson2

class UpdateAccountListCommand : CommandHandler {
    override fun handle(context: Context?, sender: View?, params: Map<Any?, Any?>?, resultBack: ErrorCallback?) {

        val callback = params?.get("callback")?.toString() ?: ""
        val tradeService = getService(TradeService::class.java)
        tradeService?.loadWatchList {
            // A null list gives an empty argument, e.g. "javascript:cb()".
            val result = it?.toJson2() ?: ""
            val jsScript = "javascript:${callback}($result)"
            resultBack?.onError(200, jsScript)
        }
        // onResult(true) follows as soon as loadWatchList returns, without waiting for the list
        // callback.
        resultBack?.onResult(true)
    }

    override fun getAction(): String = "updateAccountList"
}
