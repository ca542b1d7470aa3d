/*
 * A keyboard header view that shows a latest-price label and two one-percent adjust buttons, and
 * passes taps on them to the inherited callback. Both setupViews and the latestPrice setter bind
 * the view's first child, so that child must already hold this layout before either one runs.
 * setupViews sets the button texts and click listeners once, and each later latestPrice assignment
 * rewrites only the price label.
 */
package com.talvidor.library.broker.talvidor.option.calc.view

import android.content.Context
import com.talvidor.library.broker.common.order.v7.input.price.head.BasePriceInputHeadView
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.ViewOptionCalcPriceInputHeadBinding

class OptionCalcPriceInputHeadView(context: Context) : BasePriceInputHeadView(context) {
    override val layoutId: Int get() = R.layout.view_option_calc_price_input_head

    var latestPrice: String? = null
        set(value) {
            field = value
            updatePriceText()
        }

    fun setupViews() {
        val binding = ViewOptionCalcPriceInputHeadBinding.bind(getChildAt(0))
        binding.tvAddOne.text = context.getString(R.string.Option_Clclt_Feature_1013) + "+1%"
        binding.tvReduceOne.text = context.getString(R.string.Option_Clclt_Feature_1013) + "-1%"
        binding.tvLastPrice.setOnClickListener { handleLastPriceClick() }
        binding.tvAddOne.setOnClickListener { handleAddOneClick() }
        binding.tvReduceOne.setOnClickListener { handleReduceOneClick() }
    }

    private fun updatePriceText() {
        val binding = ViewOptionCalcPriceInputHeadBinding.bind(getChildAt(0))
        // A null or blank price is shown as "--". For example, latestPrice "" gives the label text
        // followed by ": --".
        val price = latestPrice?.takeIf { it.isNotBlank() } ?: "--"
        binding.tvLastPrice.text = context.getString(R.string.Option_Clclt_Feature_1013) + ": " + price
    }

    private fun handleLastPriceClick() {
        // The tap is ignored only while latestPrice is null. A blank string is still forwarded as
        // the follow price.
        latestPrice?.let {
            callback?.onFollowPriceClicked(it)
        }
    }

    private fun handleAddOneClick() {
        // Code 1 marks the add button and code 2 the reduce button. OptionCalcPriceInputLayout
        // turns these into ×1.01 and ×0.99.
        callback?.updateQuickOffsets("1", 1)
    }

    private fun handleReduceOneClick() {
        callback?.updateQuickOffsets("1", 2)
    }
}
