/*
 * Keeps one observable quote per ticker id and feeds it from two sources: push messages and
 * one-off model loads. Observing an id creates a TickerSubscriptionLiveData, whose activation
 * subscribes to pushes and starts a snapshot load that reports back through onLoadFinish. Pushes
 * arriving in onMessageReceived are merged into the latest known quote and posted. All three maps
 * are shared state guarded by this view model's monitor.
 */
package com.talvidor.datamodule.ticker.viewmodel

import androidx.lifecycle.LifecycleOwner
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBeanUtils
import com.talvidor.commonmodule.option.model.GetOptionDetailsModel
import com.talvidor.commonmodule.ticker.model.TickerSimpleRealTimeModelV2
import com.talvidor.commonmodule.utils.MqttPushManager
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.framework.bean.PushMessageParser
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.framework.databus.SafeObserver
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.networkapi.mqttpush.listener.MqttMessageListener
import com.talvidor.networkapi.mqttpush.model.MqttSubscription
import com.talvidor.networkapi.mqttpush.model.MqttTopic

class TickerRealTimeViewModel :
    AppViewModel<Int>(), BaseModel.ModelListener,
    MqttMessageListener {
    /**
     * Entries are created either on observe, as TickerSubscriptionLiveData, or on first incoming
     * data, as a plain ObservableData with no subscription behavior.
     */
    private val tickerLiveDataMap =
        mutableMapOf<String, ObservableData<TickerQuote>>()
    /**
     * Written by onActive and read by onInactive. Entries are not removed, so a later activation
     * overwrites the handle.
     */
    private val subscriptionMap = mutableMapOf<String, MqttSubscription>()
    /**
     * Last merged quote per id. Pushes merge into this before falling back to the observable's
     * value.
     */
    private val latestQuoteMap = mutableMapOf<String, TickerQuote?>()

    /**
     * Exposed so the nested live data can record and find its subscription.
     */
    fun getSubscriptionMap() = subscriptionMap

    /**
     * With the option flag set, the first activation loads option details for stockId instead of a
     * simple real-time snapshot.
     */
    fun subscribeWithStock(stockId: String, idList: List<String>, owner: LifecycleOwner, observer: SafeObserver<TickerQuote>) {
        observeTickers(idList, owner, observer, true, stockId)
    }

    fun subscribe(idList: List<String>, owner: LifecycleOwner, observer: SafeObserver<TickerQuote>) {
        observeTickers(idList, owner, observer)
    }

    /**
     * An existing observable is reused, so the first caller's option flag and stockId stick.
     * subscribe(["A"]) followed by subscribeWithStock("S", ["A"]) still loads A through the simple
     * model. An observable already created by incoming data is reused as well, and it starts no
     * push subscription.
     */
    @Synchronized
    private fun observeTickers(
        idList: List<String>,
        owner: LifecycleOwner,
        observer: SafeObserver<TickerQuote>,
        isOption: Boolean = false,
        stockId: String? = null
    ) {
        idList.forEach { tickerId ->
            var liveData = tickerLiveDataMap[tickerId]
            if (liveData == null) {
                liveData =
                    TickerSubscriptionLiveData(tickerId, this@TickerRealTimeViewModel, isOption, stockId)
                tickerLiveDataMap[tickerId] = liveData
            }
            liveData.observe(owner, observer)
        }
    }


    /**
     * An unknown or null id yields null.
     */
    fun getTickerRealtime(tickerId: String?): TickerQuote? {
        synchronized(this) {
            return tickerLiveDataMap[tickerId]?.value
        }
    }

    /**
     * Unparsable messages are dropped. The first quote for an id is stored as is. Later pushes are
     * applied onto the existing quote object by updateTickerRealTime, and that same instance is
     * posted again.
     */
    override fun onMessageReceived(topicType: String?, message: ByteArray?, flag: String?) {
        val realTimeData = PushMessageParser.parse(message, flag)
        if (realTimeData != null) {
            synchronized(this) {
                val liveData = tickerLiveDataMap.getOrPut(
                    realTimeData.tickerId
                ) {
                    val value = ObservableData<TickerQuote>()
                    value.value = realTimeData
                    value
                }
                val current = latestQuoteMap[realTimeData.tickerId] ?: liveData.value
                val merged = if (current == null) {
                    realTimeData
                } else {
                    TickerOptionBeanUtils.updateTickerRealTime(current, realTimeData)
                    current
                }
                latestQuoteMap[realTimeData.tickerId] = merged
                liveData.postValue(merged)
            }
        }
    }

    override fun onLoadFinish(
        model: BaseModel<*>?,
        responseCode: Int,
        prompt: String?,
        isEmpty: Boolean,
        isFirstPage: Boolean,
        hasNextPage: Boolean
    ) {
        // Only responseCode 1 is handled. A simple model replaces the stored quote outright. An
        // option model produces one quote for each detail entry.
        if (responseCode == 1) {
            synchronized(this) {
                if (model is TickerSimpleRealTimeModelV2) {
                    val liveData = tickerLiveDataMap.getOrPut(model.getTickerId()) {
                        val value = ObservableData<TickerQuote>()
                        value.value = model.getRealtimeData()
                        value
                    }
                    latestQuoteMap[model.getTickerId()] = model.getRealtimeData()
                    liveData.postValue(model.getRealtimeData())
                } else if (model is GetOptionDetailsModel) {
                    model.tickerOptionDetailBean?.data?.forEach {
                        val tickerRealTime = it.buildTickerRealtime(true)
                        val liveData = tickerLiveDataMap.getOrPut(it.tickerId) {
                            val value = ObservableData<TickerQuote>()
                            value.value = tickerRealTime
                            value
                        }
                        latestQuoteMap[it.tickerId] = tickerRealTime
                        liveData.postValue(tickerRealTime)
                    }
                }
            }
        }
    }

    /**
     * Each time observers become active, this subscribes to pushes and reloads a snapshot. Each
     * time they all go away, it unsubscribes.
     */
    class TickerSubscriptionLiveData(private val tickerId: String, private val model: TickerRealTimeViewModel, private val isOption: Boolean, private val stockId: String?) :
        ObservableData<TickerQuote>() {

        override fun onActive() {
            super.onActive()
            val subscription =
                MqttPushManager.subscribeTicker(
                    MqttTopic.TICKER_TOPIC_TYPE,
                    tickerId, model
                )
            model.getSubscriptionMap()[tickerId] = subscription
            if (isOption) {
                val optionModel = GetOptionDetailsModel(stockId)
                optionModel.setDirivativeIds(tickerId)
                // Registering the view model routes the load result into its onLoadFinish.
                optionModel.register(model)
                optionModel.load()
            } else {
                val tickerQuoteModel = TickerSimpleRealTimeModelV2(tickerId)
                tickerQuoteModel.register(model)
                tickerQuoteModel.load()
            }
        }

        override fun onInactive() {
            super.onInactive()
            // The handle stays in the map after unsubscribing.
            val subscription = model.getSubscriptionMap()[tickerId]
            subscription?.let {
                MqttPushManager.unsubscribe(it)
            }
        }
    }
}
