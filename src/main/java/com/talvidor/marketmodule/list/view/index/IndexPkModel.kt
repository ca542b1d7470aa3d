/*
 * Fetches chart data for a main ticker plus any comparison tickers, builds an IndexPkViewModel
 * from it and keeps it fresh by polling. loadData either re-reports the cached state and fetches
 * incrementally or starts a full request. requestData builds the query and picks one of four
 * gateway calls. onDataLoadFinish runs the response through buildChartData, starts a 30 s polling
 * loop and reports a load state to the UI. chartDataList holds the last processed series: it is
 * fed back into the filter on the next load and gives the timestamp for incremental polls. The
 * flags set in requestData tell buildChartData how to convert the response.
 */
package com.talvidor.marketmodule.list.view.index

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import com.github.mikephil.charting.data.Entry
import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.KLineData
import com.talvidor.commonmodule.ticker.chart.common.data.BarSeries
import com.talvidor.commonmodule.ticker.chart.common.color.UsChartUtil
import com.talvidor.commonmodule.ticker.chart.common.model.kline.SeriesFilter
import com.talvidor.commonmodule.ticker.chart.common.model.kline.SeriesAligner
import com.talvidor.commonmodule.ticker.chart.common.model.kline.KLineDataConverter
import com.talvidor.core.framework.baseui.model.FastjsonSinglePageModel
import com.talvidor.financechats.axis.ChartMarker
import java.util.Date
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask

