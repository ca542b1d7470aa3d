/*
 * Click handler that binds a trade callback. Only on success does it open trade help and store
 * false under two label keys. Failure does nothing, and a missing TradeService skips the whole
 * flow.
 */
package com.talvidor.commonmodule.globalsearch.function

import android.content.Context
import android.view.View
import com.talvidor.commonmodule.trade.TradeCallback
import com.talvidor.commonmodule.trade.api.TradeService
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.prefs.put

object FunctionLabelTradeAction: (View, Context) -> Unit {
    override fun invoke(v: View, context: Context) {
        getService(TradeService::class.java)?.let { tradeService ->
            tradeService.bindTradeCallback(context, false, false, object : TradeCallback {
                override fun onSuccess() {
                    tradeService.openTradeHelp(context)
                    ("function_new_label_" + (getService(LoginService::class.java)?.getUsername() ?: "")).put(false)
                    FunctionItemMapper.getFunctionLabel(GlobalSearchFunction.ASSISTANT).put(false)
                }

                override fun onFailure() {
                }
            })
        }
    }
}
