package com.talvidor.library.broker.common.ticker.position

import com.talvidor.library.trade.model.TradeMultiItem
import java.util.concurrent.ConcurrentHashMap

/**
 * The last position rows built for an account and ticker, kept in memory so a reopened position
 * page shows them at once while it loads afresh.
 */
class PositionCache private constructor() {

    private val cache = ConcurrentHashMap<String, List<TradeMultiItem>>()

    companion object {
        private val cached by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { PositionCache() }

        @JvmStatic
        fun getInstance(): PositionCache = cached
    }

    private fun key(secAccountId: Long, tickerId: String?) = "$secAccountId:$tickerId"

    fun get(secAccountId: Long, tickerId: String?): List<TradeMultiItem>? = cache[key(secAccountId, tickerId)]

    fun put(secAccountId: Long, tickerId: String?, items: List<TradeMultiItem>) {
        cache[key(secAccountId, tickerId)] = items
    }
}
