/*
 * Backs a single-expiry option chain screen. Expiry dates load through the repository, and option
 * data loads through the lazily registered model. The model reports back in onLoadFinish, which
 * rebuilds the chain for the selected date, strategy, strike count and call/put order. MQTT pushes
 * for the underlying either refresh the quote or rebuild the chain when the price crosses strikes.
 * Pushes for option tickers patch the cached response in place.
 */
package com.talvidor.ticker.detailsub.activity.option.viewmodel

import android.text.TextUtils
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.GetTickerOptionWithStrategyResponse
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionExpireDateBean
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBeanUtils
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager
import com.talvidor.commonmodule.option.utils.OptionChainBuilder
import com.talvidor.commonmodule.option.viewmodel.OptionExpireGroupViewModel
import com.talvidor.commonmodule.option.viewmodel.OptionLegViewModel
import com.talvidor.commonmodule.option.viewmodel.OptionPairViewModel
import com.talvidor.commonmodule.option.viewmodel.ExpireDateStrategyGroup
import com.talvidor.commonmodule.utils.MqttPushManager
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.bean.PushMessageParser
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.framework.model.PageRequestState
import com.talvidor.core.ktx.cast.applyIfTrue
import com.talvidor.networkapi.logging.CollectionUtils
import com.talvidor.networkapi.mqttpush.listener.MqttMessageListener
import com.talvidor.networkapi.mqttpush.model.MqttSubscription
import com.talvidor.networkapi.mqttpush.model.MqttTopic
import com.talvidor.ticker.detailsub.activity.option.discover.date.OptionExpireDateRepository
import com.talvidor.ticker.detailsub.model.option.GetTickerOptionsV2Model
import com.talvidor.ticker.chart.BrokerCacheSettings
import kotlin.collections.reversed