class IndexPkModel constructor(
    pkTickerIdList: List<String>,
    mainTickerId: String,
    colorMap: Map<String, Int>
):FastjsonSinglePageModel<FastjsonQuoteGwInterface, List<KLineData>>() {

    private val pkTickerIds by lazy { pkTickerIdList }
    private val mainTickerIdValue by lazy { mainTickerId }
    private val colorMapValue by lazy { colorMap }
    /**
     * True only for initial loads of a minute-type chart; it selects the simple-period gateway
     * calls.
     */
    private var useSimplePeriod = false

    private var chartData: IndexPkViewModel? = null
    fun getChartData(): IndexPkViewModel? = chartData

    /**
     * Cleared by refreshData and release, so the next response is filtered with no prior series.
     */
    private var chartDataList: List<BarSeries>? = null
    private var isLoadingMore: Boolean = true
    private var isInitialLoad: Boolean = true

    private var chartTimestamp: Long? = null
    fun getChartTimestamp(): Long? = chartTimestamp

    private var chartDuration: Long? = null
    fun getChartDuration(): Long? = chartDuration

    private val chartType = 101

    private var loopTask: TimerTask? = null
    private var isVisible = true
    /**
     * Last state sent to the UI. onDataLoadFinish sets 0 when the main ticker has entries, 2 when
     * the model exists but the main ticker has none, and 3 when no model could be built.
     */
    private var loadState = 0

    /**
     * When a model already exists, the UI gets the last state at once and only newer data is
     * fetched. Otherwise a full request starts and 1 is returned. Setting isVisible again lets
     * startLoop schedule polling after a pause.
     */
    fun loadData(): Int {
        Log.i("IndexPkModel", "loadData: ")
        this.isVisible = true
        val chartData = getChartData()
        if (chartData != null) {
            sendMessageToUI(loadState, null, false)
            loadIncremental()
            return loadState
        }
        sendNetworkRequest()
        setRequesting()
        return 1
    }

    /**
     * chartData is kept, so the UI still has the old model until the new response replaces it.
     */
    fun refreshData(): Int {
        isVisible = true
        chartDataList = null
        loopTask?.cancel()
        loopTask = null
        cancel()
        sendNetworkRequest()
        setRequesting()
        return 1
    }

    /**
     * chartData and chartDataList are kept so a later loadData can resume incrementally. While
     * isVisible is false, startLoop will not schedule polling.
     */
    fun pauseLoop() {
        Log.i("IndexPkModel", "onUserInVisible: ")
        isVisible = false
        cancel()
        loopTask?.cancel()
        loopTask = null
    }

    fun release() {
        Log.i("IndexPkModel", "onUserInVisible: ")
        isVisible = false
        cancel()
        chartDataList = null
        loopTask?.cancel()
        loopTask = null
        // purge removes the cancelled task from the timer's queue, and cancel ends its thread.
        // The model can be loaded again after release, so startLoop then makes a new timer.
        timer?.purge()
        timer?.cancel()
        timer = null
    }

    private var timer: Timer? = null

    override fun sendNetworkRequest() {
        requestData(null, true)
    }

    /**
     * Any request still in flight is cancelled first.
     */
    private fun requestData(timestamp: Long?, isLoadMore: Boolean) {
        if (isRequesting) {
            cancel()
        }
        this.isLoadingMore = isLoadMore

        val params = HashMap<String, String>()

        // The main ticker comes first, then the comparison tickers, e.g. "M,A,B". The string is
        // empty only when mainTickerId is empty and there are no comparison tickers.
        val tickerIds = StringBuffer(mainTickerIdValue)
        this.pkTickerIds.forEach {
            tickerIds.append(",")
            tickerIds.append(it)
        }
        if (TextUtils.isEmpty(tickerIds.toString())) return
        params["tickerIds"] = tickerIds.toString()

        // A null timestamp marks an initial load, which asks by period code; later loads ask by
        // type for up to 400 items.
        isInitialLoad = timestamp == null
        useSimplePeriod = UsChartUtil.isMinuteChartType(chartType) && isInitialLoad
        if (isInitialLoad) {
            params["period"] = UsChartUtil.getPeriodCode(chartType)
        } else {
            params["type"] = UsChartUtil.getPeriodKey(chartType)
            params["count"] = 400.toString()
        }

        // Load-more requests go backwards (-1) and incremental polls go forwards (1).
        val direction = if (isLoadMore) (-1).toString() else 1.toString()
        params["direction"] = direction

        timestamp?.let { params["timestamp"] = it.toString() }
        // sendNetworkRequest arrives here with load-more set and no timestamp. With
        // useSimplePeriod set, a single ticker uses getSimplePeriodLineData and comparisons use
        // getPeriodLineData; otherwise getKLineData is used. Incremental polls always use
        // getLastKLineData.
        if (isLoadMore) {
            if (useSimplePeriod) {
                if (pkTickerIds.isEmpty()){
                    params.remove("tickerIds")
                    params["tickerId"] = tickerIds.toString()
                    (mApiService as FastjsonQuoteGwInterface).getSimplePeriodLineData(params)
                }else{
                    (mApiService as FastjsonQuoteGwInterface).getPeriodLineData(params)
                }
            } else {
                (mApiService as FastjsonQuoteGwInterface).getKLineData(params)
            }
        } else {
            (mApiService as FastjsonQuoteGwInterface).getLastKLineData(params)
        }
    }

    /**
     * startLoop runs on every successful response and does nothing if polling is already
     * scheduled. On failure or exception an existing model keeps its last state; only a missing
     * model becomes state 3.
     */
    override fun onDataLoadFinish(resultCode: Int, msg: String?, data: List<KLineData>?) {
        Log.i("IndexPkModel", "onDataLoadFinish: ${System.currentTimeMillis()}")
        try {
            if (resultCode == 1 && data != null) {
                chartData = buildChartData(data)
                startLoop()
                loadState = if (chartData != null) {
                    if (chartData?.dataMap?.get(mainTickerIdValue)?.isNullOrEmpty() == false) 0 else 2
                } else {
                    3
                }
            } else if (chartData == null) {
                loadState = 3
            }
            sendMessageToUI(loadState, msg, false)
        } catch (e: Exception) {
            e.printStackTrace()
            if (chartData == null) loadState = 3
            sendMessageToUI(loadState, msg, false)
        }
    }

    /**
     * Converts the response, filters it against the previous series, then aligns it; the result
     * becomes chartDataList for the next round.
     */
    private fun buildChartData(data: List<KLineData>): IndexPkViewModel? {
        data.firstOrNull()?.cleanTime?.let { chartTimestamp = it }
        data.firstOrNull()?.cleanDuration?.let { chartDuration = it }
        var series = KLineDataConverter(
            chartType, isLoadingMore, isInitialLoad, true, false, null, false, null
        ).convertAll(data)

        series =
            SeriesFilter(true).also { transformer ->
                transformer.init(
                    chartDataList,
                    isLoadingMore,
                    this.chartType,
                )
            }.filter(series)


        series = SeriesAligner(
            chartType, isInitialLoad, true, false, false, false
        ).align(series)

        chartDataList = series

        // Comparison tickers come first and the main ticker last; the main ticker is also passed
        // as selectTickerId.
        val tickerIdList  = mutableListOf<String>().apply{
            addAll(pkTickerIds)
            add(mainTickerIdValue)
        }
        series?.let { seriesList ->
            seriesList.firstOrNull()?.let { s ->
                val firstSeries = s
                // The first day's point count of the first series sets the x-axis width and the
                // index of the end label; 0 makes that index -1.
                val firstDaySize = firstSeries.allDayDataSets?.firstOrNull()?.countFrom(null) ?: 0

                val entryMap = mutableMapOf<String, MutableList<Entry>>()

                // When comparing against other tickers, values become relative change from the base value
                val usePercent = pkTickerIds.isNotEmpty()

                for (item in seriesList) {
                    // A zero previous close would divide by zero, so that ticker is left out of
                    // dataMap and the chart draws no line for it. For example, close 105 with
                    // previous close 100 gives 0.05.
                    if (usePercent && (item.preCloseValue == 0f)) continue
                    val tickerId = item.tickerId
                    val seriesData = item.points
                    val entryList: MutableList<Entry> =
                        seriesData.mapIndexed { index, point ->
                            var value = point.close
                            if (usePercent) {
                                value = ((value) - (item.preCloseValue)) / (item.preCloseValue)
                            }
                            // x is the point's position in its series, and the point itself rides
                            // along as the entry's data.
                            Entry(index.toFloat(), value, point)
                        }.toMutableList()
                    entryMap[tickerId] = entryList
                }

                // The label times come from the first and last segments of the first series' first
                // day, or from the current time when those are missing.
                val startTime =
                    s.allDayDataSets.firstOrNull()?.segments?.firstOrNull()?.start
                        ?: System.currentTimeMillis()
                val endTime =
                    s.allDayDataSets.firstOrNull()?.segments?.lastOrNull()?.end
                        ?: System.currentTimeMillis()

                val markers: MutableList<ChartMarker> = mutableListOf()
                markers.add(ChartMarker(0, Date(startTime)))
                markers.add(ChartMarker(firstDaySize - 1, Date(endTime)))

                return IndexPkViewModel(
                    dataMap = entryMap,
                    colorMap = colorMapValue,
                    maxWidth = firstDaySize,
                    timeZone = s.getTimeZone(),
                    decimals = s.getPrecision(),
                    tickerIdList = tickerIdList,
                    selectTickerId = this.mainTickerIdValue,
                    labels = markers
                )
            }
        }
        // Reached when no series came back; the previous model is returned unchanged.
        return chartData
    }

    private fun startLoop() {
        if (!isVisible) return
        if (loopTask != null) return
        val task = object : TimerTask() {
            override fun run() {
                Log.i("IndexPkModel", "runLoop: ")
                Handler(Looper.getMainLooper()).post { loadIncremental() }
            }
        }
        loopTask = task
        // Polling starts 30 s after the first success and repeats every 30 s. It ticks on the
        // Timer's background thread, and the load is posted to the main thread.
        (timer ?: Timer().also { timer = it }).schedule(task, 30000L, 30000L)
    }


    private fun loadIncremental() {
        // The last point time is in milliseconds. It becomes seconds, backed off 60 s so the
        // latest point is fetched again, e.g. 120000 ms becomes 60. With no series yet, a full
        // request runs instead.
        val lastTime = getLastTickTime()
        if (lastTime != null) {
            requestData(lastTime / 1000 - 60, false)
            setRequesting()
        } else {
            sendNetworkRequest()
            setRequesting()
        }
    }

    private fun getLastTickTime(): Long? {
        // Uses the last point of the first series; null when there is no series or no points.
        val last = chartDataList?.firstOrNull()?.points?.lastOrNull()
        return last?.date?.time
    }
}
