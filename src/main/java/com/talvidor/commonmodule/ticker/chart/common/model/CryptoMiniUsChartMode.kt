/*
 * Builds and sends crypto quote requests for a mini chart. requestData cancels any running request
 * and joins the ticker ids. It then chooses between a period code and a type/count query, based on
 * chart type and whether endTime is given. Finally it picks one of four endpoints by direction,
 * pendingSwitch and isPeriodLineChart. The isNewPeriod flag is copied in init and is read only
 * when deciding isPeriodLineChart.
 */
package com.talvidor.commonmodule.ticker.chart.common.model

import android.util.Log
import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface
import com.talvidor.commonmodule.ticker.chart.common.color.UsChartUtil
import com.talvidor.financechats.common.PeriodTypeUtils
import com.talvidor.networkapi.logging.Logger2

class CryptoMiniUsChartMode(
    tickerIds: List<String>,
    chartType: Int,
    chartStyle: Int,
    subIndicatorList: List<Int>,
    isClassicChart: Boolean,
    isNewPeriod: Boolean
) : MiniUsChartModel(tickerIds, chartType, chartStyle, subIndicatorList, false, isClassicChart, true) {

    companion object

    /**
     * Set from isNewPeriod in init; it gates the period line endpoint for minute charts.
     */
    private var newPeriod: Boolean = false

    /**
     * 1 请求网络获取数据
     */
    override fun requestData(endTime: Long?, isToLeft: Boolean, fromCache: Boolean) {
        // A new request replaces one that is still running.
        if (isRequesting()) {
            Log.i("CryptoMiniUsChartModel", "sendNetworkRequest: cancel isToLeft：$isToLeft  endTime：$endTime")
            cancel()
        }
        this.isFromCache = fromCache
        this.toLeft = isToLeft
        var sb = StringBuilder()
        // Joins the ids with commas and no trailing comma; ids a and b give "a,b".
        tickerIds.forEachIndexed { index, s ->
            if (index != tickerIds.size - 1) {
                sb.append(s)
                sb.append(",")
            } else {
                sb.append(s)
            }
        }
        val params = HashMap<String, String>()
        params["tickerIds"] = sb.toString()
        // Period mode is used only when no endTime is given and the chart type is minute-special,
        // basic or group-200; a paged request always falls back to type and count.
        usePeriod =
            (PeriodTypeUtils.isMinuteSpecial(chartType) || PeriodTypeUtils.isPeriodBasic(chartType) || PeriodTypeUtils.isGroup200(
                chartType
            )) && endTime == null
        isPeriodLineChart = UsChartUtil.isMinuteChartType(chartType) && usePeriod && newPeriod
        isSecondKLine = PeriodTypeUtils.isGroup600(chartType)
        if (usePeriod) {
            val periodCode: String = UsChartUtil.getPeriodCode(chartType)
            params["period"] = periodCode
        } else {
            val periodKey: String = UsChartUtil.getPeriodKey(chartType)
            params["type"] = periodKey
            params["count"] = getRequestCount(chartType).toString()
            // In type mode, chart types 103 and 104 also send extendTrading.
            if (chartType == 103 || chartType == 104) {
                params["extendTrading"] = "1"
            }
        }
        // Simplified mode sets extendTrading whichever mode is used.
        if (isSimplified) {
            params["extendTrading"] = "1"
        }
        params["direction"] = if (isToLeft) "-1" else "1"
        if (endTime != null) {
            params["timestamp"] = "$endTime"
        }
        Logger2.d(
            "CryptoMiniUsChartModel",
            "图表发起网络请求：tickerId: $sb   chartType:$chartType   isToLeft: $isToLeft   extendTrading:$isSimplified   " +
                    "endTime:$endTime"
        )
        startTime = System.currentTimeMillis()
        // pendingTimestamp is divided by 1000 in place and overrides any endTime timestamp; 5000
        // becomes 5.
        if (pendingSwitch && pendingTimestamp > 0) {
            pendingTimestamp /= 1000
            params["timestamp"] = pendingTimestamp.toString()
        }
        // Leftward requests use one of three history endpoints, checked in this order:
        // pendingSwitch, then period line, then plain k-line. Rightward requests always use the
        // latest k-line endpoint.
        if (isToLeft) {
            //调用返回历史数据接口
            if (pendingSwitch) {
                (mApiService as FastjsonQuoteGwInterface).getDayTimeLineData(params)
            } else if (isPeriodLineChart) {
                (mApiService as FastjsonQuoteGwInterface).getCryptoPeriodKLineData(params)
            } else {
                (mApiService as FastjsonQuoteGwInterface).getCryptoKLineData(params)

            }
        } else {
            (mApiService as FastjsonQuoteGwInterface).getCryptoLastKLineData(params)
        }
    }

    init {
        this.newPeriod = isNewPeriod
    }
}
