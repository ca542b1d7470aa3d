/*
 * Lists basket candidates as tappable rows whose add button mirrors each item's selection in the
 * shared view model. Each bind draws the row from the realtime manager's cached quote, wires the
 * row and its button to handleAddStockClick, and registers the holder with the manager under the
 * item id. A per-holder observer on basketChangedLiveData re-reads the item by id whenever the
 * basket changes. Quote pushes from the manager return through onHolderUpdated.
 */
package com.talvidor.dynamicmodule.community.wefolio.v2.adapter

import com.talvidor.core.ktx.ui.lifecycle.findLifecycleOwner

import android.view.LayoutInflater
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.wefolio.viewdata.WeFolioBasketItemViewData
import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.framework.service.services.PreferenceService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.community.wefolio.v2.helper.TickerHolderCallback
import com.talvidor.dynamicmodule.community.wefolio.v2.helper.WeFolioTickerRealtimeManager
import com.talvidor.dynamicmodule.community.wefolio.v2.viewholder.WefolioAddPortfolioViewHolder
import com.talvidor.dynamicmodule.community.wefolio.v2.viewmodel.WefolioV8ViewModel
import com.talvidor.dynamicmodule.databinding.ItemWefolioAddTickerPortfolioBinding
import com.talvidor.networkapi.logging.Logger

/**
 * WefoliAddPortfolio的Adapter
 */

class WefolioAddPortfolioAdapter :
    BaseQuickAdapter<ListItem, BaseViewHolder>(R.layout.item_wefolio_add_ticker_portfolio), TickerHolderCallback {

    /**
     * Null when the context has no fragment activity. Then clicks do nothing, no selection
     * observer is attached, and subscription takes the unconditional path with a null view model.
     */
    private val viewModel by lazy {
        context.findFragmentActivity()?.getViewModel(WefolioV8ViewModel::class.java)
    }

    private val presenter by lazy {
        WeFolioTickerRealtimeManager(this)
    }

    /**
     * Holds at most one observer per holder; the entry is replaced, not accumulated, on each
     * rebind.
     */
    private val holderObservers = mutableMapOf<BaseViewHolder, Observer<Any?>>()

    /**
     * True only when the PreferenceService is found and its name is exactly "1"; a missing service
     * gives false.
     */
    private val featureEnabled: Boolean? by lazy {
        getService(PreferenceService::class.java)?.name == "1"
    }

    override fun convert(holder: BaseViewHolder, item: ListItem) {
        if (holder is WefolioAddPortfolioViewHolder && item is WeFolioBasketItemViewData) {
            holder.bind(item, featureEnabled == true, presenter.tickerCache[item.id])
            // The row and its button lead to the same handler, but only the row's listener uses
            // the not-double-click wrapper.
            holder.binding.root.setOnClickNotDoubleListener {
                viewModel?.handleAddStockClick(item)
            }
            holder.binding.btnAddStock.setOnClickListener { viewModel?.handleAddStockClick(item) }
            presenter.bindHolder(holder, item.id)
            // The earlier observer must be removed before a new one is added. Otherwise a recycled
            // holder would keep setting its button from the item it showed before.
            holderObservers.remove(holder)?.let { viewModel?.basketChangedLiveData?.removeObserver(it) }
            // If the row view has no lifecycle owner, no observer is registered and the button
            // keeps the state set by bind.
            holder.binding.root.findLifecycleOwner()
                ?.let { owner ->
                    val observer = Observer<Any?> { _ ->
                        val newData = viewModel?.findItemById(item.id)
                        // When findItemById returns null, the item reads as not selected.
                        item.isSelected =
                            newData?.run { isSelected } ?: false
                        Logger.log(
                            TAG,
                            "id==>${item.id} disSymbol==>${item.ticker?.disSymbol}  isSelected==>${item.isSelected}" +
                                    " newData==>${newData}  wefolioV8ViewModel:${viewModel}")
                        holder.binding.btnAddStock.isSelected = item.isSelected
                    }
                    holderObservers[holder] = observer
                    viewModel?.basketChangedLiveData?.observe(owner, observer)
                }
            // With a wealth source, subscribe only while the item has no price yet
            if (viewModel?.isWealthSource() == true) {
                if (item.lastPrice.isNullOrBlank()) {
                    presenter.subscribeInitialTickers(viewModel, data)
                }
            } else {
                presenter.subscribeInitialTickers(viewModel, data)
            }
        }
    }

    /**
     * Once the list leaves its RecyclerView, the manager's subscribeTickers is called after the
     * superclass detach.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        presenter.subscribeTickers()
    }

    override fun onCreateDefViewHolder(parent: android.view.ViewGroup, viewType: Int): BaseViewHolder {
        // Every view type gets the same holder, so every row is bound as an add-portfolio row.
        return WefolioAddPortfolioViewHolder(ItemWefolioAddTickerPortfolioBinding.inflate(LayoutInflater.from(context), parent, false).root)
    }

    /**
     * Quotes for other holder types are ignored; a null quote is passed through to the row.
     */
    override fun onHolderUpdated(viewHolder: RecyclerView.ViewHolder, quote: TickerQuote?) {
        if (viewHolder is WefolioAddPortfolioViewHolder) {
            viewHolder.updateRealtimeQuote(quote)
        }
    }

    companion object {
        private const val TAG = "Wefolio0_WefolioAddPortfolioAdapter"
    }
}
