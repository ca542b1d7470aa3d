/*
 * Drives an options market page by loading option home groups through OptionMainModel and a short
 * education list through MarketEducationReqModel. When OptionMainModel finishes, onLoadFinish
 * splits its groups into a top-option item and index tickers, then subscribeTickers opens one MQTT
 * quote subscription for the first two index tickers. loadData must run first, because
 * onLoadFinish fills the ticker fields that subscribeTickers reads. Pushed quotes then replace
 * those two tickers, and a lifecycle timer periodically refreshes the option model between
 * startAutoRefresh and stopAutoRefresh.
 */
package com.talvidor.marketmodule.list.view.option

import com.google.gson.reflect.TypeToken
import com.talvidor.commonmodule.globalsearch.tab.learn.SearchLearnLesson
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBeanUtils
import com.talvidor.commonmodule.utils.MqttPushManager
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.framework.baseui.model.bindToViewModel
import com.talvidor.core.framework.bean.PushMessageParser
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.framework.model.PageRequestState
import com.talvidor.core.framework.service.services.listeners.ChangeListener
import com.talvidor.core.ktx.codec.gsonFor
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.thread.LifecycleTimer
import com.talvidor.marketmodule.R
import com.talvidor.marketmodule.list.view.topoption.TopOptionListItem
import com.talvidor.marketmodule.list.viewmodel.MarketEducationReqModel
import com.talvidor.networkapi.mqttpush.listener.MqttMessageListener
import com.talvidor.networkapi.mqttpush.model.MqttSubscription
import com.talvidor.networkapi.mqttpush.model.MqttTopic
import java.io.Serializable

