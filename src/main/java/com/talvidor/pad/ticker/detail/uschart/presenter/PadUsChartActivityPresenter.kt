/*
 * Drives the sub-view presenters of the US chart detail screen (bid/ask, total view, trade info
 * ratio and tick-by-tick) and fans lifecycle events, quotes and refresh requests out to them. The
 * presenters are created and attached during construction. onCreate then resolves the shared
 * DataLevelViewModel and TickerRealTimeShareData from TalvidorDataBus, so postDataLevel and
 * postRealTimeData must not run before onCreate. Sub-views come from the attached
 * PadUsChartDetailActivity through getSubViewForPresenter. Quote, refresh and visibility dispatch
 * skip presenters that have no view, and onDestroy empties the list, which turns all later
 * dispatch into a no-op.
 */
package com.talvidor.pad.ticker.detail.uschart.presenter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.talvidor.commonmodule.config2.TickerData
import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.framework.databus.TalvidorDataBus
import com.talvidor.core.framework.service.services.subscription.bean.DataLevelBean
import com.talvidor.pad.ticker.detail.uschart.PadBaseUsChartDetailActivity
import com.talvidor.pad.ticker.detail.uschart.PadUsChartDetailActivity
import com.talvidor.ticker.detail.bidask.TickerRealtimeViewModel
import com.talvidor.ticker.detail.homepage.base.BaseTickerSubViewPresenter
import com.talvidor.ticker.detail.homepage.bidask.BidAskPresenter
import com.talvidor.ticker.detail.homepage.model.DataLevelViewModel
import com.talvidor.ticker.detail.homepage.model.TickerRealTimeShareData
import com.talvidor.ticker.detail.homepage.tickbytick.TickByTickPresenter
import com.talvidor.ticker.detail.homepage.tickbytick.tradeinfo.TradeInfoRatioInfoPresenter
import com.talvidor.ticker.detail.homepage.totalview.TotalViewPresenter
import java.util.Date

