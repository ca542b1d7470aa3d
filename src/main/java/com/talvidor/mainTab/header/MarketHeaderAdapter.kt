/*
 * Binds each TickerQuote to a header row that shows its name, formatted close price and a coloured
 * change ratio, and opens the ticker detail page when the row is tapped. convert reuses a binding
 * cached on the item view, applies layout changes that depend on isCnLegacy, and uses the trend
 * type to choose which ratio to show. ItemDiffCallback is registered in init and decides which
 * rows the base adapter rebinds when it replaces the list by diffing.
 */
package com.talvidor.mainTab.header

import android.view.View
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.DiffUtil
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.config2.TickerData
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.ColorUtils
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.ItemHeaderMarketLayoutBinding

class MarketHeaderAdapter : BaseQuickAdapter<TickerQuote, BaseViewHolder>(R.layout.item_header_market_layout, ArrayList()) {

    private val diffCallback = ItemDiffCallback()

    override fun convert(holder: BaseViewHolder, item: TickerQuote) {
        // The view binding is cached on the item view so it is only created once
        var viewBinding = holder.itemView.getTag(Int.MIN_VALUE) as? ViewBinding
        if (viewBinding == null) {
            // The static bind(View) method is called by reflection and stored under the
            // Int.MIN_VALUE tag, so later binds of the same view skip this branch.
            viewBinding = ItemHeaderMarketLayoutBinding::class.java
                .getMethod("bind", View::class.java)
                .invoke(null, holder.itemView) as ItemHeaderMarketLayoutBinding
            holder.itemView.setTag(Int.MIN_VALUE, viewBinding)
        }
        val binding = viewBinding as ItemHeaderMarketLayoutBinding
        // Top padding is 12dp in the isCnLegacy case and 16dp otherwise.
        binding.root.updatePadding(top = (if (BaseApplication.instance.isCnLegacy()) 12 else 16).dpToPx())
        binding.stockNameTv.apply {
            // Only the isCnLegacy case changes the name width (to 58dp); otherwise the layout's
            // own width stays.
            updateLayoutParams {
                if (BaseApplication.instance.isCnLegacy()) {
                    width = 58.dpToPx()
                }
            }
        }
        // The last row hides its divider. INVISIBLE keeps its space, so all rows stay the same
        // height. With three items, position 2 hides it and positions 0 and 1 show it.
        binding.divider.visibility =
            if (holder.bindingAdapterPosition == itemCount - 1) View.INVISIBLE else View.VISIBLE
        binding.stockNameTv.text = item.showName
        binding.stockPriceTv.text = NumberUtils.formatPrice(item.close)
        val extTrendType = ColorUtils.getChangeStatusType(item)
        // Trend types 4 and 5 show the labelled pChRatio when it is present
        if (extTrendType == 5 || extTrendType == 4) {
            if (item.getpChRatio().isNotEmpty()) {
                // Trend type 5 uses the _1021 label and type 4 uses the _1020 label, giving text
                // in the form "label: percent". The colour follows the sign of pChRatio, not
                // changeRatio.
                binding.stockChangeRatioTv.text = String.format("%s: %s", if (extTrendType == 5) {
                    getFormattedString(R.string.GGXQ_SY_Chart_241_1021)
                } else {
                    getFormattedString(R.string.GGXQ_SY_Chart_241_1020)
                }, NumberUtils.formatPercent(item.getpChRatio()))
                binding.stockChangeRatioTv.setTextColor(
                    ColorUtils.getColorBySign(context, ColorUtils.getChangeType(item.getpChRatio()))
                )
            } else {
                // When pChRatio is empty, types 4 and 5 fall back to the same changeRatio display
                // as every other trend type.
                binding.stockChangeRatioTv.text = NumberUtils.formatPercent(item.changeRatio)
                binding.stockChangeRatioTv.setTextColor(
                    ColorUtils.getColorBySign(context, ColorUtils.getChangeType(item.changeRatio))
                )
            }
        } else {
            binding.stockChangeRatioTv.text = NumberUtils.formatPercent(item.changeRatio)
            binding.stockChangeRatioTv.setTextColor(
                ColorUtils.getColorBySign(context, ColorUtils.getChangeType(item.changeRatio))
            )
        }
        // The listener is set again on every bind, so it always captures the item bound most
        // recently.
        binding.root.setOnClickListener {
            JumpRouter.jump(context, ActionCollection.tickerDetailUrl(TickerData(item)))
        }
    }

    class ItemDiffCallback : DiffUtil.ItemCallback<TickerQuote>() {
        override fun areItemsTheSame(oldItem: TickerQuote, newItem: TickerQuote): Boolean {
            return oldItem.tickerId == newItem.tickerId
        }

        override fun areContentsTheSame(oldItem: TickerQuote, newItem: TickerQuote): Boolean {
            // Only these five fields count. A change in any other TickerQuote field does not
            // rebind a row that has the same tickerId.
            return oldItem.showName == newItem.showName && oldItem.close == newItem.close && oldItem.changeRatio == newItem.changeRatio && oldItem.status == newItem.status && oldItem.getpChRatio() == newItem.getpChRatio()
        }
    }

    init {
        setDiffCallback(diffCallback)
    }
}
