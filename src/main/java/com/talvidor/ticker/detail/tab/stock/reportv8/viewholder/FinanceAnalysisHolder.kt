/*
 * Binds one ranked row of a finance comparison list and opens the row's ticker detail page on tap.
 * setKeyword only stores a value that bindData later passes to formatUnitValue, so it must be
 * called before bindData to affect the value text. Rows flagged as the current ticker get a cg006
 * gradient and value color, and every other row is reset to a transparent background.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.viewholder

import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.config2.TickerData
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.networkapi.logging.CollectionUtils
import com.talvidor.resource.R
import com.talvidor.ticker.databinding.ItemFinanceAnalysisAdapterBinding
import com.talvidor.ticker.detail.tab.stock.reportv8.bean.FinanceDetailPageItem
import com.talvidor.ticker.detail.tab.stock.reportv8.builder.formatUnitValue

class FinanceAnalysisHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val binding = ItemFinanceAnalysisAdapterBinding.bind(itemView)
    private var keyword:String? = null

    fun setKeyword(str:String?) {
        keyword = str
    }

    fun bindData(item: FinanceDetailPageItem?) {
        var isCurrentTicker = false
        item?.detailBean?.let { value ->
            isCurrentTicker = value.isCurrentTicker
            binding.tickerNameTv.text = value.getTickerName()
            binding.tickerSymbolName.text = value.getTickerSymbol()
            // The listener is replaced on every bind so it captures this row's bean, and it does
            // nothing when tickerTuple is null.
            itemView.setOnClickListener {
                value.tickerTuple?.let {
                    val tickerData = TickerData(it)
                    JumpRouter.jump(itemView.context, ActionCollection.tickerDetailUrl(tickerData))
                }
            }
            binding.rankTv.text = value.rank
            // The rank parsed from the rank text drives the badge, with orElse supplying
            // bindingAdapterPosition when parsing yields null. Ranks 0 to 4 show the badge with
            // white text. For example, "3" gives a visible badge in zx004, while "n/a" at position
            // 7 hides the badge and uses zx003.
            val rank = value.rank?.toIntOrNull().orElse(bindingAdapterPosition)
            binding.ivRankBg.visibility = if (rank < 5) View.VISIBLE else View.INVISIBLE
            binding.ivRankBg.setTextColor(
                when (rank) {
                    0 -> R.attr.fz007.resolveColor()
                    1 -> R.attr.fz008.resolveColor()
                    2 -> R.attr.fz009.resolveColor()
                    else -> R.attr.zx004.resolveColor()
                }
            )
            binding.rankTv.setTextColor(if (rank < 5) Color.WHITE else R.attr.zx003.resolveColor())
            // Shows "--" when CollectionUtils reports the value empty, and otherwise formats it
            // with the stored keyword.
            binding.valueTv.text = if (CollectionUtils.isEmpty(value.value)) {
                "--"
            } else {
                value.value?.formatUnitValue(keyword)
            }
            binding.tvPrice.text = value.priceShowText
        }
        // This runs even when item or detailBean is null, because isCurrentTicker then stays false
        // and a recycled row loses any earlier highlight.
        if (isCurrentTicker) {
            binding.rowRootLayout.delegate.apply {
                startColor = R.attr.cg006.resolveColor()
                startColorAlpha = 0.08f
                endColor = R.attr.cg006.resolveColor()
                endColorAlpha = 0.001f
                applyBackground()
            }
            binding.valueTv.setTextColor(R.attr.cg006.resolveColor())
        } else {
            binding.rowRootLayout.delegate.apply {
                startColor = Color.TRANSPARENT
                startColorAlpha = 0.001f
                endColor = Color.TRANSPARENT
                endColorAlpha = 0.001f
                applyBackground()
            }
            binding.valueTv.setTextColor(R.attr.zx001.resolveColor())
        }
    }
}
