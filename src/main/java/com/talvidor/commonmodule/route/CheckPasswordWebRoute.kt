/*
 * Handles "/checkPasswordWeb" by taking a loadUrl query parameter and rejecting it unless
 * WebViewTrustManager accepts its host. It then binds a trade callback through TradeService, and
 * the page opens only when that callback reports success. jump returns true as soon as the
 * callback is bound, before the outcome is known.
 */
package com.talvidor.commonmodule.route

import android.content.Context
import android.net.Uri
import android.view.View
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.trade.TradeCallback
import com.talvidor.commonmodule.trade.api.TradeService
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.networkapi.webview.WebViewTrustManager

// 仅对可信的 loadUrl，在交易回调成功后打开该网页
class CheckPasswordWebRoute : BaseJumpHandler() {

    override fun getPath(): String {
        return "/checkPasswordWeb"
    }

    override fun buildUrl(url: String?, title: String?, index: Int, paramDataStr: String?): String {
        return ""
    }

    override fun jump(
        view: View?, context: Context?, url: String?, title: String?,
        index: Int, paramDataStr: String?, needLogin: Boolean, userGuid: String?
    ): Boolean {
        try {
            // A null or empty url skips everything and falls through to return false.
            if (url != null && url.isNotEmpty()) {
                val loadUrl: String? = Uri.parse(url).getQueryParameter("loadUrl")
                // The trust check comes before any service lookup, so an untrusted loadUrl never
                // reaches the trade flow.
                if (!WebViewTrustManager.getInstance().isTrustedHost(loadUrl)) {
                    return false
                }
                val tradeService = ServiceRegistry.getInstance().getService(
                    TradeService::class.java
                ) ?: return true
                context ?: return false
                tradeService.bindTradeCallback(context, false, false, object : TradeCallback {
                    override fun onSuccess() {
                        // Runs later, on success: the trusted loadUrl is wrapped by
                        // ActionCollection.pageUrl with an empty title and opened with the
                        // captured view and context.
                        openUrl(view, context, ActionCollection.pageUrl(loadUrl, ""), needLogin, userGuid)
                    }

                    // Failure is ignored, so no page opens and the caller is not told.
                    override fun onFailure() {
                    }
                })
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }
}
