/*
 * Keeps a process-wide set of three default tickers, requests snapshot quotes for them and
 * publishes the latest quote for each ticker id through tickerLiveData. requestTickers asks
 * TickerManager for the same three ids with this object as listener. The HTTP callback writes each
 * quote into the matching shared TickerData and into a cache, then posts the whole cache.
 */
package com.talvidor.wefolio.hisperformance

import androidx.lifecycle.MutableLiveData
import com.talvidor.commonmodule.config2.TickerData
import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.datamodule.ticker.TickerHttpListener
import com.talvidor.datamodule.ticker.TickerListResponse
import com.talvidor.datamodule.ticker.TickerManager

object TickerDataRepository : TickerHttpListener {

    private val tickerCache = mutableMapOf<String, TickerQuote>()

    private val defaultTickerMap: Map<String, TickerData> by lazy {
        mapOf(
            "913354362" to TickerData(TickerKey("913354362")),
            "913353822" to TickerData(TickerKey("913353822")),
            "913354090" to TickerData(TickerKey("913354090")),
        )
    }

    /**
     * The list is built from tickerMap, so its entries are the same TickerData instances that the
     * callback updates, in this fixed order.
     */
    private val defaultTickerList: List<TickerData?> by lazy {
        listOf(
            tickerMap["913354362"],
            tickerMap["913353822"],
            tickerMap["913354090"]
        )
    }

    val tickerLiveData = MutableLiveData<Map<String, TickerQuote>>()

    val tickerMap: Map<String, TickerData>
        get() = defaultTickerMap

    val defaultTickers: List<TickerData?>
        get() = defaultTickerList

    /**
     * Holds a ticker id as text; the fragment parses it to a Long for the chart request.
     */
    var selectedTime: String = "913354362"


    fun requestTickers() {
        val tickerIds = listOf("913354362", "913353822", "913354090")
        TickerManager.getInstance().requestSnapshot(tickerIds, this)
    }

    /**
     * Null responses and null quotes are skipped, but the cache is still posted. The same mutable
     * map instance is posted each time, and postValue may be called from a background thread.
     */
    override fun onTickerHttpDataCallback(response: TickerListResponse?) {
        response?.tickerDataList?.map { it.quote }?.forEach { tickerRealtime ->
            tickerRealtime?.also { tickerRealTime ->
                tickerMap[tickerRealTime.tickerId]?.apply {
                    tickerKey?.updateByTickerRealtime(tickerRealTime)
                }
                tickerCache[tickerRealTime.tickerId] = tickerRealTime
            }
        }
        tickerLiveData.postValue(tickerCache)
    }

    override fun onTickerDataFirstCallback(response: TickerListResponse?) {
    }
}
