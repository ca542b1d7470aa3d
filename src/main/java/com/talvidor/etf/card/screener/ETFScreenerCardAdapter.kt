/*
 * Shows a list of ListItem rows, each in an ItemETFScreenerCardViewHolder inflated from the ETF
 * screener card binding. Default holder creation is overridden so every row gets that holder type,
 * which convert then casts back to. One listener, set through setListener, is handed to each
 * holder at bind time.
 */
package com.talvidor.etf.card.screener

import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.marketmodule.databinding.ItemEtfScreenerCardBinding

class ETFScreenerCardAdapter(layoutId: Int): BaseQuickAdapter<ListItem, BaseViewHolder>(layoutId) {

    private var listener: ETFScreenerCardListener? = null

    override fun convert(holder: BaseViewHolder, item: ListItem) {
        // The cast holds because onCreateDefViewHolder always returns this holder type.
        bindItem(holder as ItemETFScreenerCardViewHolder, item)
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return createItemViewHolder(parent, viewType)
    }

    fun setListener(listener: ETFScreenerCardListener?) {
        this.listener = listener
    }

    protected fun bindItem(holder: ItemETFScreenerCardViewHolder, item: ListItem) {
        // Assigned on every bind, so rows bound after setListener pick up the new listener, and a
        // null listener clears it on rebind.
        holder.clickListener = listener
        holder.bindViewData(item)
    }

    protected fun createItemViewHolder(parent: ViewGroup, viewType: Int): ItemETFScreenerCardViewHolder {
        // The parent is passed only so layout params resolve; attachToParent is false because the
        // RecyclerView attaches the row itself.
        val itemView = ItemEtfScreenerCardBinding.inflate(LayoutInflater.from(context), parent, false).root
        return ItemETFScreenerCardViewHolder(itemView)
    }
}
