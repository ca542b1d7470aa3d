/*
 * Fetches historical performance for a weighted basket of tickers and turns the reply into two
 * chart series. Callers fill tickerIdWeightMap (and may change timeCycle or indexId) before
 * sendNetworkRequest runs. That method builds a JSON body, signs it with an MD5 "code" and sends
 * it. On success, loadSuccess rebuilds totalYieldEntries and changeRatioEntries from the response
 * and then calls successCallBack.
 */
package com.talvidor.wefolio.network.request

import com.github.mikephil.charting.data.Entry
import com.talvidor.commonmodule.networkinterface.quoteapi.WefolioGwApiInterface
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.wefolio.WefolioHisPerformanceResponse
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.ktx.codec.toJson2 as toJson
import com.talvidor.core.utils.FileUtils
import com.talvidor.financechats.trade.data.TradeChartData
import com.talvidor.networkapi.http.MediaTypes
import com.talvidor.networkapi.logging.Logger
import okhttp3.RequestBody.Companion.toRequestBody
import java.util.Date

class WeFolioHistoricalPerformanceRequest(
    private val successCallBack: (WefolioHisPerformanceResponse?) -> Unit,
    requestState: (LoadState) -> Unit
) : AppRequestModel<WefolioGwApiInterface, WefolioHisPerformanceResponse>(parentRequestState = requestState) {

    companion object {
        private const val TAG = "wefolio0_WeFolioHistoricalPerformanceRequest"
    }

    /**
     * 股票ID权重
     */
    val tickerIdWeightMap = mutableMapOf<String, String>()

    /**
     * 时间类型
     */
    var timeCycle: Int = 3

    /**
     * MD5 of the parameter JSON before the "code" key is added; it is overwritten on every send.
     */
    private var paramsMd5: String = ""

    /**
     * Rebuilt on each success from the response's wefolio items; the x value is the item's
     * position.
     */
    val totalYieldEntries = mutableListOf<Entry>()

    /**
     * Rebuilt on each success from the response's index items; the x value is the item's position.
     */
    val changeRatioEntries = mutableListOf<Entry>()

    /**
     * Sent as "indexId" in every request unless the caller replaces it first.
     */
    var indexId: Long = "913354362".toLong()

    /**
     * The entries are updated before the callback, so the callback already sees the refreshed
     * lists.
     */
    override fun loadSuccess(prompt: String?) {
        updateEntries(response)
        successCallBack.invoke(response)
    }

    private fun updateEntries(response: WefolioHisPerformanceResponse?) {
        // changeRatioEntries
        val changeRatioList = mutableListOf<Entry>()
        // A null response or an empty index list leaves changeRatioList empty, so the old entries
        // are cleared. For example, item 0 with changeRatio "1.5" becomes Entry(0f, 1.5f).
        response?.index?.takeIf { it.isNotEmpty() }?.forEachIndexed { index, wefolioHisPerformanceItem ->
            val value: Double = NumberUtils.parseDouble(wefolioHisPerformanceItem.changeRatio)
            // A missing or non-numeric timestamp gives a null date, and the entry is still added.
            val date = wefolioHisPerformanceItem.timestamp?.toLongOrNull()?.let {
                Date(it)
            }
            changeRatioList.add(
                Entry(
                    index.toFloat(), wefolioHisPerformanceItem.changeRatio?.toFloat() ?: 0f,
                    TradeChartData(value, date, "")
                )
            )
        }
        // Clearing and refilling keeps the same list instance for anyone holding a reference to
        // it.
        changeRatioEntries.clear()
        changeRatioEntries.addAll(changeRatioList)

        // totalYieldEntries
        val totalYieldList = mutableListOf<Entry>()
        response?.wefolio?.takeIf { it.isNotEmpty() }?.forEachIndexed { index, wefolioHisPerformanceItem ->
            val value: Double = NumberUtils.parseDouble(wefolioHisPerformanceItem.totalYield)
            val date = wefolioHisPerformanceItem.timestamp?.toLongOrNull()?.let {
                Date(it)
            }
            totalYieldList.add(
                Entry(
                    index.toFloat(), wefolioHisPerformanceItem.totalYield?.toFloat() ?: 0f,
                    TradeChartData(value, date, "")
                )
            )
        }
        totalYieldEntries.clear()
        totalYieldEntries.addAll(totalYieldList)
    }

    override fun sendNetworkRequest() {
        val paramMap = mutableMapOf<String, Any>()
        // With no tickers nothing is sent: this throws on an emulator and otherwise just returns.
        if (tickerIdWeightMap.isEmpty()) {
            if (BaseApplication.instance.isEmulator()) {
                throw RuntimeException(
                    "tickerIdWeightMap is empty"
                )
            }
            return
        }
        val tickers = mutableListOf<Map<*, *>>()
        // Each pair becomes {"tickerId", "weight"}, in the map's insertion order.
        tickerIdWeightMap.forEach { (tickerId, weight) ->
            tickers.add(mapOf("tickerId" to tickerId, "weight" to weight))
        }
        paramMap["tickers"] = tickers
        paramMap["indexId"] = indexId
        paramMap["timeCycle"] = timeCycle

        Logger.log(Companion.TAG, "paramMap.toJson() ==> ${paramMap.toJson()}")
        // The hash covers tickers, indexId and timeCycle only, because "code" is added after it is
        // computed.
        paramsMd5 = FileUtils.md5(paramMap.toJson())
        paramMap["code"] = paramsMd5

        // The JSON is serialized again so the body includes "code".
        val jsonParam = paramMap.toJson()
        val body = jsonParam.toRequestBody(MediaTypes.JSON)
        mApiService.getWeFolioHistoricalPerformance(body)
    }
}
