/*
 * Holds quotes for a set of ticker ids, filled by EnterpriseTickerRealtimeModel and then patched
 * by MQTT push messages. Callers set ids with setTickerIds and pair activate with deactivate; push
 * subscription exists only while active. Each push replaces matching entries with an updated copy
 * and publishes a new list.
 */
package com.talvidor.enterprise.viewmodel

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBeanUtils
import com.talvidor.commonmodule.utils.MqttPushManager
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.bean.PushMessageParser
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.ktx.cast.doIf
import com.talvidor.networkapi.mqttpush.listener.MqttMessageListener
import com.talvidor.networkapi.mqttpush.model.MqttSubscription
import com.talvidor.networkapi.mqttpush.model.MqttTopic

class EnterpriseTickersViewModel : AppViewModel<List<TickerQuote>>(), MqttMessageListener {
    private var tickerIds: List<String> = ArrayList()
    /**
     * Starts true and becomes false once setTickerIds sees new ids; activate refreshes only when
     * it is false.
     */
    private var firstLoad = true
    private var pushRequest: MqttSubscription? = null
    private var active = false
    /**
     * Set after a subscribe attempt while active, even when no numeric id was found, and cleared
     * when ids change or the subscription is dropped.
     */
    private var subscribed = false

    fun setTickerIds(value: List<String>) {
        // New ids reload the quotes at once and force a new subscription below.
        if (this.tickerIds != value) {
            this.tickerIds = value
            firstLoad = false
            subscribed = false
            refresh()
        }
        // When inactive, subscribePush does nothing and the flag stays false, so activate or a
        // later call retries.
        if (!subscribed) {
            subscribePush()
        }
    }

    /**
     * Entries are cloned before updating, so the old list stays untouched and observers get a new
     * list. When no quotes are loaded yet, data stays null.
     */
    override fun onMessageReceived(topicType: String, message: ByteArray, flag: String) {
        val pushQuote = PushMessageParser.parse(message, flag)
        val dataCopy = data.value?.toMutableList()
        dataCopy?.forEachIndexed { index, tickerQuote ->
            if (tickerQuote.tickerId == pushQuote.tickerId) {
                val changedTickerQuote = tickerQuote.clone()
                TickerOptionBeanUtils.updateTickerRealTime(changedTickerQuote, pushQuote)
                dataCopy[index] = changedTickerQuote as TickerQuote
            }
        }
        data.value = dataCopy
    }

    private fun subscribePush() {
        // Clears any earlier subscription first, so at most one is held.
        unsubscribePush()
        if (active) {
            // Ids that are not integers map to -1 and are dropped. For example, ["913", "abc"]
            // keeps [913]. With none left, no subscription is made.
            tickerIds.map { NumberUtils.toIntOrDefault(it, -1) }.filter { it != -1 }.doIf({ it.isNotEmpty() }) {
                pushRequest = MqttPushManager.subscribeTickers(
                    MqttTopic.TICKER, "Ticker", this, this@EnterpriseTickersViewModel
                )
                this
            }
            subscribed = true
        }
    }

    private fun unsubscribePush() {
        pushRequest?.let {
            MqttPushManager.unsubscribe(it)
            pushRequest = null
            subscribed = false
        }
    }

    fun activate() {
        active = true
        if (tickerIds.isNotEmpty()) {
            if (!firstLoad) {
                refresh()
                firstLoad = false
            }
            subscribePush()
        }
    }

    fun deactivate() {
        active = false
        unsubscribePush()
    }

    fun refresh() {
        // Each call builds a new request model, and its result replaces the whole list.
        EnterpriseTickerRealtimeModel(tickerIds) { data.value = it }.refresh()
    }

}
