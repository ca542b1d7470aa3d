/*
 * Handles the trade web route. It extracts the loadUrl query parameter and opens it through the
 * trade service only when the web view trust manager accepts its host. The Boolean result reports
 * whether that check passed.
 */
package com.talvidor.commonmodule.route

import android.content.Context
import android.net.Uri
import android.view.View
import com.talvidor.commonmodule.trade.api.TradeService
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.networkapi.webview.WebViewTrustManager

class TradeWebJump : BaseJumpHandler() {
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
            var uri = Uri.parse(url)
            val tradeService = ServiceRegistry.getInstance().getService(TradeService::class.java)
            val queryUrl = uri.getQueryParameter("loadUrl")
            // An untrusted host returns false without opening anything. A missing trade service
            // still returns true, because the call is skipped by the safe call.
            return if (WebViewTrustManager.getInstance().isTrustedHost(queryUrl)) {
                // isNeedHelp defaults to true when absent; Android treats the values false and 0
                // as false.
                tradeService?.openTradeWithFlag(
                    context,
                    queryUrl,
                    uri.getBooleanQueryParameter("isNeedHelp", true)
                )
                true
            } else {
                false
            }

        } catch (e: Exception) {
            e.printStackTrace()
            // Parse or lookup failures are logged and reported as false.
            return false
        }
    }

    override fun getRoutePath(): String {
        return "/tradeWeb"
    }

    override fun resolveUrl(url: String?, title: String?, code: Int, paramDataStr: String?): String {
        return ""
    }
}
