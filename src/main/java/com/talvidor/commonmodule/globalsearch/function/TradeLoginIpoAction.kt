/*
 * Click handler that binds a trade callback and navigates to the IPO center with regionId 6 only
 * on success. On failure it only logs a message.
 */
package com.talvidor.commonmodule.globalsearch.function

import android.content.Context
import android.view.View
import com.talvidor.commonmodule.route.RouteRegistry
import com.talvidor.commonmodule.trade.TradeCallback
import com.talvidor.commonmodule.trade.api.TradeService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.networkapi.logging.Logger2

object TradeLoginIpoAction: (View, Context) -> Unit {
    override fun invoke(v: View, context: Context) {
        // If TradeService is absent, the safe call skips binding, so neither callback branch ever
        // runs.
        getService(TradeService::class.java)?.bindTradeCallback(context, false, false, object : TradeCallback {
            override fun onSuccess() {
                RouteRegistry.navigate(context, "tradeapp://tradeapp.example/ipoCenter?regionId=6", "")
            }

            override fun onFailure() {
                Logger2.log("trade token is illegality")
            }
        })
    }
}
