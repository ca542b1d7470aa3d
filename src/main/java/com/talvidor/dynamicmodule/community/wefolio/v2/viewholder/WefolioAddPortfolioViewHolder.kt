/*
 * Renders one candidate ticker in the add-ticker portfolio list, with symbol, name, an add button
 * and live price fields. bind stores the item, styles the row by whether it can trade, then draws
 * prices. Later quotes go through updateRealtimeQuote, which updates the stored item and redraws
 * only the price texts.
 */
package com.talvidor.dynamicmodule.community.wefolio.v2.viewholder

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.wefolio.viewdata.WeFolioBasketItemViewData
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.utils.ColorUtils
import com.talvidor.datamodule.ticker.TickerData
import com.talvidor.dynamicmodule.databinding.ItemWefolioAddTickerPortfolioBinding
import com.talvidor.resource.R

class WefolioAddPortfolioViewHolder(view: View) : BaseViewHolder(view) {
    /**
     * Kept so realtime quotes apply to the last bound item. It is null until bind, and quote
     * updates are ignored until then.
     */
    private var item: WeFolioBasketItemViewData? = null
    val binding = ItemWefolioAddTickerPortfolioBinding.bind(view)

    fun updateRealtimeQuote(quote: TickerQuote?) {
        item?.updateTickerRealtime(quote)
        bindPrice(item)
    }

    fun bind(item: WeFolioBasketItemViewData, isHk: Boolean, tickerData: TickerData?) {
        this.item = item
        // For HK the display name goes in the symbol slot and the symbol in the name slot.
        if (isHk) {
            binding.tvSymbol.text = item.showName
            binding.tvName.text = item.disSymbol
        } else {
            binding.tvSymbol.text = item.disSymbol
            binding.tvName.text = item.showName
        }
        // Non-tradable rows show the tips text in place of the add button. The button's selected
        // state mirrors item.isSelected.
        binding.tvNotTradeTips.visibility = if (item.canTrade) View.GONE else View.VISIBLE
        binding.btnAddStock.visibility = if (!item.canTrade) View.GONE else View.VISIBLE
        binding.btnAddStock.isSelected = item.isSelected

        if (item.canTrade) {
            binding.tvSymbol.setTextColor(R.attr.zx001.resolveColor())
            binding.tvName.setTextColor(R.attr.zx002.resolveColor())
            binding.tvClose.setTextColor(R.attr.zx001.resolveColor())
            binding.tvChange.alpha = 1.0f
            binding.tvChangeRatio.alpha = 1.0f
        } else {
            binding.tvSymbol.setTextColor(R.attr.zx003.resolveColor())
            binding.tvName.setTextColor(R.attr.zx004.resolveColor())
            binding.tvClose.setTextColor(R.attr.zx003.resolveColor())
            // Change fields are dimmed with alpha rather than color because bindPrice overwrites
            // their text color with the change color. tvClose keeps the color set here, since
            // bindPrice never recolors it.
            binding.tvChange.alpha = 0.4f
            binding.tvChangeRatio.alpha = 0.4f
        }

        updateRealtimeQuote(tickerData?.getTickerRealtime())
    }

    private fun bindPrice(viewData: WeFolioBasketItemViewData?) {
        viewData ?: return

        binding.tvClose.text = NumberUtils.formatPrice(viewData.lastPrice)
        binding.tvChange.text = NumberUtils.formatChange(viewData.priceChange)
        binding.tvChangeRatio.text = NumberUtils.formatChangeRatio(viewData.priceChangePercent)

        // A null or unparsable change is treated as 0.0 when choosing the color, while the shown
        // text still comes from formatChange.
        val change = viewData.priceChange?.toDoubleOrNull().orElse(0.0)
        val color = ColorUtils.getChangeColor(itemView.context, change, false)

        binding.tvChange.setTextColor(color)
        binding.tvChangeRatio.setTextColor(color)
    }
}
