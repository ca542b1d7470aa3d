/*
 * Shows a 130dp-wide list popup of TickerData choices, highlights the entry matching a given
 * ticker, and passes taps to an outside listener. The constructor loads the items, finds the
 * selected position by ticker id and hands both to the base list popup. bindItem then styles each
 * row by comparing it with the base class's selectedPosition. A tap only forwards the item to the
 * listener and does not move the highlight, so callers must call setSelectedItem to change it.
 */
package com.talvidor.wefolio.hisperformance

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.talvidor.commonmodule.config2.TickerData
import com.talvidor.commonmodule.overlay.SimpleListPopup
import com.talvidor.commonmodule.views.adapter.ItemClickListener
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.ItemWefolioIndexSelectBinding

class IndexSelectPopup(context: Context, data: List<TickerData>, selected: TickerData?) : SimpleListPopup<TickerData>(context), ItemClickListener<TickerData> {

    private var listener: IndexSelectListener? = null

    private var selectedItem: TickerData? = null

    private var selectedIndex = 0

    init {
        items.addAll(data)
        // This must run after items is filled, because the index lookup searches items.
        setSelectedItem(selected)
        setItemClickListener(this)
        width = 130.dpToPx()
    }

    override fun onItemClick(view: View, position: Int, item: TickerData?) {
        onItemSelected(view, position, item as TickerData?)
    }

    interface IndexSelectListener {
        fun onSelected(item: TickerData?)
    }

    fun setListener(listener: IndexSelectListener?) {
        this.listener = listener
    }

    /**
     * Recomputes the highlighted row and passes a copy of the current items along with it. With a
     * null item the first row is highlighted.
     */
    fun setSelectedItem(item: TickerData?) {
        selectedItem = item
        selectedIndex = indexOfTicker(item, items)
        setItems(items.toList(), selectedIndex)
    }

    /**
     * Returns the first position whose ticker id equals the given one, 0 for a null ticker, and -1
     * when nothing matches. For example, searching for id B in [A, B, C] gives 1.
     */
    private fun indexOfTicker(ticker: TickerData?, list: List<TickerData?>): Int {
        if (ticker == null) {
            return 0
        }
        var index = -1
        run loop@{
            list.forEachIndexed { i, t ->
                if (t?.tickerKey?.tickerId == ticker.tickerKey?.tickerId) {
                    index = i
                    return@loop
                }
            }
        }
        return index
    }

    fun onItemSelected(view: View, position: Int, item: TickerData?) {
        listener?.onSelected(item)
    }

    override fun getHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun registerWithModel(): Int {
        return R.layout.item_wefolio_index_select
    }

    override fun bindItem(holder: CommonViewHolder, position: Int, item: TickerData?) {
        // The comparison uses the base class's selectedPosition, not selectedIndex.
        val isSelected = holder.bindingAdapterPosition == selectedPosition
        val itemView = ItemWefolioIndexSelectBinding.bind(holder.itemView)
        itemView.tvTitle.apply {
            text = item?.tickerKey?.name ?: ""
            this.isSelected = isSelected
            setBold(isSelected)
        }
        itemView.root.apply {
            this.isSelected = isSelected
            with(delegate) {
                // The background alpha is 0.08 in the dark theme and 0.06 otherwise, and the
                // background is redrawn afterwards.
                setBackgroundAlpha(if (ThemeUtils.isDarkThemeActive()) 0.08f else 0.06f)
                updateBackground()
            }
        }
    }
}
