/*
 * Renders a share card for an account's cumulative profit and loss. setupChildLayout inflates the
 * layout and fills the header from the ticker when one is set, or from the broker otherwise.
 * setData stores a loaded PositionState, which picks the red or green background. It also passes
 * the period and trend to the embedded date P/L view. That hand-off waits for layout when the view
 * is not yet laid out, so setData may be called before the card is measured.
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
import com.talvidor.library.trade.databinding.LayoutAccountPlCumulativeShareBinding
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.ticker.icon.TickerIconLoader

class AccountCumulativePLShareView(
    context: Context,
    attrs: AttributeSet? = null) : BaseTradeShareItemView(context, attrs) {

    protected lateinit var viewBinding: LayoutAccountPlCumulativeShareBinding
    private var plData: PositionState.Loaded? = null

    override fun setupChildLayout(viewGroup: FrameLayout) {
        viewBinding = LayoutAccountPlCumulativeShareBinding.inflate(
                LayoutInflater.from(context),
                viewGroup,
                true
        )

        viewBinding.logoLayout.background =
                DrawableUtils.createRoundDrawable(dpToPx(2, context), ContextCompat.getColor(context, R.color.trade_share_withe_alpha_20))
        // A ticker makes this a per-stock card. Without one, the logo and name describe the broker
        // instead, and the symbol row is hidden.
        ticker?.apply {
            //设置股票图标
            val placeholder = TickerIconLoader.loadIcon(context, this)
            ImageLoader.withContext(context)
                    .load(TickerIconLoader.getIconUrl(tickerId))
                    .placeholderDrawable(placeholder)
                    .errorDrawable(placeholder)
                    .into(viewBinding.ivLogo)

            // 设置公司名称
            viewBinding.tvCompany.text = name
            // 设置股票代码 + 交易所
            viewBinding.tvSymbol.text = "$disSymbol  $disExchangeCode"
        } ?: let {
            // A missing brokerId falls back to -1 before the drawable lookup.
            viewBinding.ivLogo.setImageResource(TradeHelper.getBrokerTagDrawable(accountInfo.brokerId.orElse(-1)))
            //设置券商全称
            viewBinding.tvCompany.text = accountInfo.brokerName
            //隐藏代码和交易所
            viewBinding.tvSymbol.visibility = View.GONE
        }
        viewBinding.tvType.text = getTitle()

    }

    override fun getTitle(): String = context.resources.getString(R.string.APP_Sharing_Poster_0020)

    override fun getBgResId(): Int {
        // 红背景==> 总盈亏<0, 绿背景 ==> 总盈亏>=0
        val totalPl = plData?.data?.accountTrend?.totalProfitLoss?.toDouble().orElse(0.0)
        return if(totalPl < 0.0) R.drawable.bg_ticker_pl_share_down else R.drawable.bg_ticker_pl_share_up
    }

    /**
     * Anything other than PositionState.Loaded, including null, is ignored and leaves the earlier
     * data in place. period must be non-null because it is force-unwrapped.
     */
    fun setData(profitState: PositionState?, period: Int? = ProfitPeriodHelper.selectType) {
        (profitState as? PositionState.Loaded)?.let {
            this.plData = it
            scheduleLayoutUpdate()
            // The child views are filled at once only when a layout has finished and no new one is
            // pending. Otherwise the fill runs on the next layout change.
            if(ViewCompat.isLaidOut(this) && !isLayoutRequested) {
                viewBinding.datePlView.setAccountInfo(accountInfo)
                viewBinding.datePlView.setPeriod(period!!.buildPeriodText(), period)
                viewBinding.datePlView.setCumulativeData(it.data.accountTrend)
            } else {
                addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View, left: Int, top: Int, right: Int,
                        bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                    ) {
                        // The listener is removed first so the fill runs once, not on every later
                        // layout.
                        view.removeOnLayoutChangeListener(this)
                        viewBinding.datePlView.setAccountInfo(accountInfo)
                        viewBinding.datePlView.setPeriod(period!!.buildPeriodText(), period)
                        viewBinding.datePlView.setCumulativeData(it.data.accountTrend)
                    }
                })
            }
        }
    }

    override fun adjustCardHeight() {}

    override fun getShareType(): String {
        return "account_position_value_chart"
    }

    /**
     * Period 7007 formats the helper's start and end dates as a range. Any other code gets the
     * helper's summary text. On non-pad devices a trailing space is appended.
     */
    private fun Int.buildPeriodText(): String {
        val periodText = if(this == 7007) {
            DateUtils2.formatDate(ProfitPeriodHelper.startDate, DateUtils2.today()) +
                    "- " + DateUtils2.formatDate(ProfitPeriodHelper.endDate, DateUtils2.today())
        } else {
            ProfitPeriodHelper.getPeriodSummary(context, this)
        }
        // 非平板时末尾追加一个空格
        if(!DeviceUtils.isPad()) {
            return  "$periodText "
        }
        return periodText
    }


}
