/*
 * Bridge command that passes a broker id and a type from the page to TradeService.setTradeTip. It
 * does nothing when that service is not registered.
 */
package com.talvidor.commonmodule.multiwebview.command

import android.content.Context
import android.view.View
import com.talvidor.commonmodule.multiwebview.bridge.CommandHandler
import com.talvidor.commonmodule.multiwebview.bridge.ErrorCallback
import com.talvidor.commonmodule.trade.api.TradeService
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.service.ServiceRegistry

/**
 * 刷新交易权限
 */
class RefreshPermissionCommand : CommandHandler {
    override fun getAction(): String = "refreshPermission"

    override fun handle(context: Context?, view: View?, params: Map<Any?, Any?>?, resultBack: ErrorCallback?) {
        // For a missing key, toString() yields the text "null", so the id then depends on how
        // NumberUtils.toInt handles that text.
        val brokerId = NumberUtils.toInt(params?.get("brokerId").toString())
        ServiceRegistry.getInstance().getService(TradeService::class.java)?.let {
            // A missing type is passed as null, and no result is reported to the page.
            it.setTradeTip(brokerId, params?.get("type")?.toString())
        }
    }
}
