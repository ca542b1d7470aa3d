/*
 * Binds one ticker row of a ranking list: a rank number, name and symbol, two value rows and a
 * style for top positions. bindData expects the TickerQuote first and the RankDetailBean second;
 * without a ticker it binds nothing. For "actives" ranks the second row shows a metric chosen by
 * the rank's full type; other ranks show price and colored change. updateRankStyle then styles the
 * row by its adapter position, and a tap opens the ticker detail route.
 */
package com.talvidor.postItem.view.post.child.rank.item

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.talvidor.commonmodule.config2.TickerData
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.RankDetailBean
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.baseui.adapter.AppBaseViewHolder
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.resource.inflateFromView
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.dynamicmodule.databinding.ViewRankItemTickerLayoutBinding
import com.talvidor.resource.R

class FeedRankTickerHolder(parent: View) :
    AppBaseViewHolder(parent.inflateFromView(com.talvidor.dynamicmodule.R.layout.view_rank_item_ticker_layout)) {

    /**
     * Ticker from the latest bind.
     */
    private var ticker: TickerQuote? = null
    private val binding by lazy {
        ViewRankItemTickerLayoutBinding.bind(itemView)
    }

    override fun bindData(vararg data: Any?) {
        val rank = data.getOrNull(1) as? RankDetailBean
        ticker = data.firstOrNull() as? TickerQuote
        ticker?.run {
            // Position 0 displays as rank 1.
            binding.tvNumber.text = (absoluteAdapterPosition + 1).toString()
            // Hot-sector rows show both name and symbol. Other rows show one label: the symbol for
            // special regions, the display name elsewhere.
            if (rank?.isHotSector().orElse(false)) {
                binding.tvName.text = name
                binding.tvSymbol.text = disSymbol
                binding.tvSymbol.visibility = View.VISIBLE
            } else {
                binding.tvSymbol.visibility = View.GONE
                binding.tvName.text = if (ColorUtils.isSpecialRegion(regionId)) {
                    disSymbol
                } else {
                    displayName
                }
            }
            // Only "actives" ranks use bindRankValue; fullType() picks which metric it shows.
            if (rank?.type == "actives"){
                bindRankValue(this, rank.fullType())
            } else {
                binding.tvRowOne.text = NumberUtils.formatNumber(price)
                binding.tvRowTwo.text = NumberUtils.formatPercent(changeRatio)
                binding.tvRowTwo.setTextColor(
                    ColorUtils.getChangeColor(
                        binding.root.context,
                        ColorUtils.getChangeType(changeRatio)
                    )
                )
            }
            updateRankStyle(rank?.isHotSector().orElse(false))
            // Set again on each bind, so the tap opens the ticker bound last.
            binding.root.setOnClickNotDoubleListener {
                JumpRouter.jump(it, it.context, ActionCollection.tickerDetailUrl(TickerData(this)))
            }
        }
    }

    /**
     * Row one always shows the change percent. Row two shows the metric named by rank in the
     * neutral cg006 color. An unknown key falls back to the change percent, colored by direction.
     */
    private fun bindRankValue(ticker: TickerQuote, rank: String) {
        binding.tvRowOne.text = NumberUtils.formatPercent(ticker.changeRatio)
        binding.tvRowTwo.setTextColor(resolveColor(R.attr.cg006))
        when (rank) {
            "actives.turnoverRatio" -> {
                binding.tvRowTwo.text = NumberUtils.formatRatio(ticker.turnoverRate)
            }

            "actives.turnover" -> {
                binding.tvRowTwo.text = NumberUtils.formatAmount(ticker.dealAmount)
            }

            "actives.rvol10d" -> {
                binding.tvRowTwo.text = NumberUtils.formatNumber(ticker.rvol10d)
            }

            "actives.range" -> {
                binding.tvRowTwo.text = NumberUtils.formatRatio(ticker.vibrateRatio)
            }
            "actives.volume" -> {
                binding.tvRowTwo.text = NumberUtils.formatAmount(ticker.volume)
            }
            else -> {
                binding.tvRowTwo.text = NumberUtils.formatPercent(ticker.changeRatio)
                binding.tvRowTwo.setTextColor(
                    ColorUtils.getChangeColor(
                        binding.root.context,
                        ColorUtils.getChangeType(ticker.changeRatio)
                    )
                )
            }
        }
    }

    /**
     * Uses the zero-based binding position. For example, position 1 in a non-hot rank gets
     * backgrounds[1] if present; position 3 or more gets no extra background.
     */
    private fun updateRankStyle(isHot: Boolean) {
        val rank = bindingAdapterPosition
        val background = if (!isHot && rank < 3) RankItemStyles.backgrounds.getOrNull(rank) else null

        // The rounded zx007 shape with radius 4 is always there; a top-three background is layered
        // with it, and other rows get a transparent drawable instead.
        binding.root.background = DrawableUtils.layerOver(
            background.orElse(ColorDrawable(Color.TRANSPARENT)),
            DrawableUtils.createRoundDrawable(resolveColor(R.attr.zx007), floatArrayOf(4f))
        )
        binding.iconRank.setTextColor(resolveColor(RankItemStyles.attrColors.getOrNull(rank).orElse(R.attr.zx004)))
        // isInvisible keeps the icon's space. The icon is hidden for positions past the end of the
        // attrColors list.
        binding.iconRank.isInvisible = rank >= RankItemStyles.attrColors.size
        // Reads the visibility set just above: rows with an icon get a c312 number at 10sp, others
        // a zx004 number at 11sp.
        binding.tvNumber.setTextColor(resolveColor(if (binding.iconRank.isVisible) R.attr.c312 else R.attr.zx004))
        binding.tvNumber.textSize = if (binding.iconRank.isVisible) 10f else 11f
        // Hot-sector rows hide the whole rank block.
        binding.llRankLayout.isVisible = !isHot
    }
}
