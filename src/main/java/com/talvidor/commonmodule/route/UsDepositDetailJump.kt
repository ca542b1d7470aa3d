/*
 * Handles the deposit detail route by reading brokerId and id from the URL and passing them, with
 * the context, to the trade service's toast method.
 */
package com.talvidor.commonmodule.route

import android.content.Context
import android.net.Uri
import android.view.View
import com.talvidor.commonmodule.trade.api.TradeService
import com.talvidor.core.framework.service.ServiceRegistry

class UsDepositDetailJump : BaseJumpHandler() {
    override fun handleJump(
        view: View?,
        context: Context?,
        url: String?,
        title: String?,
        code: Int,
        paramDataStr: String?,
        flag: Boolean,
        extra: String?
    ): Boolean {
        try {
            //"talvidor://usDepositDetail?brokerId=41&&id=813138193285406720"
            var uri = Uri.parse(url)
            val tradeService = ServiceRegistry.getInstance().getService(TradeService::class.java)
            // If no trade service is registered, this block is skipped and the method still
            // returns true.
            tradeService?.also {
                // Inside the block, a null context, a missing or non-integer brokerId, or a
                // missing id each return false.
                if (context == null) {
                    return false
                }
                val brokerId = uri.getQueryParameter("brokerId")?.toIntOrNull() ?: return false
                val id = uri.getQueryParameter("id") ?: return false
                // brokerId=41 parses to the Int 41, while id stays a String, so long digit strings
                // are passed through unchanged.
                tradeService.showTradeToast(context, brokerId, id)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Exceptions are logged and reported as false.
            return false
        }
        return true
    }

    override fun getRoutePath(): String {
        return "/usDepositDetail"
    }

    override fun resolveUrl(url: String?, title: String?, code: Int, paramDataStr: String?): String {
        return ""
    }
}
