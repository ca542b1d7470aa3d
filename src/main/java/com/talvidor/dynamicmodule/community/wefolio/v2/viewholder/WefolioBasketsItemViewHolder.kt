/*
 * Renders one basket ticker row with symbol, name, an optional divider and price fields. bind
 * stores the item and draws it. updateRealtimeQuote merges a later quote into that stored item and
 * redraws only the prices, doing nothing before the first bind.
 */
package com.talvidor.dynamicmodule.community.wefolio.v2.viewholder

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.wefolio.viewdata.WeFolioBasketItemViewData
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.utils.ColorUtils
import com.talvidor.datamodule.ticker.TickerData
import com.talvidor.dynamicmodule.databinding.ItemWefolioBasketTickerBinding

class WefolioBasketsItemViewHolder(view: View) : BaseViewHolder(view) {
    private var item: WeFolioBasketItemViewData? = null
    val binding = ItemWefolioBasketTickerBinding.bind(view)

    fun updateRealtimeQuote(quote: TickerQuote?) {
        item?.updateTickerRealtime(quote)
        bindPrice(item)
    }

    fun bind(item: WeFolioBasketItemViewData, tickerData: TickerData?) {
        this.item = item
        binding.tvSymbol.text = item.disSymbol
        binding.tvName.text = item.showName
        binding.itemDivider.visibility = if (item.showDivider) View.VISIBLE else View.GONE
        updateRealtimeQuote(tickerData?.getTickerRealtime())
    }

    /**
     * Public, unlike the portfolio holder's, so callers can redraw prices from any view data.
     * Calling it does not replace the stored item.
     */
    fun bindPrice(viewData: WeFolioBasketItemViewData?) {
        viewData ?: return
        binding.tvClose.text = NumberUtils.formatPrice(viewData.lastPrice)
        binding.tvChange.text = NumberUtils.formatChange(viewData.priceChange)
        binding.tvChangeRatio.text = NumberUtils.formatChangeRatio(viewData.priceChangePercent)

        // A missing or unparsable change counts as 0.0 when picking the text color for both change
        // fields.
        val change = viewData.priceChange?.toDoubleOrNull().orElse(0.0)
        val color = ColorUtils.getChangeColor(itemView.context, change, false)

        binding.tvChange.setTextColor(color)
        binding.tvChangeRatio.setTextColor(color)
    }
}