class OptionMainViewModel(val regionId: Int) : AppViewModel<List<OptionMainViewModel.TickerValues>>(),
    BaseModel.ModelListener, ChangeListener, MqttMessageListener {
    /**
     * One parsed entry of an optionIndex group's JSON data, holding a ticker and a map of string
     * values.
     */
    class TickerValues(
        var ticker: TickerQuote? = null,
        var values: Map<String, String>? = null
    ) : Serializable

    /**
     * Creating the model registers this view model as its listener, so its results arrive in
     * onLoadFinish; the first access from loadData, refreshData or the timer creates it.
     */
    private val optionModel: OptionMainModel by lazy {
        OptionMainModel(regionId).also { it.register(this) }
    }
    /**
     * Requests "open_options" lessons three per page; non-null response data replaces
     * educationListLiveData as a mutable copy, and null data keeps the previous list.
     */
    private val educationModel: MarketEducationReqModel by lazy {
        MarketEducationReqModel(
            "open_options", true,
            { resp ->
                resp.data?.let { educationListLiveData.value = it.toMutableList() }
            },
        ).apply { pageSize = 3 }.bindToViewModel(this)
    }
    /**
     * Each timer tick refreshes only the option model; the education list is not refreshed here.
     */
    private val priceRefresher by lazy {
        LifecycleTimer(55.0f) {
            optionModel.refresh()
        }
    }
    val topOptionLiveData = ObservableData<TopOptionListItem>()
    val opraPermissionLiveData = ObservableData<Boolean>()
    val csmiLiveData = ObservableData<Boolean>()
    val indexTickersLiveData = ObservableData<List<TickerValues>>()
    val firstTickerLiveData = ObservableData<TickerQuote>()
    val secondTickerLiveData = ObservableData<TickerQuote>()
    val educationListLiveData = ObservableData<List<SearchLearnLesson>>()

    fun loadData() {
        // The loading state is set before both loads start, but only option model failures later
        // replace it with an error state.
        pageRequestState.value = PageRequestState.LoadingState()
        optionModel.load()
        educationModel.load()
    }

    fun refreshData() {
        optionModel.refresh()
        educationModel.refresh()
    }

    override fun onLoadFinish(
        model: BaseModel<*>,
        responseCode: Int,
        prompt: String?,
        isEmpty: Boolean,
        isFirstPage: Boolean,
        hasNextPage: Boolean
    ) {
        // Only the option model is handled here, because the education model delivers its data
        // through its own lambda.
        if (model is OptionMainModel) {
            if (responseCode == 1) {
                pageRequestState.value = PageRequestState.SuccessState()
                optionModel.getResponse()?.groups?.let { cards ->
                    for (card in cards) {
                        // Groups are handled by type and other types are ignored; if several
                        // topOption groups arrive, the last parsable one wins.
                        if (card.type == "topOption") {
                            TopOptionListItem.fromMarketHomeCard(regionId, card)
                                ?.let { topOptionLiveData.value = it }
                        } else if (card.type == "optionIndex") {

                            // Exceptions here are printed and swallowed so that the remaining
                            // groups in the loop are still processed.
                            try {
                                opraPermissionLiveData.value = card.hasOpraPermission
                                csmiLiveData.value = card.hasCsmi

                                // Malformed JSON becomes null through runCatching, which leaves
                                // the previously published index values unchanged.
                                val data: List<TickerValues>? =
                                    card.data.runCatching {
                                        gsonFor(true).fromJson<List<TickerValues>>(this,
                                            object : TypeToken<List<TickerValues>>() {}.type)
                                    }.getOrNull()
                                if (data != null) {
                                    indexTickersLiveData.value = data
                                    if (data.isNotEmpty()) {
                                        // With three parsed entries, entry 0 feeds the first
                                        // ticker, entry 1 the second, and entry 2 appears only in
                                        // indexTickersLiveData; a null ticker keeps the old value.
                                        data[0].ticker?.let { firstTickerLiveData.value = it }
                                        data.getOrNull(1)?.ticker?.let { secondTickerLiveData.value = it }
                                        subscribeTickers()
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            } else {
                // A failure before any data exists on the first page shows an error whose retry
                // reruns loadData; otherwise the page stays in a success state so current content
                // remains visible.
                pageRequestState.value = if (isFirstPage && data.value == null) {
                    PageRequestState.ErrorState(
                        0,
                        "${R.string.Android_failure_retry.getFormattedString()}"
                    ) { loadData() }
                } else {
                    PageRequestState.SuccessState(optionModel.isLoaded())
                }
            }
        }
    }

    fun subscribeTickers() {
        // Ids come from the two ticker fields via toInt, and missing tickers are dropped, so the
        // list holds zero to two ids.
        val tickerList = mutableListOf<Int?>().apply {
            add(firstTickerLiveData.value?.tickerId?.toInt())
            add(secondTickerLiveData.value?.tickerId?.toInt())
        }.filterNotNull()
        if (tickerList.isNotEmpty()) {
            // Same tickers are already subscribed
            if (tickerList.size == subscribedTickerIds?.size && tickerList.containsAll(subscribedTickerIds.orEmpty())) {
                return
            }
            // The old subscription is released before subscribing, so only the newest ticker pair
            // receives pushes.
            unsubscribeTickers()
            quoteSubscription =
                MqttPushManager.subscribeTickers(MqttTopic.quote, "OptionMain", tickerList, this)
            // Remembering the ids lets the next call skip resubscribing when the pair is
            // unchanged.
            subscribedTickerIds = tickerList
        }
    }

    private var quoteSubscription: MqttSubscription? = null

    private var subscribedTickerIds: List<Int>? = null
    /**
     * Clearing the remembered ids makes the next subscribeTickers call subscribe again, even for
     * the same tickers.
     */
    fun unsubscribeTickers() {
        quoteSubscription?.let { MqttPushManager.unsubscribe(it) }
        subscribedTickerIds = null
    }

    fun startAutoRefresh() {
        // Scheduling only when paused keeps repeated calls from restarting a running timer.
        if (priceRefresher.paused) {
            priceRefresher.schedule(50.0f, true)
        }
    }

    fun stopAutoRefresh() {
        priceRefresher.pause()
    }

    /**
     * A parsed quote goes to the first or second ticker by matching tickerId and is dropped when
     * no ticker matches. It is also dropped when TickerOptionBeanUtils rejects the update or when
     * price, change or changeRatio is empty.
     */
    override fun onMessageReceived(topicType: String?, message: ByteArray?, flag: String?) {
        val tickerQuote = PushMessageParser.parse(message, flag)
        if (tickerQuote != null) {
            val tickerId = tickerQuote.tickerId
            if (tickerId == firstTickerLiveData.value?.tickerId) {
                if (!TickerOptionBeanUtils.isValidUpdate(firstTickerLiveData.value, tickerQuote)) {
                    return
                }
                if (tickerQuote.price.isNotEmpty() && tickerQuote.change.isNotEmpty() && tickerQuote.changeRatio.isNotEmpty()) {
                    firstTickerLiveData.value = tickerQuote
                }
            } else if (tickerId == secondTickerLiveData.value?.tickerId) {
                if (!TickerOptionBeanUtils.isValidUpdate(secondTickerLiveData.value, tickerQuote)) {
                    return
                }
                if (tickerQuote.price.isNotEmpty() && tickerQuote.change.isNotEmpty() && tickerQuote.changeRatio.isNotEmpty()) {
                    secondTickerLiveData.value = tickerQuote
                }
            }
        }
    }

    /**
     * ChangeListener notifications are ignored.
     */
    override fun onChanged() {

    }


}
