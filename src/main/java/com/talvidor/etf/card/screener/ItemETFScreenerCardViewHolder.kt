/*
 * View holder for one ticker row in the screener card. It shows symbol, name, volume, price and
 * change ratio, with the ratio's color taken from its value. A click first reports through the
 * listener and then opens the ticker detail page.
 */
package com.talvidor.etf.card.screener

import android.view.View
import com.talvidor.commonmodule.config2.TickerData
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.utils.ColorUtils
import com.talvidor.etf.card.BaseETFCardViewHolder
import com.talvidor.etf.card.screener.data.ETFCardTickerItem
import com.talvidor.marketmodule.databinding.ItemEtfScreenerCardBinding

class ItemETFScreenerCardViewHolder(view: View) : BaseETFCardViewHolder(view) {
    private val binding = ItemEtfScreenerCardBinding.bind(view)

    init {
        // Clicks are ignored unless the bound item is an ETFCardTickerItem with a ticker. The
        // listener runs before the jump, so reporting happens even though navigation follows.
        itemView.setOnClickNotDoubleListener {
            val ticker = (viewData as? ETFCardTickerItem)?.etfCardTicker?.ticker ?: return@setOnClickNotDoubleListener
            clickListener?.onItemClick(this, it, ticker)
            JumpRouter.jump(
                it,
                it.context,
                ActionCollection.tickerDetailUrl(TickerData(ticker), "ETFScreenerCard")
            )
        }
    }

    /**
     * When null, the row still navigates on click but sends no report callback.
     */
    var clickListener: ETFScreenerCardListener? = null

    /**
     * Items of any other type leave the views unchanged, so a recycled row keeps its previous
     * text.
     */
    override fun bindViewData(viewData: ListItem) {
        super.bindViewData(viewData)
        (viewData as? ETFCardTickerItem)?.let {
            binding.tvTickerSymbol.text = it.etfCardTicker?.ticker?.disSymbol.orEmpty()
            binding.tvTickerName.text = it.etfCardTicker?.ticker?.name.orEmpty()
            // Missing values reach the formatters as empty strings, never null.
            val volume = it.etfCardTicker?.values?.volume.orEmpty()
            binding.tvTickerVolume.text= NumberUtils.formatVolume(volume)
            binding.tvTickerPrice.text =
                NumberUtils.formatPrice(it.etfCardTicker?.values?.price.orEmpty())
            // The same ratio string drives both the text and its color.
            val ratio = it.etfCardTicker?.values?.changeRatio.orEmpty()
            binding.tvTickerPriceCh.text = NumberUtils.formatChangeRatio(ratio)
            binding.tvTickerPriceCh.setTextColor(
                ColorUtils.getChangeColor(
                    itemView.context,
                    ratio
                )
            )
        }
    }
}
