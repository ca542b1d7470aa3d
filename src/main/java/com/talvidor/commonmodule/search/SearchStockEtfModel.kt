/*
 * Pages through stock and ETF search results for the current keyword, 20 per page. Each page is
 * turned into watchlist view items. Callers set keyword and, optionally, watchlist before loading.
 * Once the server data arrives, each returned quote is matched to a watchlist entry by id, or gets
 * a fresh entry. The results are highlighted with the keyword sent in the request, and the UI is
 * then notified.
 */
package com.talvidor.commonmodule.search

import com.talvidor.commonmodule.networkinterface.infoapi.beans.SearchStockEtfResultServerData
import com.talvidor.commonmodule.networkinterface.quoteapi.SearchGwApiInterface
import com.talvidor.commonmodule.trade.api.TradeService
import com.talvidor.commonmodule.wefolio.viewdata.WeFolioBasketItemViewData
import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.core.framework.baseui.model.FastjsonMultiPageModelForInitPage1
import com.talvidor.core.ktx.app.service.getService

class SearchStockEtfModel : FastjsonMultiPageModelForInitPage1<SearchGwApiInterface, SearchStockEtfResultServerData>() {
    var keyword: String? = null
    /**
     * Set only when a request is actually sent, so highlighting reflects that request's keyword.
     */
    private var requestedKeyword: String? = null
    var serverData: SearchStockEtfResultServerData? = null
        private set
    var results: List<ListItem>? = null
        private set
    /**
     * Entries are matched by id.toString() against a quote's tickerId; matched entries are updated
     * in place.
     */
    var watchlist: List<WeFolioBasketItemViewData>? = null

    override fun sendNetworkRequest() {
        val params = mutableMapOf<String, String>().apply {
            // The page index sent is currentPage; the page size is fixed at 20.
            put("pageIndex", currentPage.toString())
            put("pageSize", "20")
            val tradeService = getService(TradeService::class.java)
            // When trade is not ready, joinToString's default ", " separator sends "6, 1, 2".
            if (tradeService != null && tradeService.isTradeReady()) {
                put("regionIds", "6")
            } else {
                put("regionIds", listOf("6", "1", "2").joinToString())
            }
            put("excludeExchangeIds", "112,200,201,202,203,204,205")
        }
        // A null or blank keyword sends no request at all.
        keyword?.takeIf { it.isNotBlank() }?.let {
            requestedKeyword = it
            mApiService.getSearchStockAndEtfResult(it, params.toMap())
        }
    }

    override fun onDataLoadFinish(isRefresh: Boolean, code: Int, msg: String?, serverData: SearchStockEtfResultServerData?) {
        this.serverData = serverData
        // Results are rebuilt from this response alone; a null response gives an empty list.
        this.results = serverData.buildSearchResults(watchlist)
        sendMessageToUI(
            code,
            msg,
            serverData == null,
            isRefresh,
            false
        )
    }

    private fun SearchStockEtfResultServerData?.buildSearchResults(watchlists: List<WeFolioBasketItemViewData>?): List<ListItem> {
        return mutableListOf<ListItem>().apply {
            this@buildSearchResults?.data?.forEach { tickerQuote ->
                watchlists?.filter { it.id.toString() == tickerQuote.tickerId }
                    .run {
                        // An unmatched quote gets a new item marked not added to the server and
                        // not selected, with no percent.
                        if (isNullOrEmpty()) {
                            WeFolioBasketItemViewData().apply {
                                updateFrom(tickerQuote)
                                isAddedToServer = false
                                isSelected = false
                                percent = null
                            }
                        } else {
                            // The first match is reused, so the caller's watchlist object is the
                            // one updated and returned.
                            this[0].apply {
                                updateFrom(tickerQuote)
                            }
                        }.apply {
                            // The keyword sent with the request is used, not any later change.
                            requestedKeyword?.let {
                                highlight = listOf(it)
                            }
                        }
                    }.let {
                        this.add(it)
                    }
            }
        }
    }

    /**
     * Load-more is always on; caching is off and there is no cache file name.
     */
    override fun isLoadMoreEnabled() = true

    fun isCacheEnabled() = false

    override fun getCacheFileName(): String? = null
}
