/*
 * Binds ListItem rows to ETF corner card rows. Holder creation inflates the row binding and wraps
 * its root in ItemItemETFCornerViewHolder; convert casts each holder back to that type and lets it
 * bind the item.
 */
package com.talvidor.etf.card.corner

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.marketmodule.databinding.ItemItemEtfCornerCardBinding

class ItemETFCornerAdapter(layoutRes: Int) : BaseQuickAdapter<ListItem, BaseViewHolder>(layoutRes) {
    override fun onCreateDefViewHolder(group: ViewGroup, i: Int): BaseViewHolder {
        return this.createCornerViewHolder(group, i)
    }

    override fun convert(holder: BaseViewHolder, item: ListItem) {
        // The cast holds because createCornerViewHolder is the only place holders are made.
        this.bindViewData(holder as ItemItemETFCornerViewHolder, item)
    }

    protected fun bindViewData(holder: ItemItemETFCornerViewHolder, item: ListItem) {
        holder.bindViewData(item)
    }

    protected fun createCornerViewHolder(parent: ViewGroup, i: Int): ItemItemETFCornerViewHolder {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        val root: ConstraintLayout = ItemItemEtfCornerCardBinding.inflate(LayoutInflater.from(this.context), parent, false).root
        val view: View = root
        return ItemItemETFCornerViewHolder(view)
    }
}