open class PadUsChartActivityPresenter(
    tickerKey: TickerKey, tickerEntry: TickerData, context: Context?
) : PadBaseUsChartActivityPresenter(tickerKey, tickerEntry, context) {
    /**
     * Holds the presenters in creation order (bid/ask, total view, trade info, tick-by-tick), and
     * every loop below dispatches in that order.
     */
    private val presenters: MutableList<BaseTickerSubViewPresenter<*>> = mutableListOf()
    /**
     * The init block sets this to true and onResume clears it, so only the first resume starts the
     * presenters and every later resume hides the bound ones.
     */
    private var firstResume = false

    /**
     * Assigned in onCreate, so reading it earlier, for example from postDataLevel, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dataLevelViewModel: DataLevelViewModel
    private lateinit var totalViewPresenter: TotalViewPresenter
    /**
     * Assigned inside createPresenters during init and kept so that postRealTimeData can notify it
     * when total view ask data arrives.
     */
    private lateinit var tradeInfoRatioInfoPresenter: TradeInfoRatioInfoPresenter
    private lateinit var tickerRealTimeShareData: TickerRealTimeShareData

    init {
        // The init block must stay below the presenters declaration, because property initializers
        // and init blocks run top to bottom and the list has to exist before it is filled here.
        presenters.addAll(createPresenters(tickerEntry))
        // At construction only presenters whose sub-view the current activity can already supply
        // get bound, and the rest stay unbound until bindPresenterData runs or attachPresenters is
        // called again.
        attachPresenters()
        firstResume = true
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // The shared models are scoped to the lifecycle owner passed in, and the cast throws if
        // the data bus returns another type.
        dataLevelViewModel =
            TalvidorDataBus.getShareData(owner, DataLevelViewModel::class.java) as DataLevelViewModel
        tickerRealTimeShareData = TalvidorDataBus.getShareData(
            owner,
            TickerRealTimeShareData::class.java
        ) as TickerRealTimeShareData

        // presenter 绑定data数据
        bindPresenterData()
    }

    private fun createPresenters(tickerEntry: TickerData): List<BaseTickerSubViewPresenter<*>> {
        val presenters: MutableList<BaseTickerSubViewPresenter<*>> = mutableListOf()
        // 创建 bidask presenter
        presenters.add(BidAskPresenter(tickerEntry.tickerKey))
        // totalview
        totalViewPresenter = TotalViewPresenter(tickerEntry)
        presenters.add(totalViewPresenter)
        // 交投信息
        tradeInfoRatioInfoPresenter = TradeInfoRatioInfoPresenter(tickerEntry)
        presenters.add(tradeInfoRatioInfoPresenter)
        // 逐笔
        val tbt = TickByTickPresenter(tickerEntry)
        presenters.add(tbt)
        // Must follow creation of tradeInfoRatioInfoPresenter, since the tick-by-tick presenter is
        // handed a reference to it.
        tbt.bindTradeInfoPresenter(tradeInfoRatioInfoPresenter)

        return presenters
    }

    fun attachPresenters() {
        for (presenter in presenters) {
            // 如果视图没有绑定, 绑定
            if (presenter.getView() == null) {
                // A newly bound presenter goes through the full bring-up sequence in this order:
                // bindView, onShown, onViewReady, onActive.
                fetchActivityData(presenter)?.let {
                    presenter.bindView(it)
                    presenter.onShown()
                    presenter.onViewReady()
                    presenter.onActive()
                }
            }

            // 只调用一次 first show
            if (!presenter.initialized && presenter.getView() != null) {
                // The initialized flag limits onFirstShow to one call per presenter even when
                // attachPresenters runs several times, and only once a view is bound.
                presenter.onFirstShow()
                presenter.initialized = true
            }
        }
    }

    override fun attachActivity(view: PadBaseUsChartDetailActivity?) {
        super.attachActivity(view)
        // Registers every presenter as an observer of the activity's lifecycle, so the presenters
        // also receive lifecycle callbacks directly.
        addLifecycleObservers(view)

    }

    override fun detachActivity() {
        super.detachActivity()
        for (presenter in presenters) {
            // Once detached, getView returns null for each presenter, so quote, refresh and
            // visibility dispatch skip it.
            presenter.detachView()
        }
    }

    private fun addLifecycleObservers(view: Any?) {
        view ?: return
        if (view is FragmentActivity) {
            for (presenter in presenters) {
                // The cast throws ClassCastException for any presenter that does not implement
                // LifecycleObserver.
                view.lifecycle.addObserver(presenter as LifecycleObserver)
            }
        } else if (view is Fragment) {
            for (presenter in presenters) {
                view.lifecycle.addObserver(presenter as LifecycleObserver)
            }
        }
    }

    /**
     * Unlike attachPresenters, this only binds views and fires none of the show, ready, active or
     * first-show callbacks.
     */
    private fun bindPresenterData() {
        for (presenter in presenters) {
            val view = fetchActivityData(presenter)
            if (view != null) {
                presenter.bindView(view)
            }
        }
    }

    private fun fetchActivityData(presenter: BaseTickerSubViewPresenter<*>?): Any? {
        if (presenter == null) {
            return null
        }
        if (view != null) {
            // Returns null when the attached view is some other PadBaseUsChartDetailActivity
            // subclass, which leaves the presenter unbound.
            return (view as? PadUsChartDetailActivity)?.getSubViewForPresenter(presenter)
        }
        return null
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        // Every presenter gets onDetach on pause, whether or not it has a view.
        stopPresenters()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // On the first resume show is true, so startPresenters calls onViewReady; on the second
        // resume show is false, so bound presenters get onHidden.
        dispatchVisibility(firstResume)
        firstResume = false
    }

    open fun dispatchVisibility(show: Boolean) {
        if (show) {
            startPresenters()
        } else {
            for (presenter in presenters) {
                if (presenter.getView() != null) {
                    presenter.onHidden()
                }
            }
        }
    }

    open fun startPresenters() {
        for (presenter in presenters) {
            if (presenter.getView() != null) {
                presenter.onViewReady()
            }
        }
    }

    open fun stopPresenters() {
        for (presenter in presenters) {
            // Unlike startPresenters, there is no view check here.
            presenter.onDetach()
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        for (presenter in presenters) {
            presenter.onDestroyed()
        }

        // Clearing the list makes any later quote, refresh or pause dispatch iterate nothing.
        presenters.clear()
    }

    override fun onQuote(quote: TickerQuote?) {
        for (presenter in presenters) {
            if (presenter.getView() != null && presenter.needsRealTimeData()) {
                // The exception is caught per presenter, so one failing presenter does not stop
                // the quote from reaching the ones after it.
                try {
                    presenter.onBeanEvent(quote)
                } catch (ex: java.lang.Exception) {
                    ex.printStackTrace()
                }
            }
        }
    }

    override fun onRefreshRequested() {
        for (presenter in presenters) {
            if (presenter.getView() != null && presenter.needsRealTimeData()) {
                try {
                    presenter.onRefresh()
                } catch (ex: java.lang.Exception) {
                    ex.printStackTrace()
                }
            }
        }
    }

    public override fun onDate(bean: Date?) {
        TODO("Not yet implemented")
    }

    override fun postDataLevel(regionCode: String?, levelBean: DataLevelBean?) {
        super.postDataLevel(regionCode, levelBean)
        // Republishes the level to the shared model so other observers of that owner's data bus
        // scope receive it.
        dataLevelViewModel.postData(regionCode, levelBean)
    }

    override fun postRealTimeData(tickerId: String?, realtime: TickerRealtimeViewModel?) {
        super.postRealTimeData(tickerId, realtime)
        tickerRealTimeShareData.postData(tickerId, realtime)
        (view as? PadUsChartDetailActivity)?.applyChartTheme()
        // The trade info presenter is notified only for a non-null ask model with a positive
        // count, so a count of 0 or a null model sends nothing.
        realtime?.totalviewAskModel?.let { if (it.count > 0) tradeInfoRatioInfoPresenter.onTotalViewDataReceived() }
    }

}
