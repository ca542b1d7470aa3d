/*
 * Shows a row of two or three related tickers, each with its symbol and its change ratio as a
 * colored percentage. The slot's background and text share that color. setData decides how many
 * slots are visible and hands each slot to bindStockItem. bindStockItem formats the value, applies
 * the color and sets a click that reports the symbol and opens ticker details.
 */
package com.talvidor.ticker.news.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.talvidor.commonmodule.config2.TickerData
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.support.bindClickLog
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.baseui.views.gradient.GradientLinearLayout
import com.talvidor.core.framework.bean.Ticker
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.ColorUtils
import com.talvidor.resource.R
import com.talvidor.ticker.databinding.LayoutTickerNewsRelBinding
import com.talvidor.ticker.news.display.resolveDisplaySymbol

class TickerNewsRelLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding: LayoutTickerNewsRelBinding =
        LayoutTickerNewsRelBinding.inflate(LayoutInflater.from(context), this)

    init {
        orientation = HORIZONTAL
    }

    fun setData(data: List<Ticker>?) {
        // A single ticker is treated like an empty list and hides the whole row. Items after the
        // third are never shown.
        if (data.isNullOrEmpty() || data.size < 2) {
            this.visibility = GONE
            return
        }
        this.visibility = VISIBLE
        // The third slot is hidden for exactly two tickers, so no stale content from an earlier
        // bind stays visible.
        binding.stockLayout3.visibility = if (data.size < 3) GONE else VISIBLE
        bindStockItem(binding.stockLayout1, binding.stockSymbol1, binding.stockChangeRadio1, data[0])
        if (data.size >= 2) {
            bindStockItem(
                binding.stockLayout2,
                binding.stockSymbol2,
                binding.stockChangeRadio2,
                data[1]
            )
        }
        if (data.size >= 3) {
            bindStockItem(
                binding.stockLayout3,
                binding.stockSymbol3,
                binding.stockChangeRadio3,
                data[2]
            )
        }
    }

    private fun bindStockItem(
        layout: GradientLinearLayout,
        symbolView: TextView,
        changeView: TextView,
        item: Ticker
    ) {
        val change: String
        val color: Int
        // changeRatio is a fraction: "0.01234" becomes "+1.23" followed by the percent string
        // resource. A negative value gets its minus sign from the format, and exactly zero shows
        // "0.00" in the neutral zx001 color.
        if (NumberUtils.isValid(item.changeRatio)) {
            val number = NumberUtils.parseDouble(item.changeRatio)
            val prefix = if (number > 0) "+" else ""
            color = if (number != 0.0) {
                // Because zero is handled separately, the up flag is true only for positive
                // values. The crypto flag is passed through to choose the color scheme.
                ColorUtils.getChangeColor(context, number >= 0, item.isCrypto)
            } else {
                R.attr.zx001.resolveColor()
            }
            // String.format uses the default locale, so the decimal separator follows the device
            // setting.
            val percent = String.format(
                "%.2f%s",
                number * 100,
                getFormattedString(com.talvidor.commonmodule.R.string.Android_percent_str)
            )
            change = prefix + percent
        } else {
            color = R.attr.zx001.resolveColor()
            // Values that NumberUtils rejects show "--" in the neutral color instead of a
            // percentage.
            change = "--"
        }
        val delegate = layout.delegate
        delegate.setBackgroundColor(color)
        delegate.applyBackground()
        symbolView.text = item.resolveDisplaySymbol()
        changeView.setTextColor(color)
        changeView.text = change
        // Each bind replaces the slot's click handler, so a reused slot always opens the ticker it
        // currently shows. The report is sent only when disSymbol is non-null, but the details
        // page opens either way.
        layout.bindClickLog("user click news rel ticker : ${item.disSymbol}.") {
            item.disSymbol?.let { id ->
                TalvidorReportManager.reportPageWithExtra(
                    "Stock_NewsList",
                    "ClickSymbol",
                    ReportParams.from(
                        "symbol",
                        id
                    )
                )
            }
            JumpRouter.jump(
                this.context,
                ActionCollection.tickerDetailUrl(TickerData(item))
            )
        }
    }
}
