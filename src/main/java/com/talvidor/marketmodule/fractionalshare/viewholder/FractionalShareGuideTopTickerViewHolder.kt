/*
 * Binds the highlighted top-ticker card of the fractional-share guide: icon, display symbol,
 * comment, a price line and a styled sentence built from an amount and a share count. As in the
 * rank row, the tap handler set in init reads currentItem when clicked, reports a click with the
 * ticker id and jumps to the detail page. In dark and black themes the card background gets a
 * fixed gradient once, at construction. bindItem fills the views from top to bottom and stops
 * early when required ticker fields or the currency symbol are missing, leaving later views
 * untouched.
 */
package com.talvidor.marketmodule.fractionalshare.viewholder

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.annotation.ColorInt
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.config2.TickerData
import com.talvidor.commonmodule.imageloader.ImageLoader
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.core.framework.baseui.views.CustomTypefaceSpan
import com.talvidor.core.framework.baseui.views.FontUtils
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.app.choose
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.marketmodule.R
import com.talvidor.marketmodule.databinding.ItemFractionalShareTopTickerBinding
import com.talvidor.marketmodule.fractionalshare.item.FractionalShareDataHolder
import com.talvidor.resource.R as ResR
import com.talvidor.ticker.icon.TickerIconLoader

class FractionalShareGuideTopTickerViewHolder(view: View) : BaseViewHolder(view) {
    private val binding = ItemFractionalShareTopTickerBinding.bind(view)
    /**
     * Readable from outside but assigned only by bindItem.
     */
    var currentItem: FractionalShareDataHolder? = null
        private set

    init {
        binding.root.setOnClickNotDoubleListener {
            val ticker = currentItem?.data?.ticker ?: return@setOnClickNotDoubleListener
            val tickerId = ticker.tickerId

            TalvidorReportManager.reportPageWithExtra(
                "fragileStock_introduce",
                "click",
                ReportParams.from("click_ticker", tickerId.orEmpty())
            )
            JumpRouter.jump(
                itemView.context,
                ActionCollection.tickerDetailUrl(TickerData(ticker))
            )
        }
        // The theme is checked only when the holder is created; in the light theme the layout
        // keeps its own background.
        choose(
            light = {
                // do nothing
            },
            dark = {
                applyGradient()
            },
            black = {
                applyGradient()
            }
        )
    }

    private fun applyGradient() {
        // Overwrites the background delegate's gradient colours, then applyBackground redraws with
        // them.
        binding.root.delegate.apply {
            startColor = Color.parseColor("#2B3445")
            endColor = Color.parseColor("#161B24")
            applyBackground()
        }
    }

    fun bindItem(holder: FractionalShareDataHolder) {
        // Stored before the early returns, so taps act on this item even when binding stops
        // partway.
        currentItem = holder
        val dataContent = holder.data ?: return
        val ticker = dataContent.ticker ?: return
        val tickerId = ticker.tickerId ?: return
        val tickerName = ticker.name ?: return

        loadTickerIcon(tickerId, tickerName)
        binding.tickerName.text = ticker.disSymbol.orEmpty()
        binding.tickerSummary.text = dataContent.values?.comment.orEmpty()
        val ticketSymbol = CurrencyUtils.getCurrencySymbol(ticker.currencyId)
        // Without a currency symbol, neither the price line nor the share sentence is updated.
        if (ticketSymbol.isNullOrBlank()) return
        val closePrice = dataContent.values?.close
        if (!closePrice.isNullOrBlank()) {
            // The first argument joins symbol and close, e.g. "$" and "12.5" give "$12.5"; the
            // second argument is fixed at "1".
            binding.tvPrice.text =
                getFormattedString(
                    R.string.Lite_fs_0007,
                    "$ticketSymbol$closePrice",
                    "1"
                )
        }
        val shares = dataContent.values?.shares
        if (!shares.isNullOrBlank()) {
            // The currency symbol followed by 5, e.g. "$5", serves both as a format argument and
            // as the search key for its styling.
            val ticket5 = "${ticketSymbol}5"
            val fractionalShareSpan = SpannableStringBuilder(
                getFormattedString(R.string.Lite_fs_0004, ticket5, shares)
            )
            val ticketIndex = fractionalShareSpan.indexOf(ticket5)
            val whiteColor = resolveColor(ResR.attr.zx001)
            applyTickerSpans(
                fractionalShareSpan,
                ticketIndex,
                ticketIndex + ticket5.length,
                whiteColor
            )
            // Takes the last match, so if the shares text also occurs earlier in the sentence,
            // only the later occurrence is styled; no match skips the styling.
            val shareIndex = fractionalShareSpan.lastIndexOf(shares)
            if (shareIndex >= 0) {
                applyTickerSpans(
                    fractionalShareSpan,
                    shareIndex,
                    shareIndex + shares.length,
                    Color.parseColor("#FF9F1A")
                )
            }
            binding.tvShare.text = fractionalShareSpan
        }
    }

    /**
     * Stacks colour, 15dp size and semi-bold typeface spans on the range [start, end); the
     * exclusive flags keep text inserted at either edge unstyled.
     */
    private fun applyTickerSpans(
        builder: SpannableStringBuilder,
        start: Int,
        end: Int,
        @ColorInt colorInt: Int
    ) {
        builder.setSpan(
            ForegroundColorSpan(colorInt),
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builder.setSpan(
            AbsoluteSizeSpan(dpToPx(15)),
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // A failure while building the typeface span is swallowed, and the colour and size spans
        // already set stay in place.
        runCatching {
            builder.setSpan(
                CustomTypefaceSpan("", FontUtils.getSemiBoldTypeface(itemView.context)),
                start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    private fun loadTickerIcon(tickerId: String?, symbol: String?) {
        val context = itemView.context
        if (tickerId.isNullOrBlank() || symbol.isNullOrBlank()) return
        // The drawable from loadIcon is used as both placeholder and error image, so it stays
        // visible if the URL load fails.
        val placeholder = TickerIconLoader.loadIcon(context, tickerId, symbol)
        val tickerIcon = binding.tickerIcon
        val url = TickerIconLoader.getIconUrl(tickerId)
        ImageLoader.withContext(context)
            .loadUrl(url)
            .placeholderDrawable(placeholder)
            .errorDrawable(placeholder)
            .into(tickerIcon)
        tickerIcon.setBorderColor(resolveColor(ResR.attr.zx006))
    }
}
