/*
 * A bottom dialog that shows a live quote for a ticker beside buy and sell descriptions, each with
 * a colored phrase, and then reports the user's confirmation. onViewCreated picks icons by theme
 * and builds both texts through the open getBuyDescription and getSellDescription. It also binds
 * the quote view, whose callbacks keep the price, change and ratio in step. The confirm button
 * runs onRiskAccepted only when the checkbox is ticked, then always calls onConfirm and dismisses.
 * Subclasses change the texts and the accepted action by overriding these open members.
 */
package com.talvidor.library.broker.common.order.v2.manager

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.broker.talvidor.order.views.StockSimpleQuoteView
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.DialogCryptoLmtPriceRiskBinding

open class CryptoLmtPriceRiskDialog : AppBottomWithTopDialogFragment<DialogCryptoLmtPriceRiskBinding>() {

    companion object {
        fun newInstance(tickerBase: TickerBase?, lastPrice: String?): CryptoLmtPriceRiskDialog = CryptoLmtPriceRiskDialogLauncher.newInstance(
            tickerBase,
            lastPrice
        )
    }

    /**
     * These properties are open so a subclass can redeclare them; the code here reads them only
     * when the view is created.
     */
    open var tickerBase: TickerBase? = null
    open var lastPrice: String? = null

    /**
     * Invoked on every confirm tap, whether or not the box is ticked, just before dismiss.
     */
    var onConfirm: (() -> Unit)? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without a binding there is no view to fill, so setup stops here.
        val binding = binding ?: return

        if (ThemeUtils.isDarkThemeActive()) {
            binding.ivPriceIcon.setImageResource(R.drawable.icon_crypto_risk_dialog_top_arrow_dark)
            binding.ivBuyIcon.setImageResource(R.drawable.icon_crypto_risk_dialog_arrow_dark)
            binding.ivSellIcon.setImageResource(R.drawable.icon_crypto_risk_dialog_arrow_dark)
        } else {
            binding.ivPriceIcon.setImageResource(R.drawable.icon_crypto_risk_dialog_top_arrow_light)
            binding.ivBuyIcon.setImageResource(R.drawable.icon_crypto_risk_dialog_arrow_light)
            binding.ivSellIcon.setImageResource(R.drawable.icon_crypto_risk_dialog_arrow_light)
        }

        val upPriceText = getFormattedString(R.string.JY_Crypto_Trade_1199)
        // The phrase is inserted into the description and then found again by highlightText.
        // Coloring works only if the template inserts the phrase unchanged.
        val buyDescriptionText = getBuyDescription(upPriceText)
        highlightText(
            binding.tvBuyStr,
            buyDescriptionText,
            upPriceText,
            ColorUtils.getBidAskColor(context, true, true)
        )

        val downPriceText = getFormattedString(R.string.JY_Crypto_Trade_1198)
        val sellDescriptionText = getSellDescription(downPriceText)
        highlightText(
            binding.tvSellStr,
            sellDescriptionText,
            downPriceText,
            ColorUtils.getBidAskColor(context, false, true)
        )

        // The quote view's own last price is hidden because tvPrice shows the price instead.
        binding.quoteView.hideLastPrice()
        binding.quoteView.bindTicker(activity, tickerBase)
        binding.quoteView.setListener(object : StockSimpleQuoteView.QuoteListener {
            override fun onQuoteUpdated(quote: TickerQuote) {
                // Streaming updates and detail results share one handler.
                onQuoteDetail(quote)
            }

            override fun onQuoteDetail(quote: TickerQuote) {
                // Quotes without a price are ignored, so the previous values stay, including the
                // initial lastPrice.
                if (TextUtils.isEmpty(quote.price)) return

                binding.tvPrice.text = NumberUtils.formatPrice(quote.price)
                binding.tvProfitValue.text = NumberUtils.formatChange(quote.change)
                binding.tvProfitRatio.text = NumberUtils.formatChangeRatio(quote.changeRatio)

                // A single color taken from the sign of change is applied to the price, the change
                // and the ratio alike.
                ColorUtils.getChangeColor(
                    context,
                    NumberUtils.parseDouble(quote.change),
                    true
                ).let {
                    binding.tvPrice.setTextColor(it)
                    binding.tvProfitValue.setTextColor(it)
                    binding.tvProfitRatio.setTextColor(it)
                }
            }
        })
        binding.quoteView.applyRoundedBackground()
        binding.btnConfirm.applyEmptyStyle()
        binding.btnConfirm.setOnClickNotDoubleListener {
            // An unticked box still confirms and closes the dialog; only the accepted-risk action
            // is skipped.
            if (binding.cbConfirm.isChecked) {
                onRiskAccepted()
            }
            onConfirm?.invoke()
            dismiss()
        }

        // The first price shown comes from lastPrice in the buy color. It stays until a quote with
        // a price replaces it with change-colored text.
        binding.tvPrice.text = NumberUtils.formatPrice(lastPrice)
        binding.tvPrice.setTextColor(ColorUtils.getBidAskColor(context, true, true))
    }

    // Colors the first occurrence of highlight inside text, or shows text as is when it is absent.
    private fun highlightText(view: TextView, text: String, highlight: String, color: Int) {
        val index = text.indexOf(highlight)
        if (index != -1) {
            val spannable = SpannableString(text)
            // The span end is exclusive. For example, with "pay X now" and highlight "X", index is
            // 4 and the span covers 4 to 5, which is only the X.
            spannable.setSpan(ForegroundColorSpan(color), index, highlight.length + index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            view.text = spannable
        } else {
            view.text = text
        }
    }

    open fun getBuyDescription(param: String): String {
        return getFormattedString(R.string.JY_Crypto_Trade_1116, param)
    }

    open fun getSellDescription(param: String): String {
        return getFormattedString(R.string.JY_Crypto_Trade_1115, param)
    }

    /**
     * This runs only when the confirm box is ticked. Subclasses replace it to disable a different
     * tip.
     */
    open fun onRiskAccepted() {
        CryptoTradeUtils.disableLimitPriceRiskTip()
    }
}
