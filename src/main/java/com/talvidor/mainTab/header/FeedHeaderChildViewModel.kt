/*
 * Keeps the header's ticker list in step with three sources: the shared TickerListCache, a
 * one-shot realtime price fetch and MQTT quote pushes. The constructor seeds data from the cache
 * and registers as its listener. Each cache change carries old realtime values onto the new
 * entries, publishes them, refetches prices and resubscribes. resume and pause set the
 * subscription flag and open or drop the push subscription. Price updates replace list entries
 * with modified clones instead of mutating the published objects.
 */
package com.talvidor.mainTab.header

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBeanUtils
import com.talvidor.commonmodule.utils.MqttPushManager
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.bean.PushMessageParser
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.ktx.cast.doIf
import com.talvidor.mainTab.ticker.TickerListCache
import com.talvidor.networkapi.mqttpush.listener.MqttMessageListener
import com.talvidor.networkapi.mqttpush.model.MqttSubscription
import com.talvidor.networkapi.mqttpush.model.MqttTopic

class FeedHeaderChildViewModel : AppViewModel<List<TickerQuote>>(), TickerListCache.TickerListListener, MqttMessageListener {

    /**
     * True between resume and pause; subscribeTickers does nothing while it is false.
     */
    private var subscription = false

    private var firstLoad = false

    init {
        data.value = TickerListCache.getCachedTickers()
        TickerListCache.addListener(this)

        firstLoad = true
    }

    /**
     * The single live push subscription, or null; unsubscribeTickers releases and clears it.
     */
    private var subscription2: MqttSubscription? = null

    fun setSubscription(subscription: MqttSubscription?) {
        this.subscription2 = subscription
    }

    fun release() {
        TickerListCache.reload()
    }

    override fun onTickersChanged() {
        val tickers = TickerListCache.getCachedTickers()

        for (ticker in tickers) {
            // Copies realtime fields from the last matching old entry onto the fresh cached
            // ticker, so prices already shown are kept until the refetch below lands.
            data.value?.lastOrNull { it -> it.tickerId == ticker.tickerId }?.let { oldTicker ->
                TickerOptionBeanUtils.updateTickerRealTime(ticker, oldTicker)
            }
        }
        data.value = tickers
        refreshRealtimePrices()
        subscribeTickers()
    }

    fun resume() {
        subscription = true
        if (!firstLoad) {
            refreshRealtimePrices()
            firstLoad = false
        }

        subscribeTickers()
    }

    fun pause() {
        subscription = false
        unsubscribeTickers()
    }

    fun refreshRealtimePrices() {
        val current = data.value
        // A null or empty list makes no fetch.
        if (!current.isNullOrEmpty()) {
            TickerRealtimeModel(current) { t ->
                data.value = data.value?.toMutableList()?.also { list ->
                    list.forEachIndexed { index, old ->
                        val update = t.firstOrNull { it.tickerId == old.tickerId }
                        // Only matched entries are replaced; an entry with no counterpart in the
                        // response keeps its old object. Name, disSymbol and disExchangeCode are
                        // taken from the update only when the names differ.
                        if (update != null && old.tickerId == update.tickerId) {
                            val new = (old.clone() as TickerQuote).also { new ->
                                TickerOptionBeanUtils.updateTickerRealTime(new, update)
                                if (new.name != update.name) {
                                    new.name = update.name
                                    new.disSymbol = update.disSymbol
                                    new.disExchangeCode = update.disExchangeCode
                                }
                            }
                            list[index] = new
                        }
                    }
                }
                // Writes the fetched names back into the shared cache.
                TickerListCache.mergeTickerNames(t)
            }.refresh()
        }
    }

    private fun unsubscribeTickers() {
        val subscription = this.subscription2
        if (subscription != null) {
            MqttPushManager.unsubscribe(subscription)
            this.subscription2 = null
        }
    }

    private fun subscribeTickers() {
        // Releasing first means at most one subscription is held, and a paused model ends with
        // none.
        unsubscribeTickers()
        if (!subscription) return
        (data.value ?: emptyList()).map { ticker ->
            NumberUtils.parseIntOrDefault(ticker.tickerId, -1)
        }.filter {
            // Ids that do not parse as integers become -1 and are dropped, so ["101", "x"]
            // subscribes to [101] only; an empty result leaves no subscription.
            it != -1
        }.doIf({
            it.isNotEmpty()
        }) {
            setSubscription(MqttPushManager.subscribeTickers(MqttTopic.QUOTE, "Ticker", this, this@FeedHeaderChildViewModel))
            this
        }
    }

    override fun onMessageReceived(topicType: String?, message: ByteArray?, flag: String?) {
        val newly = PushMessageParser.parse(message, flag)
        val list = data.value?.toMutableList()
        // Every entry whose tickerId matches the pushed quote becomes an updated clone; if data is
        // null, list is null and null is stored back.
        list?.forEachIndexed { index, old ->
            if (old.tickerId == newly.tickerId) {
                val new = (old.clone() as TickerQuote).also { new ->
                    TickerOptionBeanUtils.updateTickerRealTime(new, newly)
                }
                list[index] = new
            }
        }
        data.value = list
    }
}
