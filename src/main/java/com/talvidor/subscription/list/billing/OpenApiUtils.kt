/*
 * Enables the OpenAPI feature only when the A/B flag is on and a TradeService is present and
 * connected.
 */
@file:JvmName("OpenApiUtils")

package com.talvidor.subscription.list.billing

import com.talvidor.commonmodule.abtest.ABTestManager
import com.talvidor.commonmodule.trade.api.TradeService
import com.talvidor.core.ktx.app.service.getService

fun isOpenApiEnabled(): Boolean {
    return ABTestManager.getInstance().isHkSubscriptionOpenApiEnabled() &&
            getService(TradeService::class.java)?.isTradeConnected() == true
}
