/*
 * Draws one row of the fund list: a vertical LinearLayout that inflates its binding into itself
 * and shows a chart keyed by fund id, the fund name, the twelve-month return as a signed
 * percentage, and an optional bottom divider. Rows may be reused, so bindItem sets every field on
 * each call.
 */
package com.talvidor.marketmodule.list.view.fund

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.FundListItemBean
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.utils.ColorUtils
import com.talvidor.marketmodule.databinding.ItemMarketTabFundListItemBinding

class MarketFundListItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private val binding: ItemMarketTabFundListItemBinding
    init {
        binding = ItemMarketTabFundListItemBinding.inflate(LayoutInflater.from(context), this)
        orientation = VERTICAL
    }

    @SuppressLint("SetTextI18n")
    fun bindItem(item: FundListItemBean, isShowBottomLine: Boolean) {
        binding.chartViewFundListItem.setTickerId(item.fundId)
        binding.chartViewFundListItem.setDrawBackground(true)
        binding.chartViewFundListItem.setAutoRefreshData(false)
        binding.tvFundItemName.text = item.fundName

        // A null or non-numeric returnTwelveMonth becomes null instead of throwing.
        val ratio = try {
            item.returnTwelveMonth?.toDouble()
        } catch (e: NumberFormatException) {
            null
        }
        // A value of "0.1234" gives 12.34 after scaling, shown as "+" followed by
        // formatNumber(12.34) and "%". A negative value carries its own minus sign, and null or
        // exactly zero shows "--".
        binding.tvFundItemRatio.text =  if (ratio == null || ratio == 0.0) "--" else
            "${ if (ratio >0) "+" else ""}${NumberUtils.formatNumber(ratio * 100)}%"
        // Zero still gets a change color, but a null ratio leaves the text color as it was.
        if (ratio != null) {
            binding.tvFundItemRatio.setTextColor(ColorUtils.getChangeColor(context, ratio))
        }
        if (isShowBottomLine) {
            binding.viewLine.visibility = VISIBLE
        } else {
            binding.viewLine.visibility = GONE
        }
    }

}
