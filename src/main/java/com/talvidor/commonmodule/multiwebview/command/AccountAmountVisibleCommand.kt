/*
 * Handles the "accountAmountVisible" web bridge action. It reads a JS callback name and an
 * optional "visible" flag, then asks TradeService to check the trade agreement. When the service's
 * lambda runs, its value is wrapped as a javascript: call of that callback and handed to
 * resultBack.onError with code 200.
 */
package com.talvidor.commonmodule.multiwebview.command

import android.content.Context
import android.view.View
import com.talvidor.commonmodule.multiwebview.bridge.CommandHandler
import com.talvidor.commonmodule.multiwebview.bridge.ErrorCallback
import com.talvidor.commonmodule.trade.api.TradeService
import com.talvidor.core.ktx.app.service.getService

class AccountAmountVisibleCommand : CommandHandler {
    override fun handle(context: Context?, sender: View?, params: Map<Any?, Any?>?, resultBack: ErrorCallback?) {

        val callback = params?.get("callback")?.toString() ?: ""
        // toBooleanStrictOrNull accepts only "true" or "false"; other text such as "True" or "1"
        // becomes null, and null is passed on unchanged.
        val visible = params?.get("visible")?.toString()?.toBooleanStrictOrNull()
        val tradeService = getService(TradeService::class.java)
        tradeService?.checkTradeAgreement(context, visible) {
            val jsScript = "javascript:$callback($it)"
            resultBack?.onError(200, jsScript)
        }
        // Success is reported as soon as checkTradeAgreement returns, without waiting for its
        // lambda.
        resultBack?.onResult(true)
    }

    override fun getAction(): String = "accountAmountVisible"
}
