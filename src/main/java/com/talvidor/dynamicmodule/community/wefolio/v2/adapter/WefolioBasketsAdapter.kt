/*
 * Binds basket ticker rows for a RecyclerView and keeps their prices live through a
 * WeFolioTickerRealtimeManager that calls back into this adapter. Each bind draws the row from the
 * manager's cached quote for the item id, wires the remove button to tracking plus a view-model
 * removal, and registers the holder with the manager. Pushed quotes then arrive through
 * onHolderUpdated. The view model is looked up lazily from the context's FragmentActivity and may
 * be null, in which case removal and its tracking call are skipped.
 */
package com.talvidor.dynamicmodule.community.wefolio.v2.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.wefolio.viewdata.WeFolioBasketItemViewData
import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.community.wefolio.v2.helper.TickerHolderCallback
import com.talvidor.dynamicmodule.community.wefolio.v2.helper.WeFolioTickerRealtimeManager
import com.talvidor.dynamicmodule.community.wefolio.v2.track.PageTracker
import com.talvidor.dynamicmodule.community.wefolio.v2.viewholder.WefolioBasketsItemViewHolder
import com.talvidor.dynamicmodule.community.wefolio.v2.viewmodel.WefolioV8ViewModel
import com.talvidor.dynamicmodule.databinding.ItemWefolioBasketTickerBinding

class WefolioBasketsAdapter(
) : BaseQuickAdapter<ListItem, BaseViewHolder>(R.layout.item_wefolio_basket_ticker, null),
    TickerHolderCallback {

    /**
     * Resolved on first use, after the adapter has a context; yields null when the context has no
     * FragmentActivity.
     */
    private val viewModel by lazy {
        val activity = context.findFragmentActivity() ?: return@lazy null
        return@lazy activity.getViewModel(WefolioV8ViewModel::class.java)
    }
    private val presenter by lazy {
        WeFolioTickerRealtimeManager(callback = this)
    }

    override fun setList(list: Collection<ListItem>?) {
        super.setList(list)
    }

    override fun convert(holder: BaseViewHolder, item: ListItem) {
        // Only rows using the custom holder and basket view data are handled; anything else is
        // left unbound.
        if (holder !is WefolioBasketsItemViewHolder || item !is WeFolioBasketItemViewData) return
        // Snapshot cached by the manager under this item id, passed to bind so a rebound row shows
        // the last known quote.
        val snapshot = presenter.tickerCache[item.id]
        holder.bind(item, snapshot)
        holder.binding.btnRemoveStock.setOnClickListener {
            // Copies the page's pre-track fields into PageTracker first, so the withPreParams call
            // below reads them.
            viewModel?.trackInfo?.reportPreTrack()
            val itemId = item.id ?: ""
            val params = PageTracker.withTickerParams(itemId, item.ticker?.symbol, item.ticker?.name)
            val newParams = PageTracker.withPreParams(PageTracker.preCardName, PageTracker.preCardPos, PageTracker.preBusinessType, PageTracker.preContentValue, params)
            PageTracker.trackClick("Build_wefolio", PageTracker.withContentParams("delete_icon", null, newParams))
            viewModel?.removeBasketItem(item, isDeleteFolio = false)
        }
        presenter.bindHolder(holder, item.id)
        // From the wealth source, only items still without a last price trigger the initial subscription
        if (viewModel?.isWealthSource() == true) {
            if (item.lastPrice.isNullOrBlank()) {
                presenter.subscribeInitialTickers(viewModel, data)
            }
        } else {
            // A null view model also lands here, so the whole data list is passed along with a
            // null view model.
            presenter.subscribeInitialTickers(viewModel, data)
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        presenter.subscribeTickers()
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val itemBinding = ItemWefolioBasketTickerBinding.inflate(LayoutInflater.from(context), parent, false)
        return WefolioBasketsItemViewHolder(itemBinding.root)
    }

    override fun onHolderUpdated(viewHolder: RecyclerView.ViewHolder, quote: TickerQuote?) {
        if (viewHolder is WefolioBasketsItemViewHolder) {
            viewHolder.updateRealtimeQuote(quote)
        }
    }
}
