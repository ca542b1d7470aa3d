/*
 * Builds and sends the kline request for the crypto share chart, reusing the state of
 * ShareUsChartModel and passing fixed flags to its constructor. sendKLineRequest joins the ids in
 * loopTimer into one comma-separated list. It then picks period or type/count parameters from
 * loopTask, adds direction and timestamp, records startTime and calls getCryptoShareKLineData.
 */
package com.talvidor.commonmodule.share.model

import android.util.Log
import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface
import com.talvidor.commonmodule.ticker.chart.common.color.UsChartUtil
import com.talvidor.financechats.chart.share.helper.ShareChartHelper
import com.talvidor.financechats.common.PeriodTypeUtils
import com.talvidor.networkapi.logging.Logger2

class CryptoShareUsChartModel(
    tickerIds: List<String>,
    chartType: Int,
    chartStyle: Int,
    subIndicatorList: List<Int>,
    isClassicChart: Boolean,
    uuid: String,
    pageSize: Int
) : ShareUsChartModel(
    tickerIds,
    chartType,
    chartStyle,
    subIndicatorList,
    false,
    isClassicChart,
    true,
    uuid,
    false,
    pageSize
) {

    override fun sendKLineRequest(endTime: Long?, isToLeft: Boolean, isRefresh: Boolean) {
        // A request still in progress is cancelled before the new one is built.
        if (isRequesting) {
            Log.i(CryptoShareUsChartModel.TAG, "sendNetworkRequest: cancel isToLeft：$isToLeft  endTime：$endTime")
            cancel()
        }
        var endTimeStr = "$endTime"
        // A stored pendingEndTime takes precedence and is converted from milliseconds to seconds,
        // so 5000 becomes "5". It is cleared once used, but it is sent only when endTime is
        // non-null.
        if (pendingEndTime > 0) {
            endTimeStr = "${pendingEndTime / 1000}"
            pendingEndTime = 0
        }
        this.timerStarted = isRefresh
        this.isToLeft = isToLeft
        val tickerIdsStr = StringBuilder()
        // With no ids the method returns without sending, but timerStarted and isToLeft have
        // already been updated.
        if (loopTimer.isNullOrEmpty()) return
        var i = 0
        val len = loopTimer.size
        while (i < len) {
            val it = loopTimer[i]
            // The last id gets no trailing comma, so ids a and b give "a,b".
            if (i != loopTimer.size - 1) {
                tickerIdsStr.append(it).append(",")
            } else {
                tickerIdsStr.append(it)
            }
            i++
        }

        val parami =
            HashMap<String, String>().also {

                it["tickerIds"] = tickerIdsStr.toString()
                // pointGroupCache is recomputed for loopTask as a side effect of building the
                // parameters.
                pointGroupCache = PeriodTypeUtils.isMinuteSpecial(loopTask)
                        || PeriodTypeUtils.isPeriodBasic(loopTask)
                        || PeriodTypeUtils.isGroup200(loopTask)

                // Period-style requests send a period code; all other requests send a type key and
                // a count.
                if (ShareChartHelper.isPeriodRequest(periodType)) {
                    if (loopTask == 101 && extendTrading) {
                        it["extendTrading"] = "1"
                    }
                    it["period"] = UsChartUtil.getPeriodCode(loopTask)
                } else {
                    it["type"] = UsChartUtil.getPeriodKey(loopTask)
                    it["count"] = "${getCount(loopTask)}"
                    if (loopTask == 103 || loopTask == 104) {
                        // chart types 103 and 104 always request extended trading
                        it["extendTrading"] = "1"
                    }
                }

                // When extendTrading is on, the flag is set for every chart type. When it is off,
                // only types 103 and 104 outside the period branch carry it.
                if (extendTrading) {
                    it["extendTrading"] = "1"
                }
                it["direction"] = if (isToLeft) "-1" else "1"
                if (endTime != null) it["timestamp"] = endTimeStr
            }
        Logger2.d(
            CryptoShareUsChartModel.TAG,
            "图表发起网络请求：tickerId: $tickerIdsStr   chartType:$loopTask   isToLeft: $isToLeft   extendTrading:$extendTrading   endTime:$endTime"
        )
        // startTime is taken just before sending; the cast throws if mApiService is not a
        // FastjsonQuoteGwInterface.
        startTime = System.currentTimeMillis()
        (mApiService as FastjsonQuoteGwInterface).getCryptoShareKLineData(parami)
    }

    companion object {
        const val TAG = "CryptoMiniUsChartModel"
    }

}
