/*
 * Binds one index ETF grid cell from an ETFCardTabItem: the index name, plus the first ticker's
 * symbol and its change ratio, formatted and coloured. The click handler is set once in init, but
 * it reads the listener, the position and viewData at tap time, so setItemClickListener can still
 * be called afterwards.
 */
package com.talvidor.etf.card.index

import android.view.View
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.utils.ColorUtils
import com.talvidor.etf.card.BaseETFCardViewHolder
import com.talvidor.etf.card.index.model.ETFCardTabItem
import com.talvidor.etf.network.pojo.ETFCardTicker
import com.talvidor.marketmodule.databinding.ItemIndexEtfCardBinding

open class ItemIndexETFCardViewHolder(
    view: View,
) : BaseETFCardViewHolder(view) {

    protected val binding: ItemIndexEtfCardBinding = ItemIndexEtfCardBinding.bind(view)
    private var itemClickListener: IndexETFCardItemClickListener? = null

    init {
        itemView.setOnClickNotDoubleListener {
            itemClickListener?.onItemClick(it, bindingAdapterPosition, viewData as? ETFCardTabItem)
        }
    }

    fun setItemClickListener(listener: IndexETFCardItemClickListener?) {
        itemClickListener = listener
    }

    fun getItemClickListener(): IndexETFCardItemClickListener? = itemClickListener

    override fun bindViewData(baseViewModel: ListItem) {
        super.bindViewData(baseViewModel)
        // Other item types stop here after the base binding, so the cell keeps its previous texts.
        val item = baseViewModel as? ETFCardTabItem ?: return

        item.apply {
            binding.tvIndexName.text = etfCardTab?.name
            // Only the first ticker is shown. With no tickers, both the symbol and the change
            // ratio fall back to an empty string, which is still passed to the formatter and the
            // colour lookup.
            val tickerData: ETFCardTicker? = etfCardTab?.data?.firstOrNull()
            val valueStr = ""
            val changeRatio = tickerData?.values?.changeRatio ?: valueStr
            val symbol: String = tickerData?.ticker?.disSymbol ?: valueStr

            binding.tvETFName.text = symbol
            binding.tvETFChange.text = changeRatio.let {
                NumberUtils.formatChangeRatio(it)
            }
            binding.tvETFChange.setTextColor(ColorUtils.getChangeColor(itemView.context, changeRatio))
        }
    }
}
