/*
 * Base ticker cache holding bounded per-ticker data and a grouping of ticker ids by integer key,
 * plus a builder that turns quotes into a list response.
 */
package com.talvidor.datamodule.ticker.cache

import androidx.collection.LruCache
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.datamodule.ticker.TickerData
import com.talvidor.datamodule.ticker.TickerListResponse
import java.util.concurrent.ConcurrentHashMap

open class TickerDataCache {
    /**
     * Holds at most 200 entries, and LruCache evicts the least recently used entry when a new one
     * exceeds that.
     */
    private val tickerCache = LruCache<String, TickerData>(200)
    private val tickerIdsByKey: MutableMap<Int, Set<String>> = ConcurrentHashMap()


    /**
     * A null or empty list gives an empty response that still carries the cached flag. Null
     * entries are skipped, so [q1, null, q2] yields two TickerData. Any Throwable stops the loop,
     * and the partly built list is returned.
     */
    fun buildTickerList(cached: Boolean, quoteList: List<TickerQuote?>?): TickerListResponse {
        val tickerList = TickerListResponse()
        tickerList.setFromCache(cached)
        try {
            if (quoteList != null && !quoteList.isEmpty()) {
                for (it in quoteList) {
                    if (it == null) continue
                    val newTickerData = TickerData(it.tickerId)
                    newTickerData.setQuote(it)
                    tickerList.addTickerData(newTickerData)
                }
            }
        } catch (ignored: Throwable) {
        }
        return tickerList
    }

}
