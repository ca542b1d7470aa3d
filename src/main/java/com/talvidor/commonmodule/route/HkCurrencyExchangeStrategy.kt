/*
 * Starts a trade session through TradeService for the HK currency exchange route. A null context
 * or an exception gives false. A missing service still gives true, because the safe call just
 * skips the start. buildUrl is unused and returns an empty string.
 */
package com.talvidor.commonmodule.route

import android.content.Context
import android.view.View
import com.talvidor.commonmodule.trade.api.TradeService
import com.talvidor.core.framework.service.ServiceRegistry

class HkCurrencyExchangeStrategy:BaseJumpHandler() {
    override fun getPath() = "/hkCurrencyExchange"

    override fun openPage(
        view: View?,
        context: Context?,
        url: String?,
        title: String?,
        index: Int,
        paramDataStr: String?,
        appendParam: Boolean,
        jumpExtra: String?
    ): Boolean {
        try {
            val tradeService =
                ServiceRegistry.getInstance().getService(TradeService::class.java)
            tradeService?.startTradeSession(context ?: return false)
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    override fun buildUrl(url: String?, title: String?, index: Int, paramDataStr: String?): String? {
        return ""
    }
}
