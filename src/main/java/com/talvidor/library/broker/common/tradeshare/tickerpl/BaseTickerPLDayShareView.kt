/*
 * Base share card showing a ticker's profit and loss over a date range; subclasses supply the
 * start date and may change the end date. setupChildLayout inflates the card and fills the logo,
 * name and symbol. When hosted in a FragmentActivity, it also creates a
 * ProfitTickerDetailViewModel, observes its trend data and requests it. The last trend point sets
 * the shown amount and the card background. The card also listens for trade login so a successful
 * login reloads data.
 */
package com.talvidor.library.broker.common.tradeshare.tickerpl

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.github.mikephil.charting.data.Entry
import com.talvidor.commonmodule.imageloader.ImageLoader
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.databus.SafeObserver
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.utils.ContextUtils
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.library.broker.common.home.page.fragment.pl.detail.vm.ProfitTickerDetailViewModel
import com.talvidor.library.broker.common.tradeshare.view.BaseTradeShareItemView
import com.talvidor.library.broker.talvidor.profit.profitv6.common.period.ProfitPeriodHelper
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.LayoutPlShareBaseBinding
import com.talvidor.library.trade.login.TradeLoginListener
import com.talvidor.library.trade.login.TradeLoginManager
import com.talvidor.library.tradenetwork.bean.TickerPLSummayTrendItem
import com.talvidor.ticker.icon.TickerIconLoader

abstract class BaseTickerPLDayShareView : BaseTradeShareItemView, TradeLoginListener {
    /**
     * Initialized only when an activity is found; loadData and onLoginSuccess depend on that.
     */
    private lateinit var viewModel: ProfitTickerDetailViewModel
    protected lateinit var viewBinding: LayoutPlShareBaseBinding

    abstract fun getStartDate(): String

    open fun getEndDate(): String {
        return ProfitPeriodHelper.getTodayEst()
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)

    private fun getActivity(): FragmentActivity? {
        return try {
            // A context that is not a FragmentActivity, or a failed lookup, gives null, and
            // setupChildLayout then skips the whole data load.
            ContextUtils.getActivity(context) as FragmentActivity
        } catch (e: Exception) {
            null
        }
    }

    override fun setupChildLayout(container: FrameLayout) {
        viewBinding = LayoutPlShareBaseBinding.inflate(LayoutInflater.from(context), container, true)
        viewBinding.logoLayout.background = DrawableUtils.createRoundDrawable(2.dpToPx(context), ContextCompat.getColor(context, R.color.trade_share_withe_alpha_20))
        ticker?.let {
            val placeHolder = TickerIconLoader.loadIcon(context, it)
            ImageLoader.withContext(context)
                .loadUrl(TickerIconLoader.getIconUrl(it.tickerId))
                .placeholderDrawable(placeHolder)
                .errorDrawable(placeHolder)
                .into(viewBinding.ivLogo)

            viewBinding.tvCompany.text = it.name
            viewBinding.tvSymbol.text = "${it.disSymbol}  ${it.disExchangeCode}"
        }
        viewBinding.tvType.text = getTitle()

        getActivity()?.let {
            viewModel = ProfitTickerDetailViewModel()
            viewModel.trendLiveData.observe(it, object : SafeObserver<List<TickerPLSummayTrendItem>>() {
                override fun onDataReceived(t: List<TickerPLSummayTrendItem>) {
                    // Each point's x is its index, and a null profitLoss counts as 0.
                    val historyEntryList = t.mapIndexed { index, pl ->
                        Entry(index.toFloat(), pl.profitLoss?.toFloat() ?: 0F)
                    }

                    // An empty trend list leaves the amount, background and text as they were.
                    historyEntryList.lastOrNull()?.let {
                        // tvValue must be set before scheduleLayoutUpdate, since getBgResId picks the
                        // background from its sign.
                        tvValue = it.y
                        scheduleLayoutUpdate()
                        val currencyId = ticker?.currencyId ?: CurrencyUtils.DEFAULT_CURRENCY_ID
                        viewBinding.tvValue.text = NumberUtils.formatWithCurrency(it.y, currencyId, true, 2)
                    }
                }
            })
            loadData()
        }
        // Registered both here and in onAttachedToWindow; only onDetachedFromWindow removes it.
        TradeLoginManager.getInstance().addListener(this)
    }

    override fun adjustCardHeight() {
        viewBinding.topLayout.layoutParams.apply {
            // The cast assumes topLayout sits in a parent that gives margin layout params; any
            // other type throws here.
            val p = this as ViewGroup.MarginLayoutParams
            p.topMargin = context.resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd24)
            p.bottomMargin = context.resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd10)
        }
    }

    // 网络加载
    open fun loadData() {
        // Ticker fields may be null, and null is passed through to the view model as it is.
        viewModel.setAccount(ticker?.tickerId, ticker?.disSymbol, accountInfo.secAccountId)
        viewModel.setDateRange(getStartDate(), getEndDate())
        viewModel.getTickerPLTrend()
    }

    override fun getBgResId(): Int {
        // Zero counts as a gain: -12.5 picks the down background, while 0 or 3 pick the up one.
        return if ( tvValue < 0) {
            R.drawable.bg_pl_share_value_down
        } else {
            R.drawable.bg_pl_share_value_up
        }
    }

    override fun onLoginSuccess() {
        // A login can arrive before setup or when no activity was found; without this check,
        // touching the uninitialized lateinit would throw.
        if (::viewModel.isInitialized) {
            loadData()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        TradeLoginManager.getInstance().addListener(this)
    }

    override fun onDetachedFromWindow() {
        // Removed before super so no login callback reaches a detached card.
        TradeLoginManager.getInstance().removeListener(this)
        super.onDetachedFromWindow()
    }

    /**
     * Cancelling a login leaves the card and its data unchanged.
     */
    override fun onLoginCancel() {

    }
}
