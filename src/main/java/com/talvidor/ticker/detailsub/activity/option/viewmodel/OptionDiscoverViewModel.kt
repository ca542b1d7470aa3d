/*
 * Builds an option order step by step while tracking a live quote for the underlying. The order
 * being built lives in orderParams, and each screen step is published through setNextStep to
 * stepLiveData. Picking a strategy runs a remote permission check (checkStrategy) and then a
 * covered-call eligibility check (checkCoveredCall) before moving to step 3; setDate moves to step
 * 4 and applyOptionLegs to step 5. Pushed quotes are filtered by tickerId, patched from a
 * four-field cache and published only when complete. loadAccounts must set brokerAccount before
 * the remote checks, because without an account they return without calling back.
 */
package com.talvidor.ticker.detailsub.activity.option.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg
import com.talvidor.commonmodule.option.model.CoveredCallCheckModel
import com.talvidor.commonmodule.option.model.StrategyCheckModel
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager
import com.talvidor.commonmodule.trade.api.TradeService
import com.talvidor.commonmodule.trade.listener.TradeDataListener
import com.talvidor.commonmodule.trade.model.BrokerAccount
import com.talvidor.commonmodule.trade.model.Position
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.commonmodule.utils.MqttPushManager
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.bean.PushMessageParser
import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.framework.model.PageRequestState
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.networkapi.mqttpush.listener.MqttMessageListener
import com.talvidor.networkapi.mqttpush.model.MqttSubscription
import com.talvidor.networkapi.mqttpush.model.MqttTopic
import com.talvidor.networkapi.logging.JsonUtils
import com.talvidor.networkapi.logging.Logger2
import com.talvidor.ticker.R
import com.talvidor.ticker.detailsub.activity.option.bean.OptionDiscoverPlaceOrderResultBean
import com.talvidor.ticker.detailsub.activity.option.view.StrategyItem
import com.talvidor.ticker.detailsub.activity.option.view.StrategyItemData

