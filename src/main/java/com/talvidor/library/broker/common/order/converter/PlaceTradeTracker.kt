/*
 * Sends place-trade analytics events, and only when the app runs in the global region.
 * trackPlaceTrade sends the generic all_placetrade event with the ticker's symbol and id, then at
 * most one type-specific event. trackDefaultPlaceTrade sends the generic and option events without
 * ticker data. Both report each event to both StatisticsManager and Firebase, and runCatching
 * swallows any exception so tracking never interrupts order placement.
 */
package com.talvidor.library.broker.common.order.converter

import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.core.statistics.StatisticsManager

/**
 * Place trade tracker.
 */
object PlaceTradeTracker {
@JvmStatic
fun trackPlaceTrade(ticker: TickerBase) {
    if (BaseApplication.instance.isGlobalRegion) {
        runCatching {
            StatisticsManager.reportEventWithParams("all_placetrade", ticker.symbol, ticker.tickerId, "product")
            StatisticsManager.reportEventToFirebase("all_placetrade", null);
            // The checks run in order, so a ticker flagged as both crypto and ETF reports only
            // crypto_placetrade. A ticker matching none of the three gets null and no second
            // event.
            val key: String? = when {
                ticker.isCrypto -> "crypto_placetrade"
                ticker.isETF -> "ETF_placetrade"
                ticker.isStock -> "stock_placetrade"
                else -> null
            }
            if (key != null) {
                StatisticsManager.reportEventWithParams(key, ticker.symbol, ticker.tickerId, "product")
                StatisticsManager.reportEventToFirebase(key, null)
            }
        }
    }
}
@JvmStatic
fun trackDefaultPlaceTrade() {
    if (BaseApplication.instance.isGlobalRegion) {
        runCatching {
            StatisticsManager.reportEventWithMap("all_placetrade", null);
            StatisticsManager.reportEventToFirebase("all_placetrade", null);
            StatisticsManager.reportEventWithMap("option_placetrade", null);
            StatisticsManager.reportEventToFirebase("option_placetrade", null);
        }
    }
}
}
