/*
 * Hands the IPO order detail route to TradeService.isTradeAllowed with the context, the URL and
 * -1, and returns its answer. It returns false when no TradeService is registered. buildUrl is
 * unused and returns an empty string.
 */
package com.talvidor.commonmodule.route

import android.content.Context
import android.view.View
import com.talvidor.commonmodule.trade.api.TradeService
import com.talvidor.core.framework.service.ServiceRegistry

class TradeIpoOrderDetailStrategy : BaseJumpHandler() {
    override fun getPath() = "/tradeIPOOrderDetail"
    override fun buildUrl(url: String?, title: String?, index: Int, paramDataStr: String?): String? {
        return ""
    }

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
        return ServiceRegistry.getInstance()
            .getService(TradeService::class.java)
            ?.isTradeAllowed(context, url, -1) ?: false
    }

}
