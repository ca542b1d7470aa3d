/*
 * Shows up to three related tickers as tappable chips in one horizontal row. `setData` hides the
 * whole row for a null or empty list; otherwise it shows as many chips as there are tickers,
 * capped at three, and ignores any extra tickers. `bindStock` fills each chip in turn. It formats
 * the change ratio as a signed percentage, picks colours from the sign, tints the chip's gradient
 * end colour and sets a click handler. That handler logs the tap, reports it and opens the ticker
 * detail page.
 */
package com.talvidor.newsV2Home.views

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
import com.talvidor.dynamicmodule.databinding.LayoutNewsRelTickerBinding
import com.talvidor.resource.R

class NewsRelTickerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding = LayoutNewsRelTickerBinding.inflate(LayoutInflater.from(context), this)

    init {
        orientation = HORIZONTAL
    }

    fun setData(data: List<Ticker>?) {
        if (data.isNullOrEmpty()) {
            visibility = GONE
        } else {
            visibility = VISIBLE
            // Chips 2 and 3 are hidden when the list is too short; chip 1 is always bound once the
            // list is non-empty.
            binding.stockLayout2.visibility = if (data.size >= 2) VISIBLE else GONE
            binding.stockLayout3.visibility = if (data.size >= 3) VISIBLE else GONE
            bindStock(binding.stockLayout1, binding.stockSymbol1, binding.stockChangeRadio1, data[0])
            if (data.size >= 2) bindStock(binding.stockLayout2, binding.stockSymbol2, binding.stockChangeRadio2, data[1])
            if (data.size >= 3) bindStock(binding.stockLayout3, binding.stockSymbol3, binding.stockChangeRadio3, data[2])
        }
    }

    private fun bindStock(
        stockLayout: GradientLinearLayout,
        stockSymbol: TextView,
        stockChangeRadio: TextView,
        ticker: Ticker
    ) {
        var radioColor: Int
        var textColor: Int
        var radioText: String
        // An invalid ratio gives "--" with the neutral `cg006` and `zx001` colours.
        if (NumberUtils.isValidNumber(ticker.changeRatio)) {
            val radio = NumberUtils.parseDouble(ticker.changeRatio)
            // The ratio is treated as a fraction. For example, 0.0123 gives "+1.23" followed by
            // the percent string, and -0.05 gives "-5.00" because the minus sign comes from the
            // formatting itself. Zero gets no prefix.
            val prefix = if (radio > 0) "+" else ""
            radioText =
                "$prefix${String.format("%.2f%s", (radio * 100), com.talvidor.commonmodule.R.string.Android_percent_str.getFormattedString())}"
            // A non-zero ratio takes its colour from `ColorUtils` by sign and crypto flag. Zero
            // reuses the same neutral colours as an invalid value.
            radioColor = if (radio != 0.0) {
                ColorUtils.getChangeColor(context, radio >= 0.0, ticker.isCrypto)
            } else {
                R.attr.cg006.resolveColor()
            }
            textColor = if (radio != 0.0) {
                radioColor
            } else {
                R.attr.zx001.resolveColor()
            }
        } else {
            radioColor = R.attr.cg006.resolveColor()
            textColor = R.attr.zx001.resolveColor()
            radioText = "--"
        }

        // Only the gradient end colour changes per ticker; the start colour stays as set
        // elsewhere.
        stockLayout.delegate.endColor = radioColor
        stockLayout.delegate.applyBackground()
        stockSymbol.text = ticker.disSymbol
        stockChangeRadio.setTextColor(textColor)
        stockChangeRadio.text = radioText
        // The handler is replaced on every bind. The report is sent only when `disSymbol` is
        // non-null, but navigation to the detail page always runs.
        stockLayout.bindClickLog("user click news rel ticker : ${ticker.disSymbol}.") {
            ticker.disSymbol?.let {
                TalvidorReportManager.reportPageWithExtra(
                    "Stock_NewsList",
                    "ClickSymbol",
                    ReportParams.from("symbol", it)
                )
            }
            JumpRouter.jump(this.context, ActionCollection.tickerDetailUrl(TickerData(ticker)))
        }
    }
}