class OptionDiscoverContractViewModel(
    private val tickerId: String?,
    private val unSymbol: String?
) : AppViewModel<Int>(), BaseModel.ModelListener, MqttMessageListener {

    /**
     * The first access registers this view model as the model's listener, so onLoadFinish receives
     * its results.
     */
    private val optionModel by lazy {
        GetTickerOptionsV2Model(tickerId).also { it.register(this) }
    }

    private val strikesKey = "key_option_discover_strikes"

    /**
     * Read once at construction from the broker cache, defaulting to 10. updateStrikeCount writes
     * it back under strikesKey.
     */
    var strikeCount: Int = BrokerCacheSettings.getInstance().getInt("key_option_discover_strikes", 10)
        private set

    private var strikeFilter: String = "100"

    val optionPairs = ObservableData<List<OptionPairViewModel>>()
    val tickerQuote = ObservableData<TickerQuote>()
    val updatedTickerId = ObservableData<String>()
    val expireDates = ObservableData<List<OptionExpireDateBean>>()

    private var strategyName: String = "Single"
    private var currentGroup: OptionExpireGroupViewModel? = null
    private var optionResponse: GetTickerOptionWithStrategyResponse? = null
    private var realtimeQuote: TickerQuote? = null
    /**
     * When true, the pairs are published in reversed order, both here and in rebuildChain.
     */
    private var isCallDirection: Boolean = false

    private var quoteSubscription: MqttSubscription? = null
    private var optionSubscription: MqttSubscription? = null
    /**
     * Holds the distinct ids of the current option subscription, so subscribeOptions can skip
     * resubscribing to an identical set.
     */
    private var optionTickerIds: List<Int>? = null

    private val expireRepository by lazy {
        OptionExpireDateRepository(tickerId!!,
            { loadState ->
                if (loadState is LoadState.Error) {
                    // On failure the retry reloads option data through refreshOptions rather than
                    // the expiry dates.
                    pageRequestState.value = PageRequestState.ErrorState(retry = { refreshOptions() })
                } else {
                    LoadState.Success::class.java.isInstance(loadState)
                }
            },
            { result ->
                expireDates.value = result.data
            }
        )
    }

    fun loadExpireDates() {
        // Loading state is shown first; the repository callbacks replace it with an error or
        // publish the dates.
        pageRequestState.value = PageRequestState.LoadingState()
        expireRepository.load()
    }

    fun updateDirection(code: String, entranceIndex: Int) {
        // With entranceIndex -1, "call" selects the call side; with any other index, "put" does.
        // For example, index 0 with "put" gives true, and the list is published reversed if the
        // direction was false.
        val isCallSelected = if (entranceIndex == -1) code == "call" else code == "put"
        if (isCallSelected == isCallDirection) return

        currentGroup?.let { group ->
            val updated = group.mOriginalOptionPairViewModelList.applyIfTrue(isCallSelected) { it.reversed() }
            optionPairs.value = updated
        }
        isCallDirection = isCallSelected
    }

    fun updateExpireDate(date: String) {
        if (date == selectedExpireDate) return
        selectedExpireDate = date
        // The filter must be set on the model before refreshOptions so the request uses the new
        // date.
        optionModel.setExpireFilter(date, unSymbol, strikeFilter)
        refreshOptions()
    }

    fun updateStrategy(name: String) {
        // Only the cached response is rebuilt here; the model's instrument type affects later
        // loads.
        strategyName = name
        optionModel.setInstrumentType(name)
        rebuildChain()
    }

    fun updateStrikeCount(q: Int) {
        if (strikeCount == q) return
        strikeCount = q
        rebuildChain()
        // Persisted after the rebuild so the next view model starts with this count.
        BrokerCacheSettings.getInstance().putInt(strikesKey, q)
    }

    override fun onLoadFinish(
        model: BaseModel<*>, code: Int, msg: String?,
        isEmpty: Boolean, isFirstPage: Boolean, hasNext: Boolean
    ) {
        if (model is GetTickerOptionsV2Model) {
            // Response and quote are stored even when the code signals failure, and the quote is
            // published either way.
            optionResponse = model.optionData
            realtimeQuote = optionResponse?.tickerRealtimeV2
            tickerQuote.value = realtimeQuote

            // Only code 1 counts as success and triggers a rebuild.
            if (code == 1) {
                rebuildChain()
            } else {
                pageRequestState.value =
                    PageRequestState.ErrorState(code, msg ?: "", retry = { refreshOptions() })
            }
        }
    }

    override fun onMessageReceived(type: String?, msgBuf: ByteArray?, msg: String?) {
        val push = PushMessageParser.parse(msgBuf, msg) ?: return
        // A push for the underlying ticker updates the realtime quote; any other ticker is looked
        // up among the cached option beans.
        if (tickerId == push.tickerId) {
            updateRealtime(push)
        } else {
            val optionData = optionResponse ?: return
            val bean = optionData.tickerOptionMap?.get(push.tickerId) ?: return
            // The bean is patched in place only when the push passes isValidUpdate, and observers
            // receive just the changed ticker id.
            if (TickerOptionBeanUtils.isValidUpdate(bean, push)) {
                TickerOptionBeanUtils.updateTickerOptionBean(bean, push)
                updatedTickerId.value = push.tickerId
            }
        }
    }

    fun subscribeQuote() {
        unsubscribeQuote()
        // Adjustable strategies listen on the option-detail topic; others use the default topic.
        quoteSubscription = if (isAdjustableStrategy()) {
            MqttPushManager.subscribeTicker(MqttTopic.OPTION_DETAIL, "Ticker", tickerId, this)
        } else {
            MqttPushManager.subscribeTicker(MqttTopic.DEFAULT, "Ticker", tickerId, this)
        }
    }

    fun unsubscribeQuote() {
        quoteSubscription?.let { MqttPushManager.unsubscribe(it) }
    }

    fun subscribeOptions(tickerIds: List<Int>?) {
        // Duplicates are removed first, and a null or empty list leaves the current subscription
        // untouched.
        val filtered = tickerIds?.let { it.distinct() }?.takeIf { it.isNotEmpty() } ?: return

        // Both lists are distinct, so equal size plus containment means the same id set.
        if (filtered.size == optionTickerIds?.size && filtered.containsAll(optionTickerIds.orEmpty())) {
            return
        }

        unsubscribeOptions()
        optionSubscription =
            MqttPushManager.subscribeTickers(MqttTopic.OPTION_DETAIL, "TickerOption", filtered, this)
        optionTickerIds = filtered
    }

    fun unsubscribeOptions() {
        optionSubscription?.let { MqttPushManager.unsubscribe(it) }
        optionTickerIds = null
    }

    private fun updateRealtime(push: TickerQuote) {
        // The old price is captured before the update so needsStrikeRefresh can compare it with
        // the pushed one.
        val prevPrice = realtimeQuote?.price
        val updated = TickerOptionBeanUtils.updateTickerRealTimeFromOption(
            realtimeQuote, push, isAdjustableStrategy()
        )
        if (updated) {
            tickerQuote.value = realtimeQuote
            if (needsStrikeRefresh(currentGroup, prevPrice, push.price)) {
                rebuildChain()
            }
        }
    }

    /**
     * Compared against each group's from date in filterExpireDates; while it is null, only groups
     * without a date match.
     */
    private var selectedExpireDate: String? = null

    private fun refreshOptions() {
        // The first query shows a loading state and loads; later calls refresh without changing
        // the page state.
        if (optionModel.isQueryFirst) {
            pageRequestState.value = PageRequestState.LoadingState()
            optionModel.load()
        } else {
            optionModel.refresh()
        }
    }

    private fun isAdjustableStrategy(): Boolean {
        return OptionStrategyManager.getStrategyByName(strategyName).isAdjustable
    }

    private fun filterExpireDates(
        res: GetTickerOptionWithStrategyResponse, name: String
    ): List<ExpireDateStrategyGroup> {
        // An unknown strategy name yields no groups, which leads rebuildChain to the message
        // state.
        val strategy = OptionStrategyManager.getStrategyByName(name) ?: return ArrayList()

        val filtered = ArrayList<GetTickerOptionWithStrategyResponse.ExpireDateOptionGroup>()
        for (group in res.expireDateList) {
            if (group.from?.date == selectedExpireDate) {
                filtered.add(group)
            }
        }
        // This overwrites the cached response's list, so until a new response arrives, later
        // rebuilds see only the selected date.
        res.expireDateList = filtered
        return strategy.buildViewModels(res, null)
    }

    private fun rebuildChain() {
        val res = optionResponse ?: return
        val groups = OptionChainBuilder.buildOptionChain(
            filterExpireDates(res, strategyName),
            strategyName,
            strikeCount,
            realtimeQuote,
            null
        )
        // Only the first built group is shown; a null or empty result switches the page to the
        // message state.
        val group = groups?.takeIf { it.isNotEmpty() }?.get(0)
        currentGroup = group
        group?.let {
            optionPairs.value = it.mOriginalOptionPairViewModelList.applyIfTrue(isCallDirection) { it.reversed() }
            pageRequestState.value = PageRequestState.SuccessState()
        } ?: run {
            pageRequestState.value = PageRequestState.MessageState()
        }
    }

    // True when the new price lies outside the strike interval that held the previous price.
    private fun needsStrikeRefresh(
        group: OptionExpireGroupViewModel?, prevPrice: String?, currentPrice: String?
    ): Boolean {
        // No chain or no current price means nothing to compare against.
        if (group == null || CollectionUtils.isEmpty(group.mOptionPairViewModelList)) return false
        if (CollectionUtils.isEmpty(currentPrice)) return false
        // The first known price always forces a rebuild.
        if (CollectionUtils.isEmpty(prevPrice)) return true
        if (TextUtils.equals(prevPrice, currentPrice)) return false

        val legs = mutableListOf<OptionLegViewModel>()
        for (item in group.mOptionPairViewModelList) {
            if (item is OptionLegViewModel) legs.add(item)
        }

        val count = legs.size
        val prev = NumberUtils.parseBigDecimal(prevPrice)
        val curr = NumberUtils.parseBigDecimal(currentPrice)

        // Adjacent legs form intervals (lo, hi] from their first strike prices, checked in list
        // order. With strikes 100, 105 and 110 and a previous price of 103, the interval is (100,
        // 105]. A current price of 104 returns false, while 106 returns true.
        for (i in 0 until count - 1) {
            // A leg without a strategy group bean stops the check without a rebuild.
            val gi = legs[i].getTickerStrategyGroupBean() ?: return false
            val lo = NumberUtils.parseBigDecimal(gi.firstStrikePrice)
            val gn = legs[i + 1].getTickerStrategyGroupBean() ?: return false
            val hi = NumberUtils.parseBigDecimal(gn.firstStrikePrice)

            // Skips intervals that did not contain the previous price.
            if (lo >= prev || hi < prev) continue
            if (lo < curr && hi >= curr) return false
            return true
        }
        // If no interval held the previous price, no rebuild is requested.
        return false
    }
}
