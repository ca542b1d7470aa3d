/*
 * A keyboard header with a single default-value label. Tapping the label sends "1" to the
 * callback's onFollowPriceClicked, so the input that owns the callback takes it like a chosen
 * follow price. setupViews binds the first child and must run before the label shows text or
 * reacts to taps.
 */
package com.talvidor.library.broker.talvidor.option.calc.view

import android.content.Context
import com.talvidor.library.broker.common.order.v7.input.price.head.BasePriceInputHeadView
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.ViewOptionCalcRiskFreeRateInputHeadBinding

class OptionCalcRiskFreeRateInputHeadView(context: Context) : BasePriceInputHeadView(context) {
    override val layoutId: Int get() = R.layout.view_option_calc_risk_free_rate_input_head

    fun setupViews() {
        val binding = ViewOptionCalcRiskFreeRateInputHeadBinding.bind(getChildAt(0))
        binding.tvDefaultPrice.text = context.getString(R.string.Option_Clclt_Feature_1012) + ": 1.00%"
        binding.tvDefaultPrice.setOnClickListener { handleDefaultPriceClick() }
    }

    private fun handleDefaultPriceClick() {
        // The label reads 1.00%, but the value sent is the string "1". Any formatting is left to
        // the receiver.
        callback?.onFollowPriceClicked("1")
    }
}
