/*
 * Builds and sends crypto K-line requests for a full chart, or serves a cached series in place of
 * a request. A request first cancels any in-flight one, then stores the load flags that later
 * callbacks read. It joins the ticker ids and chooses between a period code and a type/count pair.
 * It then adds direction, timestamp and extended-trading options. Finally it calls one of three
 * gateway methods, chosen by load-more and the period K-line flag. Most of the state it reads and
 * writes (isRequesting, usePeriod, loading, firstLoad, compact, startTime) is inherited from
 * FullUsChartModel.
 */
package com.talvidor.ticker.chart.fullschart.chart.model

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface
import com.talvidor.commonmodule.ticker.chart.common.color.KLineCache
import com.talvidor.commonmodule.ticker.chart.common.color.UsChartUtil
import com.talvidor.financechats.common.PeriodTypeUtils
import com.talvidor.networkapi.logging.Logger2
import java.util.Date
import java.util.HashMap

class CryptoFullUsChartModel(
    tickerId: String,
    tickerIds: List<String>,
    chartType: Int,
    subIndicatorList: MutableList<Int>,
    mainIndicators: MutableList<Int>,
    yAxisStyle: Int,
    chartStyle: Int,
    isClassicsModel: Boolean,
    extendTrading: Boolean,
    isNewPeriod: Boolean
) : FullUsChartModel(
    tickerId,
    tickerIds,
    chartType,
    subIndicatorList,
    mainIndicators,
    yAxisStyle,
    chartStyle,
    isClassicsModel,
    extendTrading
) {
    /**
     * Gates the period K-line endpoint, which is used only for minute chart types.
     */
    private var newPeriodEnabled = isNewPeriod

    override fun requestData(
        timestamp: Long?,
        isLoadMore: Boolean,
        isFromCache: Boolean
    ) {
        Logger2.d("CryptoFullUsChartModel", "sendNetworkRequest: ")
        // An earlier request still in flight is cancelled first, so only the newest request is
        // pending.
        if (isRequesting) {
            cancel()
        }
        // Stored before the cache check, so handleDataLoaded sees the flags on the cache path too.
        this.isFromCache = isFromCache
        this.isLoadMore = isLoadMore
        // The cache is looked up only by the first ticker id; on a hit the data is delivered with
        // code 1 and no network call is made.
        if (this.isFromCache && tickerIds != null && tickerIds.size > 0) {
            val kLines = KLineCache.getInstance().getKLines(tickerIds[0], chartType, selectedIndex)
            if (kLines != null) {
                handleDataLoaded(
                    1,
                    "",
                    KLineCache.getInstance().getKLines(tickerIds[0], chartType, selectedIndex)
                )
                return
            }
        }
        // Comma-joins the ids, e.g. ["A","B","C"] gives "A,B,C".
        val param = StringBuilder()
        for (i in tickerIds.indices) {
            val tId = tickerIds[i]
            if (i != tickerIds.size - 1) {
                param.append(tId).append(",")
            } else {
                param.append(tId)
            }
        }
        val params = HashMap<String, String>()
        params["tickerIds"] = param.toString()

        // Minute types and type 207 use a period code, but any explicit timestamp switches back to
        // type/count; the period K-line endpoint also needs newPeriodEnabled.
        usePeriod = UsChartUtil.isMinuteChartType(chartType) || 207 == chartType
        if (timestamp != null) usePeriod = false
        usePeriodKline =
            UsChartUtil.isMinuteChartType(chartType) && usePeriod && newPeriodEnabled
        isGroup600 = PeriodTypeUtils.isGroup600(chartType)


        if (usePeriod) {
            params["period"] = UsChartUtil.getPeriodCode(chartType)
        } else {
            // While loading, 800 rows are requested; types 103 and 104 also ask for extended
            // trading.
            val countFinal = if (loading) 800 else getRequestCount(chartType)
            params["type"] = UsChartUtil.getPeriodKey(chartType)
            params["count"] = countFinal.toString()
            if (chartType == 103 || chartType == 104) {
                params["extendTrading"] = "1"
            }
        }

        // Compact mode forces extended trading on either branch.
        if (compact) {
            params["extendTrading"] = "1"
        }

        // The direction is -1 for load-more and 1 otherwise, and a first load overrides it to 0.
        params["direction"] = if (isLoadMore) "-1" else "1"
        if (firstLoad) {
            params["direction"] = "0"
        }
        timestamp?.let {
            params["timestamp"] = it.toString()
        }

        startTime = System.currentTimeMillis()
        if (isLoadMore) {
            // On a group-600 load-more from the cache, the timestamp is replaced with the current
            // time in seconds, e.g. 1234567890 ms becomes "1234567".
            if (isGroup600 && isFromCache) {
                params["timestamp"] = (Date().time / 1000).toString()
            }

            // Load-more uses a period or plain K-line call; any other request fetches the latest
            // K-lines.
            if (usePeriodKline) {
                (mApiService as FastjsonQuoteGwInterface).getCryptoPeriodKLineData(params);
            } else {
                (mApiService as FastjsonQuoteGwInterface).getCryptoKLineData(params);
            }
        } else {
            (mApiService as FastjsonQuoteGwInterface).getCryptoLastKLineData(params);
        }
    }

    companion object
}
