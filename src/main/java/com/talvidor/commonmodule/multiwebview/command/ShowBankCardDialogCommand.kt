/*
 * Bridge command that asks TradeService to open the bank-card binding dialog for an account.
 * Whatever that dialog returns is relayed to the page's callback.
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

/**
 * 显示输入绑定银行卡号的弹窗
 */
class ShowBankCardDialogCommand : CommandHandler {
    override fun getAction() = "showBankCardDialog"

    override fun handle(context: Context?, view: View?, params: Map<Any?, Any?>?, resultBack: ErrorCallback?) {
        val callbackName = params?.get("callback")?.toString() ?: ""
        // A missing or non-numeric secAccountId becomes -1.
        val secAccountId = params?.get("secAccountId")?.toString()?.toLongOrNull().orElse(-1L)
        // Null results are dropped. Other results are JSON-encoded and sent as
        // javascript:callback(json) through onError with code 200, which can happen after the
        // onResult below.
        val callback: (Any?) -> Unit = { result ->
            if (result != null) {
                val handledScript = "javascript:${callbackName}(${result.toJson2()})"
                resultBack?.onError(200, handledScript)
            }
        }
        // A null params map is replaced by an empty one before being passed on.
        getService(TradeService::class.java)?.openAccountWithCallback(context, secAccountId, params ?: emptyMap(), callback)
        // Success is reported right after the request, before the dialog returns anything, and
        // even when TradeService is absent.
        resultBack?.onResult(true)
    }
}
