/*
 * Binds one row of a ranked options list: the first data argument supplies the ticker or option
 * contract plus its value map, and the second supplies the rank type that picks which values fill
 * the two columns. bindData sends derivatives to bindOptionItem and plain tickers to
 * bindStockItem, and both of these call bindRankStyle to draw the rank badge and row background
 * from the shared RankItemStyles tables. The fullType string then selects the map keys and number
 * formatting for each column. The view binding is created lazily on first use and reused on later
 * rebinds.
 */
package com.talvidor.postItem.view.post.child.rank.item

import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.talvidor.commonmodule.config2.TickerData
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketOptionBean
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.RankDetailBean
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.baseui.adapter.AppBaseViewHolder
import com.talvidor.core.framework.bean.Ticker
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.resource.inflateFromView
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.RegionUtils
import com.talvidor.core.utils.ColorUtils
import com.talvidor.dynamicmodule.databinding.ViewRankItemTickerLayoutBinding
import com.talvidor.resource.R

class FeedRankTopOptionHolder(parent: View) : AppBaseViewHolder(parent.inflateFromView(com.talvidor.dynamicmodule.R.layout.view_rank_item_ticker_layout)) {
    private val headViewModelLazy = lazy {
        ViewRankItemTickerLayoutBinding.bind(itemView)
    }
    private val binding by headViewModelLazy
    private var option: MarketOptionBean? = null

    /**
     * Expects the MarketOptionBean at index 0 and the RankDetailBean at index 1. Arguments of the
     * wrong type become null, and if the option is null nothing in the row is rebound.
     */
    override fun bindData(vararg data: Any?) {
        val rankDetail = data.getOrNull(1) as? RankDetailBean
        val option = data.firstOrNull() as? MarketOptionBean
        this.option = option
        if (option != null) {
            // A derivative takes priority over the ticker, so a bean that has both is shown as an
            // option contract.
            if (option.derivative != null) {
                option.derivative?.let { bindOptionItem(it) }
            } else {
                option.ticker?.let { bindStockItem(it) }
            }

            // Columns are filled only when a rank type is present, and a missing value map is
            // treated as empty, so every lookup falls to the empty-string path.
            rankDetail?.fullType()?.let { fullType ->
                bindRowOne(fullType, option.values ?: emptyMap())
            }
            rankDetail?.fullType()?.let { fullType ->
                bindRowTwo(fullType, option.values ?: emptyMap())
            }
        }
    }

    private fun bindRowOne(fullType: String, data: Map<String, String>) {
        // The default color is reset on every bind because only the gainer types set their own
        // color, and a recycled holder would otherwise keep the previous row's change color.
        binding.tvRowOne.setTextColor(R.attr.zx001.resolveColor())
        val value = when (fullType) {
            "topOption.position" -> {
                data["position"].let { NumberUtils.formatLargeNumber(it ?: "") }
            }
            "topOption.totalVolume" -> {
                data["volume"].let { NumberUtils.formatLargeNumber(it ?: "") }
            }
            "topOption.impVol" -> {
                data["implVol"].let { NumberUtils.formatPercent(it ?: "", 2) }
            }
            "topOption.volume" -> {
                data["volume"].let { NumberUtils.formatLargeNumber(it ?: "") }
            }
            "topOption.posIncrease" -> {
                // Increase and decrease ranks both read positionChange, so the sign of the value
                // carries the direction.
                data["positionChange"].let { NumberUtils.formatLargeNumber(it ?: "") }
            }
            "topOption.posDecrease" -> {
                data["positionChange"].let { NumberUtils.formatLargeNumber(it ?: "") }
            }
            "topOption.turnover" -> {
                data["turnover"].let { NumberUtils.formatLargeNumber(it ?: "") }
            }
            "topOption.totalPosition" -> {
                data["position"].let { NumberUtils.formatLargeNumber(it ?: "") }
            }
            "cboe.volumes" -> {
                data["volume"].let { NumberUtils.formatLargeNumber(it ?: "") }
            }
            "indicesTradableOption.indicesTradableOption" -> {
                data["volume"].let { NumberUtils.formatLargeNumber(it ?: "") }
            }
            "cboe.dropGainer", "cboe.topGainer" -> {
                // Both the color and the text come from changeRatio, so the column shows a
                // colored, formatted change ratio.
                binding.tvRowOne.setTextColor(data["changeRatio"].let { ColorUtils.getChangeColor(it ?: "") })
                data["changeRatio"].let { NumberUtils.formatChangeRatio(it ?: "") }
            }
            else -> {
                // Unknown rank types fall back to showing position, as topOption.position does.
                data["position"].let { NumberUtils.formatLargeNumber(it ?: "") }
            }
        }
        binding.tvRowOne.text = value
    }


