/*
 * Loads the screener results for one strategy and turns each row that has a ticker id into a
 * basket item, published through the view model's data. load attaches a forever observer to the
 * service's screener source, and each emission rebuilds the items. When trading is ready and open
 * and a trade community exists, fractional-trading info is fetched and only fractionable stocks
 * are published; otherwise the whole list goes out. start refreshes the service and stop clears
 * its cache.
 */
package com.talvidor.wefolio.add.viewmodel

import com.talvidor.commonmodule.trade.api.TradeService
import com.talvidor.commonmodule.trade.model.TickerFractionInfo
import com.talvidor.commonmodule.wefolio.viewdata.WeFolioBasketItemViewData
import com.talvidor.commonmodule.widget.table.ColumnBase
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.framework.model.PageRequestState
import com.talvidor.core.framework.service.services.screener.StockScreenerService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.cast.orFalse
import com.talvidor.networkapi.http.NetworkCallback
import com.talvidor.networkapi.http.NetworkError
import retrofit2.Call

class WefolioAddScreenerStockListViewModel(private val strategyId: String) :
    AppViewModel<List<WeFolioBasketItemViewData>>() {

    private val serviceHolder = lazy { getService(StockScreenerService::class.java) }
    private val service
        get() = serviceHolder.value

    private var source: ObservableData<*>? = null
    /**
     * Holds the last built list; the fraction callback filters it, and onFailure republishes it
     * unfiltered.
     */
    private var stocks: List<WeFolioBasketItemViewData>? = null

    private val observerHolder = lazy {
        object : NetworkCallback<List<TickerFractionInfo>>() {

            override fun onFailure(ex: NetworkError?) {
                stocks?.let { data.value = it }
            }

            override fun onSuccess(
                call: Call<List<TickerFractionInfo>>?,
                list: List<TickerFractionInfo>?,
            ) {
                // Example: if A and B are requested and only A comes back fractionable, A is kept
                // and B is dropped with canTrade false; a ticker missing from the response also
                // counts as not tradable.
                val fractionMap = list?.associate { it.tickerId to it }
                val resultList = mutableListOf<WeFolioBasketItemViewData>()
                // Only stocks that support fractional trading are kept
                stocks?.forEach { item ->
                    val canTrade = fractionMap?.get(item.ticker?.tickerId ?: "")?.canFract.orFalse()
                    item.canTrade = canTrade
                    if (canTrade) {
                        resultList.add(item)
                    }
                }
                data.value = resultList
            }
        }
    }

    private fun getObserver(): NetworkCallback<List<TickerFractionInfo>> = observerHolder.value

    @Suppress("UNCHECKED_CAST")
    private fun onSourceChanged(value: Any?) {
        // Rows with a null or blank ticker id are dropped before conversion, and a value that is
        // not a list publishes nothing.
        val screenList = (value as? List<ColumnBase>)
            ?.filter { !it.ticker.tickerId.isNullOrBlank() }?.mapNotNull { toStock(it) }
        screenList?.let {
            publishStocks(it)
        }
    }

    private fun observeSource(data: ObservableData<*>?) {
        source = data
        source?.observeForever { value -> onSourceChanged(value) }
    }

    override fun onCleared() {
        super.onCleared()
        source?.removeObservers()
    }

    fun load() {
        // The old source's observers are removed before switching, so repeated loads don't stack
        // observers.
        source?.removeObservers()
        observeSource(service?.getStockScreenerByName(strategyId))
    }

    fun start() {
        service?.refresh()
    }

    fun stop() {
        service?.clearCache()
    }

    private fun toStock(item: ColumnBase): WeFolioBasketItemViewData? {
        val ticker = item.ticker ?: return null
        return WeFolioBasketItemViewData().also { v -> v.updateFromScreenData(ticker) }
    }

    private fun publishStocks(list: List<WeFolioBasketItemViewData>) {
        stocks = list
        val tradeService = getService(TradeService::class.java)
        // A missing trade service counts as closed and not ready, so the list is published
        // unfiltered.
        val tradeOpen = tradeService?.isTradeOpen(false) ?: false
        val tradeReady = tradeService?.isTradeReady() ?: false
        if (tradeReady && tradeOpen) {
            val community = tradeService?.tradeCommunity
            if (community == null) {
                data.value = list
                return
            }
            val ids = list.mapNotNull { it.ticker?.tickerId }
            community.fetchTickerQuotes(ids, getObserver())
        } else {
            data.value = list
        }
    }

    fun getRefreshState(): ObservableData<PageRequestState>? =
        service?.getScreenerResults()
}