class OptionDiscoverViewModel(val discoverType: String?, val tickerKey: TickerKey?) :
    AppViewModel<Int>(),
    MqttMessageListener {

    /**
     * Last complete set of disSymbol, close, change and changeRatio, used by fillFromCache to
     * patch a quote that lacks one of them.
     */
    private val cacheMap by lazy { LinkedHashMap<String, String?>() }
    /**
     * The current push subscription; subscribeQuote releases it before making a new one, so
     * repeated calls do not stack subscriptions.
     */
    private var subscription: MqttSubscription? = null

    /**
     * Text of the last choice shown on the step header; it is carried into the step-3 item when a
     * strategy is chosen.
     */
    var lastResult: String? = null

    var extraResult: String? = null

    var brokerAccount: BrokerAccount? = null

    private val stepData = MutableLiveData<StrategyItemData>()
    val stepLiveData: LiveData<StrategyItemData> = stepData
    /**
     * Updated only together with stepData in setNextStep, so it matches the last published step;
     * checkCoveredCall reads its index.
     */
    var currentStep: StrategyItemData? = null
        private set

    private val accountsData = MutableLiveData<List<BrokerAccount>>()
    val accountsLiveData: LiveData<List<BrokerAccount>> = accountsData

    private val quoteData = MutableLiveData<TickerQuote?>()
    val quoteLiveData: LiveData<TickerQuote?> = quoteData

    val dateData = ObservableData<String?>()
    val directionData = ObservableData<String?>()
    /**
     * Receives messages from the remote checks, for example why a strategy cannot be traded.
     */
    val tipsData by lazy { ObservableData<String?>() }

    // 本地存一份期权下单信息
    val orderParams by lazy {
        OptionDiscoverPlaceOrderResultBean().also {
            // Income starts as a sell (-1) and anything else as a buy (1); actionText and
            // orderSide read this value.
            it.action = if (discoverType == "Income") -1 else 1
        }
    }

    val accountList: MutableList<BrokerAccount> = mutableListOf()

    fun getActionCode(): Int {
        return orderParams.action
    }

    fun actionText(): String {
        return if (orderParams.action == 1) "BUY" else "SELL"
    }

    /**
     * BuyWrite always reports BUY whatever the action is; every other strategy follows the action,
     * so 1 gives BUY and anything else gives SELL.
     */
    fun orderSide(): String {
        val action = orderParams.strategy == "BuyWrite"
        return if (action) "BUY" else {
            if (orderParams.action == 1) "BUY" else "SELL"
        }
    }

    fun getCurrentStrategy(): String {
        return orderParams.strategy
    }

    fun strategyTag(): String {
        // Maps each known strategy code to its leg tag; any other code, including an empty one,
        // falls back to "Single".
        return when (orderParams.strategy) {
            "BuyWrite" -> {
                "CoveredStock"
            }
            "CashSecuredPut" -> {
                "SingleShortPuts"
            }
            "BuyCall" -> {
                "SingleLongCalls"
            }
            "BuyPut" -> {
                "SingleLongPuts"
            }
            "CoveredCall" -> {
                "SingleShortCalls"
            }
            else -> {
                "Single"
            }
        }
    }

    fun applyUnSymbol(unSymbol: String) {
        orderParams.unSymbol = unSymbol
    }

    fun getUnSymbol(): String? {
        return orderParams.unSymbol
    }

    fun getOptionLegs(): java.util.ArrayList<OptionLeg>? {
        return orderParams.optionLegs
    }

    fun isCoveredCall(): Boolean {
        return getCurrentStrategy() == "CoveredCall"
    }

    /**
     * Builds a single leg from the quote currently on hand, which is null until a complete quote
     * has been published.
     */
    fun coveredCallLegs(): java.util.ArrayList<OptionLeg>? {
        return if (isCoveredCall()) {
            ArrayList<OptionLeg>().also {
                it.add(OptionLeg(quoteLiveData.value, 1, 1, ""))
            }
        } else {
            null
        }
    }

    /**
     * Packs the stock position found by the covered-call check; brokerId falls back to 0 when no
     * account is chosen.
     */
    fun stockPositionJson(): String? {
        return if (isCoveredCall()) {
            val postion = Position().also {
                it.position = orderParams.stockPosition
                it.id = orderParams.stockPositionId
                it.brokerId = brokerAccount?.brokerId.orElse(0)

                val ticker = TickerBase().also { t ->
                    t.disSymbol = tickerKey?.disSymbol.orEmpty()
                }
                it.ticker = ticker
            }
            JsonUtils.toJson(postion)
        } else {
            null
        }
    }

    /**
     * Always shows step 2 with the given title.
     */
    fun showStepTitle(mGoalStepTitle: String) {
        setNextStep(StrategyItemData(2, mGoalStepTitle))
        fillQuoteFromKey()
    }

    fun showStep(step: Int, mGoalStepTitle: String) {
        setNextStep(StrategyItemData(step, mGoalStepTitle))
        fillQuoteFromKey()
    }

    /**
     * The quote built here is never published. Its only lasting effect is that a tickerKey
     * carrying all four fields seeds cacheMap before any push arrives.
     */
    private fun fillQuoteFromKey() {
        val quote = TickerQuote()
        quote.disSymbol = tickerKey?.disSymbol
        quote.close = tickerKey?.close
        quote.change = tickerKey?.change
        quote.changeRatio = tickerKey?.changeRatio

        fillFromCache(quote)
    }

    /**
     * The underlying's latest price as the contract page receives it: the quote on hand takes it
     * as its close, which the order reads.
     */
    fun setPrice(price: String?) {
        // Does nothing until a quote has been published, and skips blank or unchanged prices so
        // observers are not notified for no change.
        val quote = quoteData.value ?: return
        if (!price.isNullOrBlank() && price != quote.close) {
            quote.close = price
            quoteData.value = quote
        }
    }

    fun subscribeQuote() {
        subscription?.let {
            MqttPushManager.unsubscribe(it)
        }

        subscription = MqttPushManager.subscribeTicker(
            MqttTopic.TICKER,
            "Ticker",
            tickerKey?.tickerId,
            this
        )
    }

    fun unsubscribeQuote() {
        subscription?.let {
            MqttPushManager.unsubscribe(it)
        }
    }

    /**
     * The parsed quote is dropped unless its tickerId matches this ticker. postValue is used
     * because, unlike setValue, it may be called from a thread other than the main one.
     */
    override fun onMessageReceived(topicType: String?, message: ByteArray?, flag: String?) {
        var quote: TickerQuote? = PushMessageParser.parse(message, flag)
        quote = if (quote?.tickerId == tickerKey?.tickerId) quote else null
        quote = quote?.let {
            fillFromCache(it)
        }

        // A quote still missing a field after patching, for example when two fields were missing,
        // is not published.
        if (quote?.let { hasAllFields(it) } == true) {
            quoteData.postValue(quote)
        }
    }

    private fun hasAllFields(quote: TickerQuote?): Boolean {
        return quote?.let {
            !it.close.isNullOrBlank() &&
            !it.change.isNullOrBlank() &&
            !it.changeRatio.isNullOrBlank() &&
            !it.disSymbol.isNullOrBlank() } == true
    }

    // 用缓存补上第一个缺失的字段；字段齐全时更新缓存
    private fun fillFromCache(quote: TickerQuote): TickerQuote {
        if (quote.disSymbol.isNullOrBlank()) {
            quote.disSymbol = cacheMap["cached_key_dis_symbol"]
            return quote
        }

        if (quote.close.isNullOrBlank()) {
            quote.close = cacheMap["cached_key_close"]
            return quote
        }

        if (quote.change.isNullOrBlank()) {
            quote.change = cacheMap["cached_key_change"]
            return quote
        }

        if (quote.changeRatio.isNullOrBlank()) {
            quote.changeRatio = cacheMap["cached_key_change_ratio"]
            return quote
        }

        cacheMap["cached_key_dis_symbol"] = quote.disSymbol
        cacheMap["cached_key_close"] = quote.close
        cacheMap["cached_key_change"] = quote.change
        cacheMap["cached_key_change_ratio"] = quote.changeRatio

        return quote
    }

    fun setNextStep(nextStep: StrategyItemData) {
        currentStep = nextStep
        stepData.value = nextStep
    }

    /**
     * The direction, lastResult and step 3 are set only after the permission check passes. The
     * step then advances only after the covered-call check passes or fails with an error.
     */
    fun onStrategyItemClick(strategyItem: StrategyItem) {
        checkStrategy(strategyItem.strategy) {
            orderParams.strategy = strategyItem.strategy
            // CashSecuredPut and BuyPut are puts; every other strategy, including BuyWrite, is
            // treated as a call.
            orderParams.direction = when (strategyItem.strategy) {
                "CashSecuredPut",
                "BuyPut" -> "put"
                else -> "call"
            }
            directionData.value = orderParams.direction
            lastResult = strategyItem.strategyTitle
            checkCoveredCall {
                setNextStep(StrategyItemData(3, lastResult = lastResult))
            }
        }
    }

    /**
     * Same as onStrategyItemClick but without the permission check and without advancing the step.
     * For CoveredCall it only refreshes the stock position and tips.
     */
    fun selectStrategy(strategy: String, lastResult: String?) {
        orderParams.strategy = strategy
        orderParams.direction = when (strategy) {
            "CashSecuredPut",
            "BuyPut" -> "put"
            else -> "call"
        }
        directionData.value = orderParams.direction
        this.lastResult = lastResult
        checkCoveredCall()
    }

    fun setDate(date: String) {
        orderParams.date = date
        // The header shows the date formatted by DateUtils2, while orderParams and dateData keep
        // the raw string.
        setNextStep(StrategyItemData(4, lastResult = DateUtils2.formatDate(date)))
        dateData.value = date
    }

    fun applyOptionLegs(optionLegs: java.util.ArrayList<OptionLeg>) {
        orderParams.optionLegs = optionLegs
        setNextStep(StrategyItemData(5, lastResult = ""))
    }

    /**
     * Index 3 resets what steps 3 and later filled in, and index 4 resets only the legs; any other
     * index changes nothing.
     */
    fun clearStepData(index: Int) {
        when (index) {
            3 -> {
                orderParams.date = ""
                orderParams.unSymbol = ""
                orderParams.stockPosition = null
                orderParams.stockPositionId = null
            }
            4 -> {
                orderParams.optionLegs = null
            }
        }
    }

    fun loadAccounts(context: Context, tickerKey: TickerKey?) {
        // Cleared at once, so the list stays empty if the request returns no accounts or never
        // returns.
        accountList.clear()
        val service = getService(TradeService::class.java)
        service?.requestTradeAction(context, tickerKey?.tickerId, object : TradeDataListener {
            override fun onOrdersLoaded(list: List<BrokerAccount>) {
                // An empty result keeps the previous brokerAccount and does not notify
                // accountsData.
                if (list.isEmpty()) return

                // The non-null tickerId check also smart-casts tickerKey for the regionId read
                // below.
                val defaultBrokerId = if (tickerKey?.tickerId != null) {
                    service.getTradeLevel(tickerKey.regionId)
                } else {
                    null
                }

                // Uses the account whose brokerId matches the id from getTradeLevel, and falls
                // back to the first account when none matches or there is no id.
                brokerAccount = if (defaultBrokerId != null) {
                    list.firstOrNull { it.brokerId == defaultBrokerId } ?: list[0]
                } else {
                    list[0]
                }

                accountList.addAll(list)
                accountsData.value = list
            }

            override fun onMessage(message: String?) {
                // Trade service messages are only printed; the UI is not told.
                print(message)
            }
        })
    }

    fun refreshCoveredCallStep() {
        if (orderParams.strategy == "CoveredCall") {
            setNextStep(StrategyItemData(3, lastResult = lastResult))
        }
    }

    /**
     * Strategies other than CoveredCall skip the remote check and call back at once.
     */
    private fun checkCoveredCall(callback: (() -> Unit)? = null) {
        if (getCurrentStrategy() != "CoveredCall") {
            callback?.invoke()
            return
        }

        // With no account or ticker id, the function returns without calling back, so the caller's
        // next step never runs.
        val accountId = brokerAccount?.secAccountId ?: return
        val tickerId = tickerKey?.tickerId ?: return
        CoveredCallCheckModel(
            accountId,
            tickerId,
            { loadState ->
                when(loadState) {
                    is LoadState.Idle -> {
                        // No loading state is shown while the check runs on step 4.
                        if (currentStep?.index == 4) {
                            // ignore
                        } else {
                            pageRequestState.value = PageRequestState.LoadingState()
                        }
                    }
                    is LoadState.Success -> {
                        pageRequestState.value = PageRequestState.SuccessState()
                    }
                    is LoadState.Error -> {
                        // The loading state is cleared and the flow continues on error, so a
                        // failed check does not block the step.
                        pageRequestState.value = PageRequestState.SuccessState()
                        callback?.invoke()
                        Logger2.error(loadState.msg)
                    }
                    else -> {}
                }
            }, {
                // The position is stored before the eligibility decision, so stockPositionJson can
                // use it later.
                orderParams.stockPosition = it.data?.quantity
                orderParams.stockPositionId = it.data?.positionId
                // A missing canCoveredCall counts as allowed; a refusal posts the tips text, using
                // an empty string when none is given.
                if (it.data?.canCoveredCall.orElse(true)) {
                    callback?.invoke()
                } else {
                    tipsData.postValue(it.data?.tipsInfo ?: "")
                }
            }
        ).load()
    }

    private fun checkStrategy(strategy: String, callback: (() -> Unit)?) {
        // Income flows skip the permission check entirely.
        if (discoverType == "Income") {
            callback?.invoke()
            return
        }
        val accountId = brokerAccount?.secAccountId ?: return
        // A strategy with no label in OptionStrategyManager is not checked and not selected.
        val strategyCode = OptionStrategyManager.getStrategyLabel(strategy) ?: return
        StrategyCheckModel(
            accountId,
            strategyCode,
            { loadState ->
                when(loadState) {
                    is LoadState.Idle -> {
                        pageRequestState.value = PageRequestState.LoadingState()
                    }
                    is LoadState.Success -> {
                        pageRequestState.value = PageRequestState.SuccessState()
                    }
                    is LoadState.Error -> {
                        // On error the message is shown as a tip and the callback is not run, so
                        // the strategy stays unselected.
                        pageRequestState.value = PageRequestState.SuccessState()
                        tipsData.postValue(loadState.msg)
                    }
                    else -> {}
                }
            }, {
                // A missing strategyCanTrade counts as not allowed, which shows a generic tip.
                if (it.data?.strategyCanTrade.orElse(false)) {
                    callback?.invoke()
                } else {
                    tipsData.postValue(getFormattedString(R.string.Option_Discover_1009))
                }
            }
        ).load()
    }

    fun strategyDisplayName(context: Context): String {
        // Unknown codes are shown as the raw strategy string.
        return when (getCurrentStrategy()) {
            "CoveredCall" -> context.resources.getString(R.string.OptionDiscover_1010)
            "BuyWrite" -> context.resources.getString(R.string.OptionDiscover_1011)
            "BuyCall" -> context.resources.getString(R.string.OptionDiscover_1007)
            "BuyPut" -> context.resources.getString(R.string.OptionDiscover_1008)
            "CashSecuredPut" -> context.resources.getString(R.string.OptionDiscover_1009)
            else -> getCurrentStrategy()
        }
    }
}
