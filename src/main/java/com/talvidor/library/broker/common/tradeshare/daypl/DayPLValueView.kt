/*
 * Share card that shows the day's P/L value with the broker logo and name, and picks its
 * background from the sign of the value. setupChildLayout fills the static parts once. setValue
 * updates the amount and requests a layout update only when the sign may have flipped, the case
 * where getBgResId would pick a different background.
 */
package com.talvidor.library.broker.common.tradeshare.daypl

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.library.broker.common.tradeshare.view.BaseTradeShareItemView
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.LayoutTradeShareDayPlBinding
import com.talvidor.library.trade.util.TradeHelper

class DayPLValueView(
    context: Context,
    attributeSet: AttributeSet? = null
) : BaseTradeShareItemView(context, attributeSet) {
    lateinit var viewBinding: LayoutTradeShareDayPlBinding

    override fun setupChildLayout(viewGroup: FrameLayout) {
        viewBinding = LayoutTradeShareDayPlBinding.inflate(LayoutInflater.from(context), viewGroup, true)
        viewBinding.tvTitle.text = getTitle()
        // A missing broker id falls back to -1 for the logo lookup.
        viewBinding.ivLogo.setImageResource(TradeHelper.getBrokerTagDrawable(accountInfo.brokerId.orElse(-1)))
        viewBinding.tvBrokerName.text = accountInfo.brokerName
    }

    override fun getBgResId(): Int {
        // Zero counts as up; only a strictly negative value uses the down background.
        return if (tvValue < 0) R.drawable.bg_pl_share_value_down else R.drawable.bg_pl_share_value_up
    }

    override fun adjustCardHeight() {
        (viewBinding.topLayout.layoutParams  as ViewGroup.MarginLayoutParams).apply {
            topMargin = context.resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd24)
        }
    }

    override fun getShareType(): String {
        return "DAY_PL_VALUE"
    }

    fun setValue(value: String?, currencyId: Int) {
        // Null becomes 0; a string that is not a number throws NumberFormatException.
        val floatValue = value?.toFloat().orElse(0f)
        // A product of zero or less means the sign changed or one side is zero. For example, 5
        // then -3 gives -15 and triggers a layout update, while 5 then 2 gives 10 and only changes
        // the number.
        if (tvValue * floatValue <= 0) {
            tvValue = floatValue
            scheduleLayoutUpdate()
        }else{
            tvValue = floatValue
        }
        // The text is formatted from the original string with two decimals, not from the float.
        viewBinding.tvValue.text = NumberUtils.formatCurrency(value, currencyId, true,2)
    }
}
