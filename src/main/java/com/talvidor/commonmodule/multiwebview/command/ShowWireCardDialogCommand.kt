/*
 * Handles "showWireCardDialog" by asking TradeService to show an account for secAccountId, passing
 * along all bridge params. When the service calls back with a non-null result, the page gets a
 * javascript: call of its callback with that result as JSON.
 */
package com.talvidor.commonmodule.multiwebview.command

import android.content.Context
import android.view.View
import com.talvidor.commonmodule.multiwebview.bridge.CommandHandler
import com.talvidor.commonmodule.multiwebview.bridge.ErrorCallback
import com.talvidor.commonmodule.trade.api.TradeService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.codec.toJson2

class ShowWireCardDialogCommand : CommandHandler {
    override fun handle(context: Context?, sender: View?, params: Map<Any?, Any?>?, resultBack: ErrorCallback?) {
        val callback = params?.get("callback")?.toString() ?: ""
        // A missing or non-numeric secAccountId becomes -1.
        val secAccountId =
            params?.get("secAccountId")?.toString()?.toLongOrNull().orElse(-1L)
        val tradeService = getService(TradeService::class.java)
        // A null params map is passed on as an empty map.
        tradeService?.showAccountWithCallback(context, secAccountId, params ?: mapOf()) {
            // A null result sends nothing to the page.
            it?.let {
                val jsScript = "javascript:${callback}(${it.toJson2()})"
                resultBack?.onError(200, jsScript)
            }
        }
        // Success is reported without waiting for the service's callback.
        resultBack?.onResult(true)
    }

    override fun getAction(): String = "showWireCardDialog"
}
