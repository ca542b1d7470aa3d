/*
 * Sends ticker quotes from snapshot requests and pushes either to the view holder currently
 * showing that ticker or to the matching view model item. Two maps link holders and tickers both
 * ways, and updateTicker uses a holder only when the holder's own entry still names that ticker.
 * Until subscribeInitialTickers runs, bindHolder only records bindings; after it, each uncached
 * bound key is requested on its own. Every update with a usable id is cached in tickerCache.
 */
package com.talvidor.dynamicmodule.community.wefolio.v2.helper

import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.talvidor.commonmodule.wefolio.viewdata.WeFolioBasketItemViewData
import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.datamodule.ticker.TickerData
import com.talvidor.datamodule.ticker.TickerDataListener
import com.talvidor.datamodule.ticker.TickerHttpListener
import com.talvidor.datamodule.ticker.TickerListResponse
import com.talvidor.datamodule.ticker.TickerManager
import com.talvidor.dynamicmodule.community.wefolio.v2.viewmodel.WefolioV8ViewModel

class WeFolioTickerRealtimeManager(
    private val callback: TickerHolderCallback
) : TickerDataListener {

    /**
     * Keyed by ticker id; once a key is here, binding it makes no new request.
     */
    val tickerCache = mutableMapOf<String, TickerData>()

    /**
     * Stays true until subscribeInitialTickers sends its first batch.
     */
    private var initialLoadPending = true

    private var viewModel: WefolioV8ViewModel? = null

    private val holderByTicker = mutableMapOf<String, ViewHolder>()
    private val tickerKeyByHolder = mutableMapOf<ViewHolder, String?>()

    private val listener: TickerHttpListener by lazy {
        object : TickerHttpListener {
            override fun onTickerHttpDataCallback(response: TickerListResponse?) {
                response?.tickerDataList?.forEach {
                    updateTicker(it, false)
                }
            }

            override fun onTickerDataFirstCallback(response: TickerListResponse?) {
            }
        }
    }

    fun updateTicker(tickerData: TickerData?, isPush: Boolean) {
        var mTickerData = tickerData
        // When neither quote is present, the data already held by TickerManager for that id is
        // used instead.
        if (mTickerData?.quote == null && mTickerData?.pushQuote == null) {
            mTickerData = TickerManager.getInstance().getTickerData(mTickerData?.tickerId)
        }
        val tickerKey = mTickerData?.tickerId?.takeIf { it.isNotBlank() } ?: return
        if (mTickerData != null) {
            tickerCache[tickerKey] = mTickerData
        }
        // Pushes read pushQuote and snapshots read quote; a null quote is passed on as is.
        val quotes =
            if (isPush) mTickerData?.pushQuote else mTickerData?.quote
        // A recycled holder may now show another ticker; its stale entry in holderByTicker counts
        // as no holder, so the view model item takes the update.
        val holder = holderByTicker[tickerKey]?.takeIf { tickerKeyByHolder[it] == tickerKey }
        if (holder == null) {
            // Before subscribeInitialTickers sets the view model, this does nothing, though the
            // data is still cached.
            viewModel?.findItemById(tickerKey)?.updateTickerRealtime(quotes)
            return
        }
        callback.onHolderUpdated(holder, quotes)
    }

    fun subscribeTickers() {
        // Snapshot answers come to `listener` through each request; pushes of every ticker come here.
        TickerManager.getInstance().addPushListener(this)
    }

    override fun onTickerDataFirstCallback(tickerData: TickerData?) {
    }

    override fun onTickerPushDataCallback(tickerData: TickerData?) {
        updateTicker(tickerData, isPush = true)
    }

    fun bindHolder(holder: ViewHolder, tickerKey: String?) {
        // A null or blank key is stored too, so a recycled holder stops matching its old ticker.
        tickerKeyByHolder[holder] = tickerKey
        val key = tickerKey?.takeIf { it.isNotBlank() } ?: return
        holderByTicker[key] = holder

        // Until the initial load is requested, no request is made here. After that, each
        // uncached key is requested once, when it binds.
        if (initialLoadPending) {
            return
        }

        if (tickerCache.containsKey(key)) {
            return
        }

        TickerManager.getInstance().requestSnapshot(listOf(key), listener)
    }

    fun subscribeInitialTickers(viewModel: WefolioV8ViewModel?, data: List<ListItem>) {
        this.viewModel = viewModel

        // Runs at most once, and not at all if something is already cached; the view model is
        // still updated each time.
        if (tickerCache.isNotEmpty() || !initialLoadPending) {
            return
        }

        initialLoadPending = false

        val tickerIds =
            data.filterIsInstance<WeFolioBasketItemViewData>().map { it.id }
        // only the first ten tickers are requested up front
        val firstTickerIds = tickerIds.subList(0, minOf(tickerIds.size, 10))
        TickerManager.getInstance().requestSnapshot(firstTickerIds, listener)
    }
}
