package com.talvidor.library.broker.talvidor.option.calc.view

import android.content.Context
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.library.broker.common.order.v7.input.price.head.BasePriceInputHeadView
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.ViewOptionCalcImpInputHeadBinding
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.max

/**
 * Input header that shows a clickable default percentage. Tapping it passes the stored value to
 * the base class callback.
 */
class OptionCalcImpVoInputHeadView(context: Context) : BasePriceInputHeadView(context) {

    // 根据报价小数位数展示
    var defaultPrice: String? = null
        set(value) {
            val price = NumberUtils.parseBigDecimal(value)
            val decLen = NumberUtils.getDecimalLength(value)
            // The value is shown as a percentage with two fewer decimals than given, but at least
            // two. So "0.123456" becomes 12.3456 and "0.25" becomes 25.00.
            val scale = if (decLen > 0) max(decLen - 2, 2) else 2
            val priceV = price.multiply(BigDecimal("100"))
                .setScale(scale, RoundingMode.HALF_UP)
            field = priceV.toString()
            refreshPriceText()
        }

    override val layoutId: Int
        get() = R.layout.view_option_calc_imp_input_head

    /**
     * Must run after the layout is inflated, since it binds the first child view.
     */
    fun initViews() {
        val binding = ViewOptionCalcImpInputHeadBinding.bind(getChildAt(0))
        binding.tvDefaultPrice.setOnClickListener {
            defaultPrice?.let { p -> callback?.onFollowPriceClicked(p) }
        }
        refreshPriceText()
    }

    private fun refreshPriceText() {
        val binding = ViewOptionCalcImpInputHeadBinding.bind(getChildAt(0))
        // A blank value leaves the previous text in place.
        if (!defaultPrice.isNullOrBlank()) {
            binding.tvDefaultPrice.text =
                "${context.getString(R.string.Option_Clclt_Feature_1011)}: $defaultPrice%"
        }
    }
}
