/*
 * Handles "/changeAccountType" links directly in jump rather than by building a URL. It reads an
 * integer brokerId from the query string and asks the registered TradeService to prompt a trade
 * action for that broker.
 */
package com.talvidor.commonmodule.route

import android.content.Context
import android.net.Uri
import android.view.View
import com.talvidor.commonmodule.trade.api.TradeService
import com.talvidor.core.framework.service.ServiceRegistry

class ChangeAccountTypeRoute : BaseJumpHandler() {

    override fun getPath(): String {
        return "/changeAccountType"
    }

    override fun buildUrl(url: String?, title: String?, index: Int, paramDataStr: String?): String {
        return ""
    }

    override fun jump(
        view: View?, context: Context?, url: String?, title: String?,
        index: Int, paramDataStr: String?, needLogin: Boolean, userGuid: String?
    ): Boolean {
        return try {
            val uri = Uri.parse(url)
            // A missing TradeService counts as handled (true), unlike a missing context or
            // brokerId.
            val tradeService = ServiceRegistry.getInstance().getService(TradeService::class.java) ?: return true
            context ?: return false
            val brokerIdStr = uri.getQueryParameter("brokerId") ?: return false
            // A non-numeric value such as "brokerId=abc" fails toIntOrNull and returns false.
            val brokerId = brokerIdStr.toIntOrNull() ?: return false
            tradeService.promptTradeAction(context, brokerId)
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}
