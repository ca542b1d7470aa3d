/*
 * Opens the trade entry screen through the registered TradeService for the fund-list route, and
 * only for a brokerId of 9. buildUrl is unused here and returns an empty string.
 */
package com.talvidor.commonmodule.route

import android.content.Context
import android.net.Uri
import android.view.View
import com.talvidor.commonmodule.trade.api.TradeService
import com.talvidor.core.framework.service.ServiceRegistry

class FundListGeneralStrategy:BaseJumpHandler() {
    override fun getPath() = "/fundListGeneral"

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
            val uri = Uri.parse(url)
            val tradeService =
                ServiceRegistry.getInstance().getService(TradeService::class.java)
            // A missing, non-numeric or different brokerId returns false. If TradeService is not
            // registered, the safe call yields null, so the trailing elvis also returns false. A
            // null context returns false before the service is called.
            uri.getQueryParameter("brokerId")?.toIntOrNull()?.let {
                if (it == 9) {
                    tradeService?.showTradeEntryWithType(context ?: return false, it)
                } else {
                    return false
                }
            } ?: return false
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
