/*
 * Renders a shareable card for one ticker's profit-and-loss trend over a date range that
 * subclasses define through startDate and endDate. setupChildLayout inflates the layout, fills in
 * the ticker logo, name and symbol, then creates a ProfitTickerDetailViewModel, observes its trend
 * LiveData and calls refreshData to request data. Each trend result becomes chart entries drawn by
 * setChartData. Its last value becomes the headline amount and text color and, through tvValue,
 * sets the card background. The view model exists only when the context resolves to a
 * FragmentActivity, and a login success requests data again once it exists.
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
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.databus.SafeObserver
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.ContextUtils
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.library.broker.common.home.page.fragment.pl.detail.vm.ProfitTickerDetailViewModel
import com.talvidor.library.broker.common.tradeshare.view.BaseTradeShareItemView
import com.talvidor.library.broker.talvidor.profit.profitv6.common.period.ProfitPeriodHelper
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.LayoutTradeSharePlTrendBinding
import com.talvidor.library.trade.login.TradeLoginListener
import com.talvidor.library.trade.login.TradeLoginManager
import com.talvidor.library.tradenetwork.bean.TickerPLSummayTrendItem
import com.talvidor.ticker.icon.TickerIconLoader

abstract class BaseTickerPLTrendShareView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null
) : BaseTradeShareItemView(context, attributeSet), TradeLoginListener {

    protected lateinit var viewBinding: LayoutTradeSharePlTrendBinding

    private lateinit var viewModel: ProfitTickerDetailViewModel

    /**
     * Resolves the hosting activity. If the resolved context is null or not a FragmentActivity,
     * the cast throws and the getter yields null, which later skips view-model setup.
     */
    private val activity: FragmentActivity?
        get() = try {
            ContextUtils.getActivity(context) as FragmentActivity
        } catch (_: Exception) {
            null
        }
    
    /**
     * Defaults to today's date string from ProfitPeriodHelper. Subclasses may override it, and
     * both dates must be in yyyy-MM-dd form for formatDate2.
     */
    open val endDate: String
        get() = ProfitPeriodHelper.getTodayEst()

    abstract val startDate: String

    /**
     * Turns a yyyy-MM-dd string into the app's display date pattern, so startDate and endDate must
     * use that input format.
     */
    private fun formatDate2(date: String): String {
        val date = DateUtils2.parseDate(date, "yyyy-MM-dd")
        return DateUtils2.formatDate(date, DateUtils2.getDisplayDatePattern())
    }

    override fun setupChildLayout(viewGroup: FrameLayout) {
        viewBinding = LayoutTradeSharePlTrendBinding.inflate(LayoutInflater.from(context), viewGroup, true)

        viewBinding.logoLayout.background = DrawableUtils.createRoundDrawable(
            dpToPx(2, context),
            ContextCompat.getColor(context, R.color.trade_share_withe_alpha_20)
        )

        // The header is filled only when a ticker is set. The ticker's generated icon serves as
        // both placeholder and error image while the remote icon loads.
        ticker?.let {
            val errorDrawable = TickerIconLoader.loadIcon(context, it)
            val iconUrl = TickerIconLoader.getIconUrl(it.tickerId)
            ImageLoader.withContext(context)
                .loadUrl(iconUrl)
                .placeholderDrawable(errorDrawable)
                .errorDrawable(errorDrawable)
                .into(viewBinding.ivLogo)

            viewBinding.tvName.text = it.name
            viewBinding.tvSymbol.text = "${it.disSymbol}  ${it.disExchangeCode}"
        }

        updateDateText()
        viewBinding.tvType.text = getTitle()
        viewBinding.chartLoadingView.showLoading()

        // Without a FragmentActivity no view model is created and no data is requested, so the
        // loading indicator stays shown.
        activity?.let {
            viewModel = ProfitTickerDetailViewModel()
            viewModel.trendLiveData.observe(
                it,
                object : SafeObserver<List<TickerPLSummayTrendItem>>() {
                    override fun onDataReceived(t: List<TickerPLSummayTrendItem>) {
                        viewBinding.chartLoadingView.hideLoading()

                        // X is the item's position and Y is its profitLoss, with null counted as
                        // zero. For profitLoss values 12.5, null and -3, the entries are (0,12.5),
                        // (1,0) and (2,-3).
                        val entryList = t.mapIndexed { index, item ->
                            Entry(index.toFloat(), item.profitLoss?.toFloat() ?: 0f)
                        }
                        setChartData(entryList)

                        // An empty result leaves the headline amount untouched. Otherwise the last
                        // entry, -3 in the example above, sets tvValue so getBgResId picks the
                        // down background, and it also drives the amount text and color.
                        entryList.lastOrNull()?.let { entry ->
                            val value = entry.y
                            tvValue = value
                            scheduleLayoutUpdate()

                            val currentTicker = ticker
                            // The amount is formatted with two decimals in the ticker's currency,
                            // falling back to the default currency when no ticker is set.
                            val currencyId: Int = if (currentTicker != null) {
                                currentTicker.currencyId
                            } else {
                                CurrencyUtils.DEFAULT_CURRENCY_ID
                            }
                            viewBinding.tvValue.text = NumberUtils.formatAmount(value, currencyId, true, 2)

                            viewBinding.tvValue.setTextColor(ColorUtils.getChangeColor(context, value.toDouble()))
                        }
                    }
                }
            )
            refreshData()
        }

        // The listener is registered here and again on attach. It is removed on detach, so the
        // login manager stops calling back once the view leaves the window.
        TradeLoginManager.getInstance().addListener(this)
    }

    override fun getBgResId(): Int {
        // Zero counts as a gain, so only a strictly negative last value picks the down background.
        return if (tvValue < 0) {
            R.drawable.bg_ticker_pl_share_down
        } else {
            R.drawable.bg_ticker_pl_share_up
        }
    }

    override fun adjustCardHeight() {
        val params = viewBinding.topLayout.layoutParams as ViewGroup.MarginLayoutParams
        params.topMargin = context.resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd24)
        params.bottomMargin = context.resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd10)
    }

    fun updateDateText() {
        viewBinding.tvDate.text =
            "${formatDate2(startDate)} ~ ${formatDate2(endDate)}"
    }

    /**
     * Needs viewModel to have been created by setupChildLayout. It sends the ticker id and symbol
     * (null without a ticker), the account's secAccountId and the current date range; results
     * arrive through the trendLiveData observer.
     */
    open fun refreshData() {
        val it = ticker
        viewModel.setAccount(it?.tickerId, it?.disSymbol, accountInfo.secAccountId)
        viewModel.setDateRange(startDate, endDate)
        viewModel.getTickerPLTrend()
    }

    fun setChartData(entryList: List<Entry>) {
        // Both colors are set alike, so the whole line takes one color chosen by the last point. A
        // negative value uses the false variant, while zero, a positive value or an empty list
        // uses the true variant.
        if ((entryList.lastOrNull()?.y.orElse(0f) < 0f)) {
            viewBinding.chartView.increaseColor = ColorUtils.getChangeColor(context, false)
            viewBinding.chartView.decreaseColor = ColorUtils.getChangeColor(context, false)
        } else {
            viewBinding.chartView.increaseColor = ColorUtils.getChangeColor(context, true)
            viewBinding.chartView.decreaseColor = ColorUtils.getChangeColor(context, true)
        }
        viewBinding.chartView.dataLineWidth = 2f
        viewBinding.chartView.setTrendData(entryList, false)
    }

    override fun onRefreshed() {
        super.onRefreshed()
        viewBinding.chartLoadingView.hideLoading()
    }

    override fun onLoginSuccess() {
        // Guards against a login arriving before setupChildLayout created the view model, or when
        // no FragmentActivity was found.
        if (::viewModel.isInitialized) {
            refreshData()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        TradeLoginManager.getInstance().addListener(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        TradeLoginManager.getInstance().removeListener(this)
    }

    override fun onLoginCancel() {}
}
