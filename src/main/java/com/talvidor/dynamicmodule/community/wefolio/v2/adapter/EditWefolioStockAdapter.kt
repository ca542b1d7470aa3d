/*
 * Shows a basket being edited as ListItem rows, choosing one of three view holders from each
 * item's viewType. Only ticker rows backed by WeFolioBasketItemViewData get data bound. Each such
 * row is drawn from the realtime manager's cached quote, registered with the manager under its
 * item id, and may trigger a subscription for the whole list. The manager holds this adapter as
 * its callback, so quote pushes come back through onHolderUpdated.
 */
package com.talvidor.dynamicmodule.community.wefolio.v2.adapter

import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.wefolio.viewdata.WeFolioBasketItemViewData
import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.community.wefolio.listener.WefolioSelectListener
import com.talvidor.dynamicmodule.community.wefolio.v2.helper.TickerHolderCallback
import com.talvidor.dynamicmodule.community.wefolio.v2.helper.WeFolioTickerRealtimeManager
import com.talvidor.dynamicmodule.community.wefolio.v2.viewholder.EditWeFolioAddTickerViewHolder
import com.talvidor.dynamicmodule.community.wefolio.v2.viewholder.EditWeFolioTickerViewHolder
import com.talvidor.dynamicmodule.community.wefolio.v2.viewholder.EditWefolioNotTradeHeadViewHolder
import com.talvidor.dynamicmodule.community.wefolio.v2.viewmodel.WefolioV8ViewModel
import com.talvidor.dynamicmodule.databinding.ItemEditWefolioNotTradeHeadBinding
import com.talvidor.dynamicmodule.databinding.ItemEditWefolioStockBinding
import com.talvidor.dynamicmodule.databinding.LayoutEditWefolioPercentFootBinding

/**
 * EditWeFolio股票项编辑的Adapter
 */
class EditWefolioStockAdapter :
    BaseQuickAdapter<ListItem, BaseViewHolder>(R.layout.item_edit_wefolio_stock), TickerHolderCallback {
    /**
     * Resolved lazily from the fragment activity around the context and null when none is found.
     * When it is null, the isWealthSource check fails and convert subscribes with a null view
     * model.
     */
    private val viewModel by lazy { context.findFragmentActivity()?.getViewModel(WefolioV8ViewModel::class.java) }
    private var listener: WefolioSelectListener? = null
    /**
     * Built lazily with this adapter as its TickerHolderCallback, and owns the per-id quote cache
     * read in convert.
     */
    private val presenter by lazy {
        WeFolioTickerRealtimeManager(this)
    }
    fun setListener(listener: WefolioSelectListener?) {
        this.listener = listener
    }

    /**
     * The holder is first drawn from the cached quote, which may be null, and only then registered
     * under the item id, so later quotes for that id reach it. Other holder or item pairs are left
     * as inflated.
     */
    override fun convert(holder: BaseViewHolder, item: ListItem) {
        if (holder is EditWeFolioTickerViewHolder && item is WeFolioBasketItemViewData) {
            holder.bind3(item, presenter.tickerCache[item.id])
            presenter.bindHolder(holder, item.id)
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

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        presenter.subscribeTickers()
    }

    override fun onCreateDefViewHolder(parent: android.view.ViewGroup, viewType: Int): BaseViewHolder {
        // For example, viewType 241 gets a ticker row and 166 gets the not-trade heading. Any
        // other value falls through to the add-ticker holder.
        return when (viewType) {
            241 -> {
                EditWeFolioTickerViewHolder(
                    ItemEditWefolioStockBinding.inflate(LayoutInflater.from(context), parent, false).root
                )
            }

            166 -> {
                EditWefolioNotTradeHeadViewHolder(
                    ItemEditWefolioNotTradeHeadBinding.inflate(
                        LayoutInflater.from(context),
                        parent,
                        false
                    ).root
                )
            }
            else -> EditWeFolioAddTickerViewHolder(
                LayoutEditWefolioPercentFootBinding.inflate(
                    LayoutInflater.from(context),
                    parent,
                    false
                ).root
            )
        }
    }

    /**
     * Feeds onCreateDefViewHolder, so a viewType not handled there becomes an add-ticker row.
     */
    override fun getDefItemViewType(position: Int): Int {
        return getItem(position).viewType
    }

    /**
     * Quotes aimed at holders of other types are dropped, and a null quote is passed on as is.
     */
    override fun onHolderUpdated(viewHolder: RecyclerView.ViewHolder, quote: TickerQuote?) {
        if (viewHolder is EditWeFolioTickerViewHolder) {
            viewHolder.onRealtimeUpdate(quote)
        }
    }

}
