/*
 * RecyclerView adapter with one row per ExchangeRate. Each row shows the total market value
 * multiplied by that row's rate and a "1 X = rate Y" conversion line. The row whose target
 * currency equals the dialog's currency is marked selected, and its conversion line is hidden.
 */
package com.talvidor.ticker.detail.homepage.header.dialog

import androidx.core.view.isGone
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.imageloader.loadImage
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.ticker.ExchangeRate
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.ktx.app.choose
import com.talvidor.core.ktx.cast.formatDecimals
import com.talvidor.ticker.R
import com.talvidor.ticker.databinding.ItemMarketMultiValueLayoutBinding
import java.math.BigDecimal

internal class MarketValueAdapter(
    private val marketValue: BigDecimal,
    private val current: String,
    list: List<ExchangeRate>
) : BaseQuickAdapter<ExchangeRate, BaseViewHolder>(R.layout.item_market_multi_value_layout, list.toMutableList()) {
    /**
     * One of three drawable resource ids picked by choose and computed once per adapter; it is
     * passed as both extra arguments to loadImage.
     */
    private val iconSize by lazy {
        choose(
            R.drawable.ic_market_value_light,
            R.drawable.ic_market_value_dark,
            R.drawable.ic_market_value_black,
        )
    }

    override fun convert(holder: BaseViewHolder, item: ExchangeRate) {
        // The binding is cached on the item view so it is only bound once
        val binding = (holder.itemView.getTag(Int.MIN_VALUE) as? ViewBinding)
            ?: ItemMarketMultiValueLayoutBinding.bind(holder.itemView).also {
                holder.itemView.setTag(Int.MIN_VALUE, it)
            }
        with(binding as ItemMarketMultiValueLayoutBinding) {
            // The selected flag also drives the line below, so the row for the current currency
            // shows only its converted total.
            root.isSelected = current == item.targetCurrency
            countryIconImg.loadImage(item.icon, iconSize, iconSize)
            currentNameTv.text = item.currencyName
            currentValueTv.text =
                NumberUtils.formatAmount(marketValue * item.rate, "--", 1)
            // If formatDecimals throws, the rate part becomes empty instead of crashing the bind,
            // giving text such as "1 USD =  EUR".
            currentTransformTv.text = "1 $current = ${runCatching { item.rate.formatDecimals() }.getOrDefault("")} ${item.targetCurrency}"
            currentTransformTv.isGone = root.isSelected
        }
    }
}
