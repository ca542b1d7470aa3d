/*
 * Bottom dialog explaining ADR conversion. It fills a formatted string with the ADR ratio and the
 * USD/HKD forex rate from the view model's adrData and colors each value. tickerId must be set
 * before the view is created, because the view model is looked up by view and tickerId.
 * onViewCreated notifies the view model and observes adrData. It also binds the value already
 * held.
 */
package com.talvidor.ticker.detail.homepage.header.adr

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.view.View
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.ticker.R
import com.talvidor.ticker.common.base.TickerViewModels
import com.talvidor.ticker.common.data.request.bean.AdrResponse
import com.talvidor.ticker.databinding.DialogAdrDescLayoutBinding

class TickerAdrConversionDialog : AppBottomWithTopDialogFragment<DialogAdrDescLayoutBinding>() {
    var tickerId: String = ""
    /**
     * Resolved again on every access; nothing is cached.
     */
    private val viewModel: TickerAdrViewModel
        get() = TickerViewModels.getViewModel(view, tickerId, TickerAdrViewModel::class.java)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.onTickerIdChanged()

        fun SpannableStringBuilder.applyAdrColorSpan(color: Int, value: String) {
            // An empty value would match the bare "= " marker, so it is left uncolored.
            if (value.isEmpty()) return
            // Finds the first "= value" occurrence; a match at index 0 is not colored. For
            // example, with "= 2" at index 10 and value "2", the span covers 12 to 13.
            val startIndex = indexOf("= $value")
            if (startIndex > 0) {
                // Any exception from setSpan, such as a range outside the text, is swallowed and
                // the text stays uncolored.
                kotlin.runCatching {
                    setSpan(
                        ForegroundColorSpan(color),
                        startIndex + "= ".length,
                        startIndex + value.length + "= ".length,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }

        fun bindAdrDescription(response: AdrResponse?) {
            // A null response or adr gives empty strings, shown uncolored.
            val adr = response?.adr?.ratio.orEmpty()
            val rate = response?.adr?.usdhkdForexRate.orEmpty()

            binding?.run {
                this.descTv2.apply {
                    val builder = SpannableStringBuilder()
                    // Values carry their "= " prefix so applyAdrColorSpan can find them in the
                    // formatted text.
                    builder.append(getFormattedString(R.string.App_Updates_ADR_0004, "= $adr", "= $rate"))
                    val color = com.talvidor.resource.R.attr.cg006.resolveColor(context = this@TickerAdrConversionDialog.context)
                    builder.applyAdrColorSpan(color, adr)
                    builder.applyAdrColorSpan(color, rate)
                    text = SpannedString(builder)
                }
            }
        }

        viewModel.adrData.observe(viewLifecycleOwner, ::bindAdrDescription)
        // Fills the text at once from the current value instead of waiting for the observer.
        bindAdrDescription(viewModel.adrData.value)
    }
}
