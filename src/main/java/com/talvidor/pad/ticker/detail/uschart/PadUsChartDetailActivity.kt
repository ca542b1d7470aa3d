/*
 * Backs a US chart detail screen that has a right-hand panel. It creates the chart presenter,
 * caches the panel's child views in initListeners, and gives each sub-view presenter the view it
 * should drive. Each overridden hook calls super first and then pushes state into the panel:
 * day-chart mode, exchange permission, and NBBO and total-view visibility. Because rightView is
 * lateinit, initListeners must run before any hook that reads it, or Kotlin throws
 * UninitializedPropertyAccessException.
 */
package com.talvidor.pad.ticker.detail.uschart

import android.content.Context
import android.view.View
import com.talvidor.commonmodule.config2.TickerData
import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.commonmodule.ticker.view.SimpleBidAskView
import com.talvidor.commonmodule.ticker.view2.TickerDetailView
import com.talvidor.core.framework.service.services.subscription.bean.DataLevelBean
import com.talvidor.core.utils.ColorUtils
import com.talvidor.pad.ticker.detail.homepage.totalview.PadTotalView
import com.talvidor.pad.ticker.detail.uschart.presenter.PadBaseUsChartActivityPresenter
import com.talvidor.pad.ticker.detail.uschart.presenter.PadUsChartActivityPresenter
import com.talvidor.ticker.detail.homepage.base.BaseTickerSubViewPresenter
import com.talvidor.ticker.detail.homepage.bidask.BidAskForexLayout
import com.talvidor.ticker.detail.homepage.bidask.BidAskPresenter
import com.talvidor.ticker.detail.homepage.tickbytick.TickByTickPresenter
import com.talvidor.ticker.detail.homepage.tickbytick.TickByTickView
import com.talvidor.ticker.detail.homepage.tickbytick.tradeinfo.TradeInfoRatioInfoPresenter
import com.talvidor.ticker.detail.homepage.tickbytick.tradeinfo.TradeInfoRatioInfoView
import com.talvidor.ticker.detail.homepage.totalview.TotalViewPresenter

class PadUsChartDetailActivity : PadBaseUsChartDetailActivity() {
    private var totalView: PadTotalView? = null
    private var simpleBidAskView: SimpleBidAskView? = null
    private var bidAskForexLayout: BidAskForexLayout? = null
    private var cryptoSimpleBidAskView: SimpleBidAskView? = null
    private var tickByTickView: TickByTickView? = null
    private lateinit var rightView: PadUsChartDetailRightView

    override fun createActivityPresenter(
        tickerKey: TickerKey,
        tickerEntry: TickerData,
        context: Context?
    ): PadBaseUsChartActivityPresenter {
        // Delegates to createChartPresenter, so the concrete presenter type can be produced in one
        // place.
        return createChartPresenter(tickerKey, tickerEntry, context)
    }

    protected fun createChartPresenter(
        tickerKey: TickerKey,
        tickerEntry: TickerData,
        context: Context?
    ): PadUsChartActivityPresenter {
        return PadUsChartActivityPresenter(tickerKey, tickerEntry, context)
    }

    override fun initListeners() {
        super.initListeners()
        // Binds the panel and copies its child views into fields, so the lookups below use these
        // fields rather than searching the view tree.
        rightView = findViewById(com.talvidor.pad.ticker.R.id.left_view_root)
        totalView = rightView.totalView
        simpleBidAskView = rightView.simpleBidAskView
        bidAskForexLayout = rightView.bidAskForexLayout
        cryptoSimpleBidAskView = rightView.cryptoSimpleBidAskView
        tickByTickView = rightView.tickByTickView
        rightView.tickerKey = tickerKey
        // Calling the hook with null sets the panel's initial hasPermission right after binding,
        // before any real hot-topic click.
        onHotTopicClick(null)
    }

    // Picks the bid/ask view matching the ticker's asset type
    fun buildTickerParams(): TickerDetailView? {
        // The order matters: a key that is both crypto and forex gets the crypto view. The region
        // check applies only when neither flag is set, and null means this ticker has no bid/ask
        // view.
        if (tickerKey.isCrypto) {
            return cryptoSimpleBidAskView
        } else if (tickerKey.isForex) {
            return bidAskForexLayout
        } else if (ColorUtils.isSimpleBidAskRegion(tickerKey.regionId)) {
            return simpleBidAskView
        } else {
            return null
        }
    }

    /**
     * Returns null for a null presenter or an unmatched type. A BidAskPresenter can also get null
     * when buildTickerParams finds no view.
     */
    fun getSubViewForPresenter(presenter: BaseTickerSubViewPresenter<*>?): Any? {
        if (presenter == null) {
            return null
        }
        var subView: Any? = null
        if (presenter is BidAskPresenter) {
            subView = buildTickerParams()
        } else if (presenter is TickByTickPresenter) {
            subView = tickByTickView
        } else if (presenter is TradeInfoRatioInfoPresenter) {
            // The ratio view is looked up inside tickByTickView, so the result is null whenever
            // tickByTickView is null.
            subView = tickByTickView?.findViewById<TradeInfoRatioInfoView>(
                com.talvidor.ticker.R.id.id_tradeinforatioinfo
            )
        } else if (presenter is TotalViewPresenter) {
            subView = totalView
        }
        return subView
    }

    override fun onQuoteRefresh() {
        // Runs on every quote refresh. Once the simple view is hidden for a non-crypto ticker,
        // this check does nothing until something makes it visible again.
        if (simpleBidAskView?.visibility == View.VISIBLE && !tickerKey.isCrypto) {
            simpleBidAskView?.visibility = View.GONE
        }
    }

    fun applyChartTheme() {
        rightView.onVisibleChanged()
    }

    override fun setChartType(chartType: Int) {
        super.setChartType(chartType)
        // Mirrors the day-chart flag into the panel after super has applied the new chart type.
        rightView.dayTimeChart = isDayChartMode
    }

    override fun onHotTopicClick(dataLevelBean: DataLevelBean?) {
        super.onHotTopicClick(dataLevelBean)
        rightView.hasPermission = ColorUtils.hasExchangePermission(tickerKey.exchangeCode)
    }

    override fun onCyqRefresh() {
        super.onCyqRefresh()
        // If accountService is null, NBBO stays visible (defaults to true).
        rightView.nbboVisible = accountService?.isRealtimeBboEnabled ?: true
    }

    override fun showFilledHeader() {
        super.showFilledHeader()
        // Total view also defaults to visible when accountService is null.
        rightView.totalViewVisible = accountService?.isRealtimeTotalViewEnabled ?: true
    }
}
