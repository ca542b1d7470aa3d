/*
 * Keeps one shared PortfolioChartModel per ticker id and passes each model's load result to weakly
 * held listeners registered under the same id. Callers register with addListener and then call
 * loadPortfolioChart. The cache registers itself on the model, and onLoadFinish looks up listeners
 * by the model's ticker id. Tickers flagged by isHKFundMUTF go through a new FundTrendModel that
 * is never stored, so hasChartData, getModel and cancelLoad only see portfolio models.
 */
package com.talvidor.commonmodule.ticker.minute.data

import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.commonmodule.ticker.chart.common.model.fund.FundTrendModel
import com.talvidor.core.framework.baseui.model.BaseModel
import java.lang.ref.WeakReference
import java.util.TimeZone
import java.util.concurrent.ConcurrentHashMap

object MinuteChartCache : BaseModel.ModelListener {

    /**
     * Keyed by tickerId and never cleared here, so every later load for a ticker reuses the model
     * created first.
     */
    private val models = ConcurrentHashMap<String, PortfolioChartModel>()
    /**
     * Listeners are weak references, so registering does not keep a listener alive; a collected
     * one leaves a null that the notify loops skip with get()?.
     */
    private val listeners = ConcurrentHashMap<String, MutableList<WeakReference<MinuteChartListener>>>()

    /**
     * The first registration creates the list; later ones are added only if that exact instance is
     * not already there. Registration has to happen before the load finishes, because onLoadFinish
     * returns early when a ticker has no list.
     */
    fun addListener(tickerId: String, listener: MinuteChartListener) {
        try {
            listeners[tickerId].let {
                if (it == null) {
                    listeners[tickerId] = mutableListOf(WeakReference(listener))
                } else if (!it.any { old -> old.get() == listener }) {
                    it.add(WeakReference(listener))
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * With a one-entry list, the whole key is dropped only if that entry is this listener.
     * Otherwise the first match is removed and the loop stops, so each call removes at most one
     * reference.
     */
    fun removeListener(tickerId: String, listener: MinuteChartListener) {
        try {
            listeners[tickerId]?.let {
                if (it.size == 1) {
                    if (it[0].get() == listener) {
                        listeners.remove(tickerId)
                    }
                } else {
                    for (index in it.indices) {
                        val item = it[index]
                        if (item.get() == listener) {
                            it.removeAt(index)
                            break
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * putIfAbsent keeps a model that another thread stored first, so racing calls share one
     * instance.
     */
    fun loadPortfolioChart(tickerKey: TickerKey, extendHours: Int, force: Boolean = true) {
        val tickerId = tickerKey.tickerId ?: return
        if (tickerKey.isHKFundMUTF()) {
            loadFundTrend(tickerKey)
        } else {
            val model = models[tickerId] ?: PortfolioChartModel(tickerKey, extendHours).let { models.putIfAbsent(tickerId, it) ?: it }
            model.register(this)
            model.refreshChart(force)
        }
    }

    fun loadFundTrend(tickerKey: TickerKey) {
        tickerKey.tickerId ?: return
        val model =
            FundTrendModel(tickerKey, 205, tickerKey.regionId, TimeZone.getTimeZone("GMT+08:00"), 1002, false)
        model.setMinuteMode(true)
        model.register(this)
        model.load()
    }

    fun hasChartData(tickerKey: TickerKey): Boolean {
        try {
            val tickerId = tickerKey.tickerId ?: return false
            models[tickerId]?.let {
                return it.chartData != null
            }
            return false
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    fun cancelLoad(tickerId: String) {
        models[tickerId]?.stopRefresh()
    }

    fun getModel(tickerId: String?): PortfolioChartModel? {
        return if (tickerId == null) null else models[tickerId]
    }

    override fun onLoadFinish(
        model: BaseModel<*>?,
        responseCode: Int,
        prompt: String?,
        isEmpty: Boolean,
        isFirstPage: Boolean,
        hasNextPage: Boolean
    ) {
        // Only responseCode 1 forwards data. Any other code reports onLoadError only while the
        // model has no chartData yet. For example, a failed refresh after a good load notifies no
        // one, and the old chart stays on screen.
        if (model is PortfolioChartModel) {
            val tickerId = model.tickerKey.tickerId ?: return
            val modelListeners = listeners[tickerId]
            if (modelListeners.isNullOrEmpty()) {
                return
            }
            if (responseCode == 1) {
                model.chartData?.let {
                    modelListeners.forEach { l ->
                        l.get()?.onChartDataLoaded(tickerId, it)
                    }
                }
            } else if (model.chartData == null) {
                modelListeners.forEach {
                    it.get()?.onLoadError()
                }
            }
        } else if (model is FundTrendModel) {
            // Same rules as the portfolio branch, but using minuteChart.
            val tickerId = model.ticker.tickerId ?: return
            val modelListeners = listeners[tickerId]
            if (modelListeners.isNullOrEmpty()) {
                return
            }
            if (responseCode == 1) {
                model.minuteChart?.let {
                    modelListeners.forEach { l ->
                        l.get()?.onChartDataLoaded(tickerId, it)
                    }
                }
            } else if (model.minuteChart == null) {
                modelListeners.forEach {
                    it.get()?.onLoadError()
                }
            }
        }
    }
}
