/*
 * Keeps two newest-first lists for wealth search, visited tickers and typed keywords, in memory
 * and mirrors them as JSON to the "module_wealth_searcht" preference store. Each list is read from
 * storage on first use and held to at most 10 entries, with the newest at index 0. Every change
 * rewrites the whole list through ThreadUtils.postDelayed2. queryFundInfo merges fresh fund data
 * into the saved visits and returns only the quotes that have a name, an exchange code and a
 * display symbol.
 */
package com.talvidor.commonmodule.globalsearch.wealth

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.talvidor.commonmodule.globalsearch.wealth.model.QueryFundInfoModel
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.ktx.thread.ThreadUtils
import com.talvidor.core.ktx.collection.orEmpty
import com.talvidor.core.ktx.prefs.get
import com.talvidor.core.ktx.prefs.put
import com.talvidor.networkapi.logging.JsonUtils

class WealthSearchHistory private constructor() {
    companion object {
        @get:JvmName("lazyInstance")
        private val instance: WealthSearchHistory by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { WealthSearchHistory() }

        @JvmStatic
        fun getInstance(): WealthSearchHistory = instance
    }

    private val lock = Object()
    /**
     * Set only by the load methods, so storage is read once per instance.
     */
    private var visitLoaded = false
    private var recentLoaded = false

    private val visitList = mutableListOf<TickerQuote>()

    private val recentList = mutableListOf<String>()

    // Refreshes the saved visits with fresh fund info and returns those with complete display data
    fun queryFundInfo(callback: (MutableList<TickerQuote>) -> Any) {
        if (!visitLoaded) loadVisitList()
        // Example: visits with tickerIds 5 and 9 give "5,9", and visits without a tickerId are
        // left out of the query.
        val ids = visitList.mapNotNull { it.tickerId }.joinToString(",")
        if (ids.isNotEmpty()) {
            val fundInfoRst = QueryFundInfoModel(ids, {
                it.data.orEmpty().forEach { group ->
                    val savedGroup = visitList.firstOrNull { it.tickerId == group.tickerId }
                    savedGroup?.run {
                        // copyFields writes into the saved quote in place, so the merged data
                        // stays in visitList and goes to storage the next time the list is saved.
                        copyFields(this, group)
                    }
                }

                val list = visitList.filter { quote ->
                    quote.name.isNullOrEmpty().not() && quote.exchangeCode.isNullOrEmpty().not() && quote.disSymbol.isNullOrEmpty().not()
                }
                callback(list.toMutableList())
            }) { _, _ ->
                callback(mutableListOf())
            }
            // Nothing is fetched until refresh runs. The result then arrives through the success
            // lambda above or, on failure, as an empty list.
            fundInfoRst.refresh()
        } else {
            callback(mutableListOf())
        }
    }

    private fun loadVisitList() {
        // Gson returns null for empty input, orEmpty turns that into an empty list, and take(10)
        // trims stored data longer than 10.
        val cacheData = "wealth_visit_list".get("", "module_wealth_searcht").orEmpty()
        val list = Gson().fromJson<ArrayList<TickerQuote>>(
            cacheData, object : TypeToken<ArrayList<TickerQuote>>() {}.type
        ).orEmpty()
        visitList.clear()
        visitList.addAll(list.take(10))
        visitLoaded = true
    }

    // Keeps at most 10 visits, newest first
    fun addVisit(quote: TickerQuote?) {
        quote ?: return
        if (quote.name.isNullOrEmpty() || quote.exchangeCode.isNullOrEmpty() || quote.disSymbol.isNullOrEmpty()) return
        if (!visitLoaded) loadVisitList()
        // A quote that is already newest returns at once, with no reordering and no save.
        if (visitList.isNotEmpty() && visitList[0].tickerId == quote.tickerId) {
            return
        }
        val existIndex = visitList.indexOfFirst { it.tickerId == quote.tickerId }
        if (existIndex == -1) {
            // Example: with 10 visits, a new quote drops the one at index 9 and enters at 0. An
            // existing quote at index 4 only moves to 0, so the count stays the same.
            if (visitList.size >= 10) {
                visitList.removeAt(visitList.lastIndex)
            }
            visitList.add(0, quote)
        } else {
            visitList.removeAt(existIndex)
            visitList.add(0, quote)
        }
        saveVisitList(visitList)
    }

    private fun saveVisitList(list: List<TickerQuote>) {
        // The lock keeps two posted visit writes from running at the same time. The recent-list
        // save takes no lock.
        ThreadUtils.postDelayed2 {
            synchronized(lock) {
                "wealth_visit_list".put(JsonUtils.toJson(list.toMutableList()), "module_wealth_searcht")
            }
        }
    }

    fun clearVisitList() {
        visitList.clear()
        saveVisitList(visitList)
    }

    fun getRecentSearches(): List<String> {
        if (!recentLoaded) loadRecentList()
        // Returns a copy, so callers cannot change the cached list.
        return recentList.toMutableList()
    }

    // Keeps at most 10 keywords, newest first
    fun addRecentSearch(keyword: String) {
        if (keyword.isEmpty()) return
        if (!recentLoaded) loadRecentList()
        // Unlike addVisit, a keyword already at index 0 is still removed and reinserted, and it
        // still triggers a save.
        val existIndex = recentList.indexOfFirst { it == keyword }
        if (existIndex == -1) {
            if (recentList.size >= 10) {
                recentList.removeAt(recentList.lastIndex)
            }
            recentList.add(0, keyword)
        } else {
            recentList.removeAt(existIndex)
            recentList.add(0, keyword)
        }
        saveRecentList(recentList)
    }

    private fun loadRecentList() {
        val cacheData = "wealth_recent_list".get("", "module_wealth_searcht").orEmpty()
        val list = Gson().fromJson<ArrayList<String>>(
            cacheData, object : TypeToken<ArrayList<String>>() {}.type
        ).orEmpty()
        recentList.clear()
        recentList.addAll(list.take(10))
        recentLoaded = true
    }

    private fun saveRecentList(list: List<String>) {
        ThreadUtils.postDelayed2 {
            "wealth_recent_list".put(JsonUtils.toJson(list), "module_wealth_searcht")
        }
    }

    fun clearRecentSearches() {
        recentList.clear()
        saveRecentList(recentList)
    }

}
