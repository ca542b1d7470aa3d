/*
 * Shows up to three related tickers from a list as colored rows with symbol and percentage change.
 * setData sets the visibility of the whole view and of rows 2 and 3 from the list size, then hands
 * each present ticker to bindStockRow. bindStockRow formats the change, colors both texts by its
 * sign, picks the name by region and wires a click that reports the symbol and opens ticker
 * detail. Entries after the third are ignored.
 */
package com.talvidor.newsV2Home.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.config2.TickerData
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.support.bindClickLog
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.baseui.views.gradient.GradientLinearLayout
import com.talvidor.core.framework.bean.Ticker
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.ColorUtils
import com.talvidor.dynamicmodule.databinding.LayoutNewsRelTickerBinding

class NewsRelTickerLayoutV9 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val binding: LayoutNewsRelTickerBinding =
        LayoutNewsRelTickerBinding.inflate(LayoutInflater.from(context), this)

    init {
        orientation = HORIZONTAL
    }

    fun setData(data: List<Ticker>?) {
        // A null or empty list hides the whole view, and only a later call with at least one
        // ticker shows it again.
        if (data == null || data.isEmpty()) {
            visibility = GONE
            return
        }
        visibility = VISIBLE
        // Rows are hidden from the end, so a stale row from an earlier, longer list never stays
        // visible.
        binding.stockLayout3.visibility = if (data.size < 3) GONE else VISIBLE
        binding.stockLayout2.visibility = if (data.size < 2) GONE else VISIBLE

        bindStockRow(binding.stockLayout1, binding.stockSymbol1, binding.stockChangeRadio1, data[0])
        if (data.size >= 2) {
            bindStockRow(binding.stockLayout2, binding.stockSymbol2, binding.stockChangeRadio2, data[1])
        }
        if (data.size >= 3) {
            bindStockRow(binding.stockLayout3, binding.stockSymbol3, binding.stockChangeRadio3, data[2])
        }
    }

    private fun bindStockRow(
        layout: GradientLinearLayout,
        symbolView: TextView,
        changeView: TextView,
        itemData: Ticker
    ) {
        val changeColor: Int
        val changeData: String
        // The ratio is a fraction: 0.0123 becomes "+1.23" plus the percent string, -0.05 becomes
        // "-5.00" with the minus from the format itself, and 0 gets no sign.
        if (NumberUtils.isValid(itemData.changeRatio)) {
            val ratio = NumberUtils.toDouble(itemData.changeRatio)
            val changePre = if (ratio > 0.0) "+" else ""
            changeColor = ColorUtils.getChangeColor(context, ratio, itemData.isCrypto)
            val changeRatio = String.format("%.2f%s", ratio * 100, getFormattedString(R.string.Android_percent_str))
            changeData = changePre + changeRatio
        } else {
            // Without a valid ratio the text is "--" in the color for zero change.
            changeColor = ColorUtils.getChangeColor(context, 0.0, itemData.isCrypto)
            changeData = "--"
        }
        // HK, US and CN tickers show displayName, and all others show disSymbol.
        if (ColorUtils.isHkRegion(itemData.regionId) ||
            ColorUtils.isUsRegion(itemData.regionId) ||
            ColorUtils.isCnRegion(itemData.regionId)
        ) {
            symbolView.text = itemData.displayName
        } else {
            symbolView.text = itemData.disSymbol
        }
        symbolView.setTextColor(changeColor)
        changeView.setTextColor(changeColor)
        changeView.text = changeData
        layout.bindClickLog("user click news rel ticker : ${itemData.disSymbol}.") {
            // Reporting runs only when disSymbol is non-null, with this as that string, while the
            // jump below runs either way.
            itemData.disSymbol?.apply {
                TalvidorReportManager.reportPageWithExtra(
                    "Stock_NewsList",
                    "ClickSymbol",
                    ReportParams.from("symbol", this)
                )
            }
            JumpRouter.jump(this.context, ActionCollection.tickerDetailUrl(TickerData(itemData)))
        }
    }
}
