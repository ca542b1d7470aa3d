/*
 * Builds a share poster card for an account's cumulative return chart. setupChildLayout inflates
 * the layout into the parent frame and fills the header from the ticker when one is set, or from
 * the broker account otherwise. bindData keeps a Loaded position state, which getBgResId also
 * reads to pick the background. It then feeds the date chart view, either at once when the view is
 * laid out with no layout pending, or later from a one-shot layout listener. formatPeriodText
 * turns a period type into the label shown on the chart.
 */
package com.talvidor.library.broker.common.tradeshare.pl

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.talvidor.commonmodule.imageloader.ImageLoader
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.library.broker.common.home.page.fragment.pl.vm.PositionState
import com.talvidor.library.broker.common.tradeshare.view.BaseTradeShareItemView
import com.talvidor.library.broker.talvidor.profit.profitv6.common.period.ProfitPeriodHelper
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.LayoutAccountPlCumulativeRateShareBinding
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.ticker.icon.TickerIconLoader

class AccountCumulativeRatePLShareView(
    context: Context,
    attributeSet: AttributeSet? = null
) : BaseTradeShareItemView(context, attributeSet) {

    /**
     * Assigned only in setupChildLayout. bindData and its layout listener read it, so they must
     * run after the layout is set up, or Kotlin throws UninitializedPropertyAccessException.
     */
    protected lateinit var viewBinding: LayoutAccountPlCumulativeRateShareBinding
    /**
     * Last Loaded state passed to bindData. It stays null until then, which makes getBgResId
     * choose the up background.
     */
    private var profitPage: PositionState.Loaded? = null

    override fun setupChildLayout(parent: FrameLayout) {
        viewBinding = LayoutAccountPlCumulativeRateShareBinding.inflate(LayoutInflater.from(context), parent, true)

        viewBinding.logoLayout.background = DrawableUtils.createRoundDrawable(
            dpToPx(2, context),
            ContextCompat.getColor(context, R.color.trade_share_withe_alpha_20)
        )
        // With a ticker, the header shows the ticker's remote icon, using the local icon as
        // placeholder and error image, plus its name and its symbol and exchange code separated by
        // two spaces. Without a ticker, the broker tag image and broker name are shown and the
        // symbol line is hidden.
        ticker?.apply {
            val defLogo =
                TickerIconLoader.loadIcon(this@AccountCumulativeRatePLShareView.context, this@apply)
            ImageLoader.withContext(context).loadUrl(TickerIconLoader.getIconUrl(this.tickerId))
                .placeholderDrawable(defLogo).errorDrawable(defLogo).into(viewBinding.ivLogo)
            viewBinding.tvCompany.text = this.name
            viewBinding.tvSymbol.text =
                "${this.disSymbol}  ${this.disExchangeCode}"
        } ?: let {
            // A missing broker id is passed to getBrokerTagDrawable as -1.
            viewBinding.ivLogo.setImageResource(TradeHelper.getBrokerTagDrawable(accountInfo.brokerId.orElse(-1)))
            viewBinding.tvCompany.text = accountInfo.brokerName
            viewBinding.tvSymbol.visibility = View.GONE
        }
        viewBinding.tvType.text = getTitle()
    }

    override fun getShareType(): String {
        return "account_position_ratio_chart"
    }

    override fun getTitle(): String {
        return context.resources.getString(R.string.APP_Sharing_Poster_0019)
    }

    override fun getBgResId(): Int {
        // A null state, trend or total falls back to 0.0, and only a strictly negative total picks
        // the down background. For example, -12.5 gives down, while 0 or a missing total gives up.
        return if ((profitPage?.data?.accountTrend?.totalProfitLoss?.toDouble()).orElse(0.0) < 0) {
            R.drawable.bg_ticker_pl_share_down
        } else {
            R.drawable.bg_ticker_pl_share_up
        }
    }

    /**
     * Non-Loaded states are ignored and leave both profitPage and the chart as they were.
     * periodType defaults to ProfitPeriodHelper.selectType, and an explicit null falls back to the
     * same value when the label is formatted.
     */
    fun bindData(positionState: PositionState, weightedType: Int, periodType: Int? = ProfitPeriodHelper.selectType) {
        if (positionState is PositionState.Loaded) {
            // Stored before the chart is touched, so any later getBgResId call uses this state's
            // total.
            profitPage = positionState
            scheduleLayoutUpdate()
            // Both branches make the same calls in the same order: account info and weighted type
            // are set before updateWeightedCashText, then the period label is applied, then the
            // yield rate trend with the state's display symbol.
            if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
                viewBinding.datePlView.setAccountInfo(accountInfo)
                viewBinding.datePlView.mWeightedType = weightedType
                viewBinding.datePlView.updateWeightedCashText()
                viewBinding.datePlView.updateTimeDuration(
                    formatPeriodText(periodType.orElse(ProfitPeriodHelper.selectType)))
                viewBinding.datePlView.updateComparisonData(positionState.data.yieldRateTrend, positionState.disSymbol)
            } else {
                // Not laid out yet: bind the chart once the first layout pass is done
                addOnLayoutChangeListener(object : OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // Removing itself first means the chart is bound only on the first layout
                        // change after this call.
                        v.removeOnLayoutChangeListener(this)
                        viewBinding.datePlView.setAccountInfo(accountInfo)
                        viewBinding.datePlView.mWeightedType = weightedType
                        viewBinding.datePlView.updateWeightedCashText()
                        viewBinding.datePlView.updateTimeDuration(
                            formatPeriodText(periodType.orElse(ProfitPeriodHelper.selectType)))
                        viewBinding.datePlView.updateComparisonData(positionState.data.yieldRateTrend, positionState.disSymbol)
                    }
                })
            }
        }
    }

    /**
     * On non-pad devices one trailing space is appended to the label; on a pad the text is
     * returned as built.
     */
    private fun formatPeriodText(periodType: Int): String {
        // 7007 shows the selected start and end dates instead of a period summary
        var periodText = if (periodType == 7007) {
            "${DateUtils2.formatDate(ProfitPeriodHelper.startDate, DateUtils2.currentDate())}-" +
                    " ${DateUtils2.formatDate(ProfitPeriodHelper.endDate, DateUtils2.currentDate())}"
        } else {
            ProfitPeriodHelper.getPeriodSummary(context, periodType)
        }
        if (!DeviceUtils.isPad()) {
            periodText += " "
        }
        return periodText
    }

    override fun adjustCardHeight() {
    }

}
