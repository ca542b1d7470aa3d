/*
 * Loads candle data for one ticker through the quote gateway, turns it into a MinuteChartData2 and
 * keeps it current with a 30-second timer. refreshChart starts a full load when nothing is cached
 * and otherwise an incremental request. The base model hands each response to onDataLoadFinish,
 * which builds chartData via KLineDataConverter, SeriesFilter, SeriesAligner and BidAskAdapter and
 * starts the timer on success. The fields fetchNewer, isInitialLoad and simplePeriodEnabled are
 * written on the request path and read when the response is converted, so they describe the latest
 * request. stopRefresh clears isActive and cancels both the request and the timer task.
 */
package com.talvidor.commonmodule.ticker.minute.data

import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.KLineData
import com.talvidor.commonmodule.ticker.chart.common.data.BarSeries
import com.talvidor.commonmodule.ticker.chart.common.color.UsChartUtil
import com.talvidor.commonmodule.ticker.chart.common.model.kline.KLineDataConverter
import com.talvidor.commonmodule.ticker.chart.common.model.kline.SeriesAligner
import com.talvidor.commonmodule.ticker.chart.common.model.kline.SeriesFilter
import com.talvidor.commonmodule.ticker.minute.chart.model.ChartStyle
import com.talvidor.commonmodule.ticker.minute.chart.model.MinuteChartData2
import com.talvidor.core.framework.baseui.model.FastjsonSinglePageModel
import com.talvidor.core.framework.bean.HkWarrantChecker
import com.talvidor.financechats.common.PeriodTypeUtils
import java.util.Timer
import java.util.TimerTask

/**
 * 分时走势图数据Model
 */
class PortfolioChartModel(val tickerKey: TickerKey, private var chartType: Int) : FastjsonSinglePageModel<FastjsonQuoteGwInterface, List<KLineData>>() {

    /** K线图表数据 */
    var chartData: MinuteChartData2? = null
        /**
         * Written only in handleKLineResult, and only on success.
         */
        private set

    /** 是否为按周期的首次请求 */
    private var isInitialLoad = true
    /**
     * Fixed period type used for every request and conversion.
     */
    private val mChartType = 101
    /**
     * Cleared by stopRefresh so that a late result cannot schedule a new task; refreshChart sets
     * it again.
     */
    private var isActive = true
    /**
     * One Timer for the model's lifetime; stopRefresh cancels only the task, so the timer can
     * schedule again later.
     */
    private val refreshTimer = Timer()

    /** 定时器 */
    private var refreshTask: TimerTask? = null

    companion object {
        /** 实时刷新间隔 30s */
        const val REFRESH_INTERVAL = 30_000L

        private const val PERIOD = "period"
        private const val TYPE = "type"
        private const val TIMESTAMP = "timestamp"
        private const val DIRECTION = "direction"
    }

    override fun onDataLoadFinish(code: Int, msg: String?, data: List<KLineData>?) {
        handleKLineResult(code, msg, data)
    }

    /** 开始刷新 */
    fun refreshChart(reset: Boolean) {
        // With cached data, reset turns autoScroll back on for both charts, the UI redraws with
        // code 1, and only newer bars are requested.
        isActive = true
        if (chartData == null) {
            sendNetworkRequest()
            setRequesting()
        } else {
            if (reset) {
                chartData?.apply {
                    minuteData.autoScroll = true
                    volumeData.autoScroll = true
                }
            }
            sendMessageToUI(1, null, false)
            requestLatestData()
        }
    }

    /** 停止刷新 */
    fun stopRefresh() {
        // The task is nulled so that startRealTimeRefresh's null check lets a later call schedule
        // a fresh one.
        isActive = false
        cancel()
        refreshTask?.cancel()
        refreshTask = null
    }

    override fun sendNetworkRequest() {
        requestKLine(null, true)
    }

    /**
     * 获取K线数据
     *
     * @param timestamp 参照时间戳，为 null 时按周期请求
     * @param fetchNewer true 时 direction 为 -1，否则为 1
     */
    private fun requestKLine(timestamp: Long?, fetchNewer: Boolean) {
        // The in-flight request is cancelled first, so the flags written next match the request
        // whose response arrives.
        if (isRequesting) {
            cancel()
        }
        val tickerId = tickerKey.tickerId ?: return
        // Read back in buildChartData by the converter and the filter.
        this.fetchNewer = fetchNewer

        if (tickerKey.isOption) {
            requestOptionKLine(timestamp, fetchNewer)
        } else {
            val params = HashMap<String, String>()
            params["tickerIds"] = tickerId
            // A null timestamp means a period request; otherwise a window of 400 bars is asked for
            // from the timestamp.
            isInitialLoad = timestamp == null
            simplePeriodEnabled = UsChartUtil.isMinuteChartType(mChartType) && isInitialLoad
            if (isInitialLoad) {
                params[PERIOD] = UsChartUtil.getPeriodCode(mChartType)
            } else {
                params[TYPE] = UsChartUtil.getPeriodKey(mChartType)
                params["count"] = "400"
            }
            params[DIRECTION] = if (fetchNewer) "-1" else "1"
            timestamp?.let {
                params[TIMESTAMP] = it.toString()
            }
            if (tickerKey.isShowDailyChartSwitch) {
                params["extendTrading"] = "1"
            }
            if (tickerKey.isCrypto) {
                // Crypto uses separate endpoints for full loads and incremental loads.
                if (fetchNewer) (mApiService as FastjsonQuoteGwInterface).getCryptoKLineData(params) else (mApiService as FastjsonQuoteGwInterface).getCryptoLastKLineData(params)
            } else if (tickerKey.isHkWarrantAllType || HkWarrantChecker.checkIsHkWarrant(tickerId)) {
                (mApiService as FastjsonQuoteGwInterface).getWarrantKLineData(tickerId, params)
            } else {
                // Incremental stock requests use getLastKLineData; a full load uses the
                // simple-period endpoint only for minute chart types on an initial load, and that
                // endpoint takes a single tickerId key.
                if (fetchNewer) {
                    if (simplePeriodEnabled) {
                        params.remove("tickerIds")
                        params["tickerId"] = tickerId
                        (mApiService as FastjsonQuoteGwInterface).getSimplePeriodLineData(params)
                    } else (mApiService as FastjsonQuoteGwInterface).getKLineData(params)
                } else {
                    (mApiService as FastjsonQuoteGwInterface).getLastKLineData(params)
                }
            }
        }
    }

