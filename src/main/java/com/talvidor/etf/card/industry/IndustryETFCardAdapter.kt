/*
 * Binds ListItem rows into ItemIndustryETFCardViewHolder instances built from
 * ItemIndexEtfCardBinding, replacing the base adapter's default holder creation. Each holder is
 * handed the listener the adapter holds at the moment it is created, so setListener has to be
 * called before the RecyclerView lays out its first rows.
 */
package com.talvidor.etf.card.industry

import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.etf.card.index.IndexETFCardItemClickListener
import com.talvidor.marketmodule.databinding.ItemIndexEtfCardBinding

class IndustryETFCardAdapter(layoutResId: Int) : BaseQuickAdapter<ListItem, BaseViewHolder>(layoutResId) {

    private var listener: IndexETFCardItemClickListener? = null

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return createItemViewHolder(parent, viewType)
    }

    override fun convert(helper: BaseViewHolder, item: ListItem) {
        // The cast relies on createItemViewHolder being what supplies the holders passed to
        // convert.
        bindItem(helper as ItemIndustryETFCardViewHolder, item)
    }

    fun setListener(listener: IndexETFCardItemClickListener?) {
        this.listener = listener
    }

    protected open fun bindItem(holder: ItemIndustryETFCardViewHolder, item: ListItem) {
        holder.bindViewData(item)
    }

    /**
     * Open so a subclass can swap the holder type; the listener value current at creation is what
     * gets passed in.
     */
    protected open fun createItemViewHolder(parent: ViewGroup, viewType: Int): ItemIndustryETFCardViewHolder {
        return ItemIndustryETFCardViewHolder(ItemIndexEtfCardBinding.inflate(LayoutInflater.from(context), parent, false).root).apply {
            setItemClickListener(listener)
        }
    }
}
