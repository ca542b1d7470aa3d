/*
 * Adapter for the index ETF grid. convert hands each ListItem to
 * ItemIndexETFCardViewHolder.bindViewData, and onCreateDefViewHolder inflates the item layout and
 * passes its root view to a new holder.
 */
package com.talvidor.etf.card.index

import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.marketmodule.databinding.ItemIndexEtfCardBinding

class IndexETFCardAdapter(
    layoutId: Int
) : BaseQuickAdapter<ListItem, ItemIndexETFCardViewHolder>(layoutId) {

    private var itemClickListener: IndexETFCardItemClickListener? = null

    fun setItemClickListener(listener: IndexETFCardItemClickListener?) {
        itemClickListener = listener
    }

    override fun convert(holder: ItemIndexETFCardViewHolder, item: ListItem) {
        holder.bindViewData(item)
    }

    override fun onCreateDefViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ItemIndexETFCardViewHolder {
        val binding: ItemIndexEtfCardBinding = ItemIndexEtfCardBinding.inflate(LayoutInflater.from(context), parent, false)
        // The current listener is copied into each holder when it is created, so holders that
        // already exist keep the listener they were given.
        return ItemIndexETFCardViewHolder(binding.root).apply {
            setItemClickListener(this@IndexETFCardAdapter.itemClickListener)
        }
    }
}
