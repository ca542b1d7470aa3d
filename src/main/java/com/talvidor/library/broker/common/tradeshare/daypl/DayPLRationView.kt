/*
 * Builds a share card showing the day's P/L ratio with the broker's logo and name. getBgResId
 * picks the down or up background from the sign of tvValue. setData stores the parsed value and
 * calls scheduleLayoutUpdate only when the sign may have changed.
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
import com.talvidor.library.trade.databinding.LayoutTradeShareDayPlBinding
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.resource.R

class DayPLRationView(context: Context, attributeSet: AttributeSet? = null) : BaseTradeShareItemView(context, attributeSet) {

    lateinit var viewBinding: LayoutTradeShareDayPlBinding

    override fun setupChildLayout(viewGroup: FrameLayout) {
        viewBinding = LayoutTradeShareDayPlBinding.inflate(LayoutInflater.from(context), viewGroup, true)
        viewBinding.tvTitle.setText(getTitle())
        // A null brokerId is passed on as -1.
        viewBinding.ivLogo.setImageResource(TradeHelper.getBrokerTagDrawable(accountInfo.brokerId.orElse(-1)))
        viewBinding.tvBrokerName.text = accountInfo.brokerName
    }

    override fun adjustCardHeight() {
        (viewBinding.topLayout.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
            context.resources.getDimensionPixelSize(R.dimen.dd24)
    }

    override fun getBgResId(): Int {
        // Negative ratios get the down background; zero and positive ones get the up background.
        return if (tvValue < 0.0f) {
            com.talvidor.library.trade.R.drawable.bg_pl_share_ratio_down
        } else {
            com.talvidor.library.trade.R.drawable.bg_pl_share_ratio_up
        }
    }

    fun setData(value: String?) {
        // A null value is treated as 0.
        val newValue = value?.toFloat().orElse(0.0f)
        // The product is at most 0 when the sign flips or either value is zero. Example: 0.5 then
        // -0.2 gives -0.1, so the layout is rescheduled; 0.5 then 0.3 gives 0.15, so it is not.
        if (tvValue * newValue <= 0.0f) {
            tvValue = newValue
            scheduleLayoutUpdate()
        } else {
            tvValue = newValue
        }

        // The text is formatted from the original string, not from the parsed float.
        viewBinding.tvValue.setText(NumberUtils.formatRatio(value))
    }

    override fun getShareType() = "DAY_PL_RATIO"
}
