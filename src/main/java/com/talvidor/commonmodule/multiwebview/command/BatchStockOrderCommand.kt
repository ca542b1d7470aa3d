/*
 * Handles the "batchStockOrder" bridge action by asking CommunityUiService to open its "webview"
 * route with the page's parameters. When context is null, nothing is opened and no result is
 * reported.
 */
package com.talvidor.commonmodule.multiwebview.command

import android.content.Context
import android.view.View
import com.talvidor.commonmodule.multiwebview.bridge.CommandHandler
import com.talvidor.commonmodule.multiwebview.bridge.ErrorCallback
import com.talvidor.core.framework.service.services.session.CommunityUiService
import com.talvidor.core.ktx.app.service.getService

class BatchStockOrderCommand : CommandHandler {
    override fun handle(context: Context?, sender: View?, params: Map<Any?, Any?>?, resultBack: ErrorCallback?) {
        context?.let { ctx ->
            val communityService = getService(CommunityUiService::class.java)
            // as? only checks that params is a Map; the String key and value types are not checked
            // at runtime, so the page's entries pass through as sent.
            communityService?.openUrl(ctx, "webview", params as? Map<String, String>)
            resultBack?.onResult(true)
        }
    }

    override fun getAction(): String = "batchStockOrder"
}