    private fun bindRowTwo(fullType: String, data: Map<String, String>) {
        val value = when (fullType) {
            "topOption.volume" -> {
                data["position"].let { NumberUtils.formatLargeNumber(it ?: "") }
            }
            "topOption.totalVolume", "indicesTradableOption.indicesTradableOption" -> {
                // The call/put ratio is shown as it arrives, with no number formatting.
                data["volumeCallPutRatio"].let { it ?: "" }
            }
            "topOption.totalPosition" -> {
                // A null or blank ratio shows "--", and any other value passes through unchanged:
                // "" gives "--" and "1.25" gives "1.25".
                data["positionCallPutRatio"].let { it.isNullOrBlank().takeIf { it == true }?.let { "--" } ?: it.orEmpty() }
            }

            "cboe.dropGainer", "cboe.topGainer" -> {
                NumberUtils.formatPrice(data["close"] ?: "")
            }
            "cboe.volumes" -> {
                NumberUtils.formatPrice(data["close"] ?: "")
            }
            else -> {
                // Unknown types fall back to volume.
                data["volume"].let { NumberUtils.formatLargeNumber(it ?: "") }
            }
        }
        binding.tvRowTwo.text = value
    }

    /**
     * Stock rows keep the row background and show the rank layout, and they hide the separate
     * symbol line because the name already holds the symbol for US stocks.
     */
    private fun bindStockItem(ticker: TickerQuote) {
        bindRankStyle()
        binding.llRankLayout.isVisible = true
        binding.tvSymbol.isVisible = false
        binding.apply {
            // US-region tickers show disSymbol, and all other regions show displayName.
            tvName.text = if (RegionUtils.isUSStock(ticker.regionId)) ticker.disSymbol else ticker.displayName
            root.setOnClickNotDoubleListener {
                val url = ActionCollection.tickerDetailUrl(
                    TickerData(
                        ticker as Ticker
                    )
                )
                JumpRouter.jump(it, it.context, url)
            }
        }
    }

    /**
     * Option rows skip the gradient background and hide the rank layout, showing the contract
     * subtitle above its title instead.
     */
    private fun bindOptionItem(option: TickerOptionBean) {
        bindRankStyle(false)
        binding.llRankLayout.isVisible = false
        binding.tvSymbol.isVisible = true
        binding.apply {
            tvSymbol.text = option.subTitle
            tvName.text = option.title
            root.setOnClickNotDoubleListener {
                val url = ActionCollection.optionDetailUrl(
                    option.tickerId,
                    option.belongTickerId,
                    option.subTitle, option.title,
                    option.expireDate,
                    ""
                )
                JumpRouter.jump(it.context, url)
            }
        }
    }

    // The first three positions get a gradient background and a colored rank icon
    private fun bindRankStyle(needBackground: Boolean = true) {
        binding.apply {
            // The badge style uses bindingAdapterPosition while the number text uses
            // absoluteAdapterPosition, so the two can differ when this adapter is nested inside
            // another.
            val position = bindingAdapterPosition
            // Beyond the first three positions, or when needBackground is false, a transparent
            // ColorDrawable is layered over the rounded zx007 base so the row still gets its
            // 4f-radius background.
            val drawable = if (position < 3 && needBackground) {
                RankItemStyles.backgrounds.getOrNull(position)
            } else {
                null
            }
            root.background = DrawableUtils.layerOver(
                drawable.orElse(ColorDrawable(0)),
                DrawableUtils.createRoundDrawable(R.attr.zx007.resolveColor(), floatArrayOf(4f))
            )

            iconRank.setTextColor(
                RankItemStyles.attrColors.getOrNull(position).orElse(R.attr.zx004).resolveColor()
            )
            // The icon shows for every position below the size of attrColors, which is five, not
            // only for the first three. Positions 3 and 4 show it in zx004, the same color used as
            // the fallback.
            iconRank.isInvisible = position >= RankItemStyles.attrColors.size

            tvNumber.setTextColor(
                (if (iconRank.isVisible) R.attr.c312 else R.attr.zx004).resolveColor()
            )
            tvNumber.textSize = if (iconRank.isVisible) 10f else 11f
            tvNumber.text = (absoluteAdapterPosition + 1).toString()
        }
    }
}