    private fun requestOptionKLine(timestamp: Long?, fetchNewer: Boolean) {
        val params = HashMap<String, String>()
        val tickerId = tickerKey.tickerId ?: return
        params["derivativeId"] = tickerId
        // For options, the period form is used only for these period families; other types send
        // type and count even without a timestamp.
        isInitialLoad = (PeriodTypeUtils.isMinuteSpecial(mChartType)
                || PeriodTypeUtils.isPeriodBasic(mChartType)
                || PeriodTypeUtils.isGroup200(mChartType)) && timestamp == null
        if (isInitialLoad) {
            params[PERIOD] = UsChartUtil.getPeriodCode(mChartType)
        } else {
            params[TYPE] = UsChartUtil.getPeriodKey(mChartType)
            params["count"] = "400"
        }
        params[DIRECTION] = if (fetchNewer) "-1" else "1"
        timestamp?.let {
            params[TIMESTAMP] = it.toString()
        }
        (mApiService as FastjsonQuoteGwInterface).getOptionKLineData(params)
    }

    /** 前一次请求的数据列表 */
    private var chartDataList: List<BarSeries>? = null

    /** 方向标记：由 requestKLine 写入 */
    private var fetchNewer = true

    private var simplePeriodEnabled = false

    protected fun handleKLineResult(code: Int, msg: String?, data: List<KLineData>?) {
        // Any other code keeps the previous chartData and still notifies the UI.
        if (code == 1) {
            chartData = buildChartData(data)
            startRealTimeRefresh()
        }
        sendMessageToUI(code, msg, false)
    }

    /**
     * Synchronized so that concurrent calls cannot both see refreshTask as null and schedule two
     * tasks.
     */
    @Synchronized
    private fun startRealTimeRefresh() {
        if (!tickerKey.isHaveRealTimeLoopPer) return
        if (!isActive) {
            return
        }
        if (refreshTask != null) {
            return
        }
        val task = object : TimerTask() {
            override fun run() {
                requestLatestData()
            }
        }
        refreshTask = task
        // The first run comes after 30 s, then one every 30 s.
        refreshTimer.schedule(task, REFRESH_INTERVAL, REFRESH_INTERVAL)
    }

    private fun requestLatestData() {
        val lastTime = getLastTimestamp()
        if (lastTime != null) {
            // Milliseconds become seconds, moved back 60 s; 1,700,000,000,000 ms becomes
            // 1,699,999,940.
            requestKLine(lastTime / 1000 - 60, false)
            setRequesting()
        } else {
            sendNetworkRequest()
            setRequesting()
        }
    }

    /** 构建 MinuteChartData 结构数据（价格 + 方向着色柱状） */
    private fun buildChartData(data: List<KLineData>?): MinuteChartData2? {
        ChartStyle.LINE.style
        val pair = KLineDataConverter(
            mChartType,
            fetchNewer,
            isInitialLoad,
            true,
            false,
            null,
            false,
            null
        ).convertAll(data)
        // The filter is set up with the previous series list, so chartDataList must still hold it
        // here, before the list is replaced below.
        val seriesFilter = SeriesFilter(true)
        seriesFilter.init(chartDataList, fetchNewer, mChartType)
        val main = seriesFilter.filter(pair)
        val aligned = SeriesAligner(
            mChartType,
            isInitialLoad,
            true,
            tickerKey.isShowDailyChartSwitch,
            false,
            true
        ).align(main)
        // True only for the first build, when no earlier series existed.
        val small = chartDataList == null
        chartDataList = aligned
        // Only the last aligned series is drawn.
        val mainData = aligned?.lastOrNull()
        if (mainData != null) {
            return BidAskAdapter().buildChart(tickerKey, mainData, small, false)
        } else {
            return null
        }
    }

    private fun getLastTimestamp(): Long? {
        // Time in milliseconds of the first point of the last cached series.
        return chartDataList?.lastOrNull()?.points?.firstOrNull()?.date?.time
    }
}
