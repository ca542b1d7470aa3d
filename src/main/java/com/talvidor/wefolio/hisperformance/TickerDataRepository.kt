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
            "" to TickerData(TickerKey("")),
            "" to TickerData(TickerKey("")),
            "" to TickerData(TickerKey("")),
        )
    }

    private val defaultTickerList: List<TickerData?> by lazy {
        listOf(
            tickerMap[""],
            tickerMap[""],
            tickerMap[""]
        )
    }

    val tickerLiveData = MutableLiveData<Map<String, TickerQuote>>()

    val tickerMap: Map<String, TickerData>
        get() = defaultTickerMap

    val defaultTickers: List<TickerData?>
        get() = defaultTickerList

    var selectedTime: String = ""


    fun requestTickers() {
        val tickerIds = listOf("", "", "")
        TickerManager.getInstance().requestSnapshot(tickerIds, this)
    }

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
