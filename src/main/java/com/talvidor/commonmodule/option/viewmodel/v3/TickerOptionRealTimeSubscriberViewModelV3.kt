/*
 * Keeps one option strategy bean live for the UI by merging HTTP snapshot polling and push quotes
 * for the strategy's legs. optionBeanMediator is the output. strategyOptionSource feeds it whole
 * snapshot beans that replace its value, and pushOptionSource feeds push-built beans that are
 * merged into it. Each source starts its own work when it becomes active (polling through
 * calculator, or a TickerManager subscription) and stops it when inactive. Permission status, read
 * from an OptionPermissionViewModel bound on the first observe, decides whether polling loops or
 * runs once. Requests return early until tickerId and the legs from updateOptionLegList are set.
 */
package com.talvidor.commonmodule.option.viewmodel.v3

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBeanUtils
import com.talvidor.commonmodule.option.data.OptionDataManager
import com.talvidor.commonmodule.option.rolling.RollingStrategyBuilder
import com.talvidor.commonmodule.option.strategy.OptionStrategyBean
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager
import com.talvidor.commonmodule.option.viewmodel.OptionPermissionViewModel
import com.talvidor.commonmodule.utils.buildCallerLog
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.model.BaseNetworkDataModel
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.framework.databus.SafeObserver
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.thread.LifecycleTimer
import com.talvidor.datamodule.ticker.TickerData
import com.talvidor.datamodule.ticker.TickerDataListener
import com.talvidor.datamodule.ticker.TickerHttpListener
import com.talvidor.datamodule.ticker.TickerListResponse
import com.talvidor.datamodule.ticker.TickerManager
import com.talvidor.datamodule.ticker.TickerPushListener
import com.talvidor.networkapi.logging.Logger
import com.talvidor.networkapi.logging.Logger2
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock

/**
 * Registers itself as the TickerManager HTTP, push and data listener, so subscribe, unsubscribe
 * and removeListener all pass this instance.
 */
class TickerOptionRealTimeSubscriberViewModelV3 : AppViewModel<Int>(), TickerHttpListener,
    TickerPushListener, TickerDataListener {

    companion object {
        /**
         * Message code handled by RefreshHandler; it is queued when a push arrives within 30 ms of
         * the last emitted push, so a burst ends in one delayed rebuild.
         */
        private const val MSG_REFRESH_TICKER_REAL_TIME = 1000
    }

    /**
     * Underlying ticker id; requestOptionList does nothing while it is blank, and in list mode it
     * is the first id of each snapshot request.
     */
    var tickerId: String? = null

    /**
     * Name passed to OptionStrategyManager.getStrategyByName whenever a bean is rebuilt from legs
     * and useInternalStrategy is false.
     */
    var strategyKey: String? = null
    /**
     * Set by PermissionObserver and false until it reports true; while false, polling falls back
     * to single requests and option legs are not subscribed.
     */
    private var hasPermission: Boolean = false
    /**
     * Legs last passed to updateOptionLegList; getOptionLegList3 falls back to this list when the
     * mediator's bean carries different legs.
     */
    private var optionLegList: List<OptionLeg>? = null
    private var permissionViewModel: OptionPermissionViewModel? = null
    /**
     * True while calculator is scheduled for periodic polling; it stops checkLoopOptionList from
     * scheduling twice and is reset by cancelHttpRefresh and by the no-permission path.
     */
    private var isLoopRunning: Boolean = false
    var useInternalStrategy = false
    private val refreshHandler = RefreshHandler()
    /**
     * Taken only inside onTickerPushDataCallback, so concurrent push callbacks update the shared
     * leg objects one at a time.
     */
    private val dataLock = ReentrantLock()
    /**
     * Time of the last push that produced a bean; it is not moved by throttled pushes.
     */
    @Volatile private var lastPushTimeMillis = 0L
    /**
     * Id key and start time of the last snapshot request, used to skip duplicate requests and to
     * shorten the first timer delay.
     */
    @Volatile private var lastRequestId: String? = null
    @Volatile private var lastRequestTimeMillis = 0L
    /**
     * When false, checkLoopOptionList sends one request instead of looping, and each applied HTTP
     * response re-adds the push listener.
     */
    var loopEnabled: Boolean = true
        private set
    /**
     * Lazily created timer whose tick sends one snapshot request; paused and rescheduled by the
     * loop methods and closed in onCleared.
     */
    private val calculator by lazy {
        LifecycleTimer(20f, null) {
            requestOptionList()
        }
    }
    var tradeStatus: String? = null

    /**
     * Load state of the snapshot request: LOADING on send, then EMPTY, ERROR or DATA_LOADED from
     * onTickerHttpDataCallback. It is written with postValue, so any thread may set it.
     */
    private val loadStateSource = ObservableData<BaseNetworkDataModel.LoadState>()
    private val loadStateLive: LiveData<BaseNetworkDataModel.LoadState> = loadStateSource

    /**
     * Latest underlying quote from snapshot responses; applyRealtimeQuote merges newer quotes into
     * the stored object instead of replacing it.
     */
    private val realtimeQuoteSource = ObservableData<TickerQuote>()
    private val realtimeQuoteLive: LiveData<TickerQuote> = realtimeQuoteSource

    /**
     * Receives the quotes forwarded by observeRealtimeQuote.
     */
    private val realtimeQuoteObserver = RealtimeQuoteObserver()

    private val tradeStatusObserver = TradeStatusObserver()
    private val optionBeanObserver = OptionBeanObserver()
    private val permissionObserver = PermissionObserver()

    /**
     * Output bean for the UI. Overriding observe lets the owner of each new observer bind the
     * permission view model, if it is not bound yet.
     */
    private val optionBeanMediator = object : MediatorLiveData<TickerOptionBean>() {

        override fun observe(owner: LifecycleOwner, observer: Observer<in TickerOptionBean>) {
            super.observe(owner, observer)
            bindPermission(owner)
        }

    }

    private val optionBeanLive: LiveData<TickerOptionBean> = optionBeanMediator

    /**
     * Snapshot source. Becoming active starts polling through refreshHttpData and becoming
     * inactive pauses it, so polling runs only while this source is observed, which the mediator
     * does while it has active observers.
     */
    private val strategyOptionSource = object : ObservableData<TickerOptionBean?>() {
        override fun onActive() {
            super.onActive()
            refreshHttpData()
        }

        override fun onInactive() {
            super.onInactive()
            cancelHttpRefresh()
        }

        override fun observe(owner: LifecycleOwner, observer: Observer<in TickerOptionBean?>) {
            super.observe(owner, observer)
            bindPermission(owner)
        }
    }
    private val strategyOptionLive: LiveData<TickerOptionBean?> = strategyOptionSource
    private val httpStateSource = ObservableData<BaseNetworkDataModel.LoadState>()
    private val httpStateLive: LiveData<BaseNetworkDataModel.LoadState> = httpStateSource

    /**
     * Push source. Becoming active subscribes the legs and requests the underlying data; becoming
     * inactive removes this view model from the TickerManager listeners.
     */
    private val pushOptionSource = object : ObservableData<TickerOptionBean?>() {
        override fun onActive() {
            super.onActive()
            subscribeTickers()
        }

        override fun onInactive() {
            super.onInactive()
            TickerManager.getInstance()
                .removeListener(this@TickerOptionRealTimeSubscriberViewModelV3)
        }

        override fun observe(owner: LifecycleOwner, observer: Observer<in TickerOptionBean?>) {
            super.observe(owner, observer)
            bindPermission(owner)
        }
    }
    private val pushOptionLive: LiveData<TickerOptionBean?> = pushOptionSource
    /**
     * Set true whenever a bean reaches the mediator or the same legs are re-applied; nothing here
     * sets it back to false.
     */
    private val hasLoadedLive: MutableLiveData<Boolean> = ObservableData<Boolean>()

    /**
     * Chooses requestSnapshot with all ids over requestTicker with only the first option leg.
     */
    private var useListRequest = true

    /**
     * Prefers the mediator bean's own leg objects, which hold the merged quotes, but only when
     * their side-ticker key matches the stored legs. If the mediator holds a plain
     * TickerOptionBean or different legs, it logs and returns the stored list, which may be null.
     */
    fun getOptionLegList3(): List<OptionLeg>? {
        val tickerOptionStrategyBean = optionBeanLive.getValue()
        if (tickerOptionStrategyBean is OptionStrategyBean) {
            if (OptionStrategyManager.buildSideTickerKey(tickerOptionStrategyBean.optionLegList) == OptionStrategyManager.buildSideTickerKey(
                    optionLegList)
            ) {
                return tickerOptionStrategyBean.optionLegList
            }
        }
        Logger.d(
            "option_TickerOptionRealTimeSubscriberViewModel",
            "param optionLegList not equals strategyTickerRealTime.value",
        )
        Logger.d(
            "option_TickerOptionRealTimeSubscriberViewModel", "param optionLegList $optionLegList"
        )
        Logger.d(
            "option_TickerOptionRealTimeSubscriberViewModel",
            "$optionBeanLive.value",
        )

        return this.optionLegList
    }

    /**
     * Snapshot beans replace the mediator value, while push beans are merged into it;
     * MediatorLiveData observes both sources only while it has active observers itself.
     */
    init {
        optionBeanMediator.addSource(strategyOptionLive, tradeStatusObserver)
        optionBeanMediator.addSource(pushOptionLive, optionBeanObserver)
    }

    fun getLoadStateLive() = loadStateLive

    fun getOptionBeanLive() = optionBeanLive

    fun getHasLoadedLive() = hasLoadedLive

    /**
     * Closes the timer, drops all TickerManager callbacks and removes every pending handler
     * message, so no throttled rebuild is delivered after clearing.
     */
    override fun onCleared() {
        super.onCleared()
        calculator.close()
        TickerManager.getInstance().removeListener(this)
        refreshHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Entry point for new legs; the id key decides between keeping the current data and starting
     * over.
     */
    fun updateOptionLegList(optionLegList: List<OptionLeg>?) {
        val newId = OptionStrategyManager.buildTickerIdKey(optionLegList)
        val oldId = OptionStrategyManager.buildTickerIdKey(this.optionLegList)
        this.optionLegList = optionLegList
        if (newId == oldId) {
            Logger.d(
                "option_TickerOptionRealTimeSubscriberViewModel",
                "OptionStrategyManager.getOptionLegListIdKey(value):$newId equals current optionLegList",
            )
            // Same ids: the existing beans and their quotes are kept, and only the user's buy/sell
            // actions are copied onto each bean's legs.
            fixLegActions(optionLegList, optionBeanMediator.value)
            fixLegActions(optionLegList, strategyOptionSource.value)
            fixLegActions(optionLegList, pushOptionSource.value)
            // Reassigning the same object still notifies observers, so the UI redraws with the
            // copied actions.
            optionBeanMediator.value = optionBeanMediator.value
            hasLoadedLive.value = true
            return
        }
        // New ids: the old poll and subscription are stopped before the switch, then push
        // listening is registered again.
        cancelHttpRefresh()
        TickerManager.getInstance().addPushListener(this)
        // With empty legs the stored list is already replaced, but the mediator keeps its old
        // bean.
        if (optionLegList.isNullOrEmpty()) {
            Logger.error("")
            return
        }
        // A bean is built straight from the legs, so the UI has something to show before any quote
        // arrives.
        if (useInternalStrategy) {
            optionBeanMediator.value = RollingStrategyBuilder.getInstance()
                .buildRollingStrategy(optionLegList)
        } else {
            optionBeanMediator.value = OptionStrategyManager.getStrategyByName(strategyKey)
                .createFromLegs(optionLegList)
        }
        hasLoadedLive.value = true
        // Work restarts here only for sources that are already active; inactive ones start on
        // their own in onActive.
        if (strategyOptionLive.hasActiveObservers()) {
            checkLoopOptionList()
        }
        if (pushOptionLive.hasActiveObservers()) {
            subscribeTickers()
        }
    }

    /**
     * Restarts snapshot polling. With oneShot false it returns when there are no legs or when a
     * request for the same id key is still LOADING; oneShot skips both checks.
     */
    fun refreshHttpData(oneShot: Boolean = false) {
        Logger.d("option_TickerOptionRealTimeSubscriberViewModel", "tryRefreshHttpData")
        if (!oneShot) {
            val optionList = getOptionLegList3() ?: return
            val currentId = OptionStrategyManager.buildTickerIdKey(optionList)
            if (currentId == lastRequestId && loadStateLive.getValue() == BaseNetworkDataModel.LoadState.LOADING) {
                Logger.d(
                    "option_TickerOptionRealTimeSubscriberViewModel",
                    "tryRefreshHttpData lastRequestId is request return",
                )
                return
            }
        }
        // Cancelling first resets isLoopRunning; without that, checkLoopOptionList would see the
        // old loop and return without rescheduling.
        cancelHttpRefresh()
        checkLoopOptionList()
    }

    /**
     * Forwards an external underlying quote stream into RealtimeQuoteObserver for as long as the
     * owner's lifecycle allows.
     */
    fun observeRealtimeQuote(owner: LifecycleOwner, liveData: LiveData<TickerQuote>) {
        liveData.observe(owner, object : SafeObserver<TickerQuote?>() {
            override fun onDataReceived(t: TickerQuote?) {
                realtimeQuoteObserver.onChanged(t)
            }

        })
    }

    /**
     * Fills the given legs' option beans from the current bean's legs that have the same ticker
     * ids, and does nothing unless both lists share one id key.
     */
    fun restoreLegTickerBeans(needUpdateOptionLegList: List<OptionLeg>) {
        val optionBean = optionBeanLive.value
        val temp: List<OptionLeg>? = if (optionBean is OptionStrategyBean) {
            optionBean.optionLegList
        } else {
            null
        }
        val oldId = OptionStrategyManager.buildTickerIdKey(temp)
        val newId = OptionStrategyManager.buildTickerIdKey(needUpdateOptionLegList)
        if (oldId != newId) {
            Logger.info(
                "option_TickerOptionRealTimeSubscriberViewModel",
                "fixTickerOptionStrategyBean id not equals\t${OptionStrategyManager.buildTickerIdKey(temp)} ___ \t{OptionStrategyManager.getOptionLegListIdKey(tickerOptionStrategyBean.optionLegList)}",
            )
            return
        }
        // Current legs indexed by ticker id; with duplicate ids the last leg wins.
        val cacheMap: MutableMap<String?, OptionLeg> = LinkedHashMap<String?, OptionLeg>()
        if (temp != null) {
            for (cacheLeg in temp) {
                if (cacheLeg.tickerId != null) {
                    cacheMap.put(cacheLeg.tickerId, cacheLeg)
                }
            }
        }

        // An empty option bean takes the cached bean object itself, so both legs then share it; an
        // existing bean gets the cached values merged in.
        for (needUpdateLeg in needUpdateOptionLegList) {
            if (needUpdateLeg.isOption()) {
                if (needUpdateLeg.tickerOptionBean == null) { // 用option_realtime覆盖
                    needUpdateLeg.tickerOptionBean = cacheMap.get(needUpdateLeg.tickerId)?.tickerOptionBean
                } else {
                    TickerOptionBeanUtils.updateTickerOptionBean(
                        needUpdateLeg.tickerOptionBean,
                        cacheMap.get(needUpdateLeg.tickerId)?.tickerOptionBean,
                        false
                    )
                }
            }
        }
    }

    /** 用户手工改变腿数据（买入/卖出）后，把 action 同步到新数据的腿上
     */
    private fun fixLegActions(legs: List<OptionLeg>?, refreshedBean: TickerOptionBean?) {
        // No legs, or a refreshed bean that is not an OptionStrategyBean, means nothing to copy;
        // after that both lists must share one id key.
        if (legs.isNullOrEmpty()) {
            return
        }
        if (refreshedBean !is OptionStrategyBean) {
            return
        }
        val oldId = OptionStrategyManager.buildTickerIdKey(legs)
        val newId = OptionStrategyManager.buildTickerIdKey(refreshedBean.optionLegList)
        if (oldId != newId) {
            Logger.info(
                "option_TickerOptionRealTimeSubscriberViewModel",
                "fixOptionLegFromUserSelect id not equals\t${OptionStrategyManager.buildTickerIdKey(legs)} ___ \t{OptionStrategyManager.getOptionLegListIdKey(tickerOptionStrategyBean.optionLegList)}",
            )
            return
        }
        // 1. 把用户已经点击过的腿保存下来
        val selectedLegMap: MutableMap<String, OptionLeg> = LinkedHashMap<String, OptionLeg>()
        // Example: legs [A buy, B sell] and refreshed legs [A, B] give A buy and B sell; a
        // refreshed leg with no match keeps its own action.
        for (leg in legs) {
            if (leg.tickerId != null) {
                selectedLegMap.put(leg.tickerId, leg)
            }
        }
        // 2. 遍历新数据，把 action 拷贝回去
        val refergedLegList = refreshedBean.optionLegList
        if (refergedLegList != null) {
            for (mmdLeg in refergedLegList) {
                val selectedLeg = selectedLegMap.get(mmdLeg.tickerId)
                if (selectedLeg != null) {
                    mmdLeg.action = selectedLeg.action
                }
            }
        }
    }

    /**
     * Binds once: later calls return early. If the first owner is not a ViewModelStoreOwner,
     * nothing is bound and a later owner can try again.
     */
    private fun bindPermission(owner: LifecycleOwner) {
        if (permissionViewModel != null) {
            return
        }
        if (owner is ViewModelStoreOwner) {
            permissionViewModel =
                ViewModelProvider(owner).get(OptionPermissionViewModel::class.java)
        }
        // The observer is tied to this owner's lifecycle, so permission updates stop once that
        // owner is destroyed.
        permissionViewModel?.subscriptionStatus?.observe(owner, permissionObserver)
    }

    /**
     * Option legs are subscribed for push only with permission; the underlying data request is
     * sent either way when tickerId is set.
     */
    private fun subscribeTickers() {
        val tickerIds = collectLegTickerIds()
        if (!tickerIds.isNullOrEmpty() && hasPermission) {
            TickerManager.getInstance().subscribe(tickerIds, this)
        }
        if (!tickerId.isNullOrBlank()) {
            TickerManager.getInstance().requestTickerData(tickerId, this)
        }
    }

    /**
     * Only option legs with a ticker id are collected, so stock legs never enter the push
     * subscription or the leg part of a snapshot request.
     */
    private fun collectLegTickerIds(): List<String> {
        val tickerIds = ArrayList<String>()
        if (!getOptionLegList3().isNullOrEmpty()) {
            getOptionLegList3()?.let { optionLegList ->
                for (leg in optionLegList) {
                    if (leg.isOption()) {
                        leg.tickerId?.let {
                            tickerIds.add(it)
                        }
                    }
                }
            }
        }
        return tickerIds
    }

    /**
     * Starts periodic polling. Without permission, or with looping disabled, it pauses the timer
     * and sends a single request instead.
     */
    private fun checkLoopOptionList() {
        Logger.d("option_TickerOptionRealTimeSubscriberViewModel", "checkLoopOptionListHttpData")
        if (!hasPermission || !loopEnabled) { // 没有权限的人定时器是不需要起的
            Logger.d(
                "option_TickerOptionRealTimeSubscriberViewModel",
                "checkLoopOptionListHttpData not hasPermission tickerRealTimeTimingRunnable.cancel()",
            )
            isLoopRunning = false
            calculator.pause()
            requestOptionList() // 立即更新一次
            return
        }
        if (isLoopRunning) {
            Logger.d("option_TickerOptionRealTimeSubscriberViewModel", "checkLoopOptionListHttpData hasPermission && isLoopRun return")
            return
        }
        isLoopRunning = true
        val optionList = getOptionLegList3() ?: return
        val currentId = OptionStrategyManager.buildTickerIdKey(optionList)
        var delay = 0L
        // When the same id key was requested moments ago or is still loading, the first tick waits
        // for what remains of 20. E.g. elapsed 1 gives remaining 19 and delay 19; still loading
        // after 50 gives -30, clamped to 20; a new id key starts at 0.
        if (currentId == lastRequestId) {
            val elapsed = System.currentTimeMillis() - lastRequestTimeMillis
            if (loadStateLive.getValue() == BaseNetworkDataModel.LoadState.LOADING ||
                elapsed < 2L
            ) {
                val remaining = 20 - elapsed
                delay = if (remaining < 0L) {
                    20L
                } else if (remaining > 20L) {
                    20L
                } else {
                    remaining
                }
            }
        }
        Logger.d(
            "option_TickerOptionRealTimeSubscriberViewModel",
            "checkLoopOptionListHttpData tickerRealTimeTimingRunnable start delay $delay",
        )
        calculator.schedule(delay.toFloat(), true)
    }

    /**
     * Sends one snapshot request for the current legs and records its id key and time for the
     * dedup and delay checks.
     */
    private fun requestOptionList() {
        if (tickerId.isNullOrBlank()) {
            Logger2.d("option_TickerOptionRealTimeSubscriberViewModel", "tickerId isNullOrBlank")
            return
        }
        val optionList = getOptionLegList3()
        if (optionList.isNullOrEmpty()) {
            // The extra error log fires only on an emulator or while the app is in the background.
            if (BaseApplication.instance.isEmulator || BaseApplication.instance.isInBackground) {
                Logger.error("empty legs")
            }
            Logger.d("option_TickerOptionRealTimeSubscriberViewModel", "requestOptionListHttpData empty legs")
            return
        }
        // LOADING is posted before the request is sent, so refreshHttpData treats this id key as
        // in flight until the response posts another state.
        loadStateSource.postValue(BaseNetworkDataModel.LoadState.LOADING)
        lastRequestId = OptionStrategyManager.buildTickerIdKey(optionList)
        lastRequestTimeMillis = System.currentTimeMillis()
        Logger.d("option_TickerOptionRealTimeSubscriberViewModel", buildCallerLog("requestOptionListHttpData -->$lastRequestId"))
        // List mode sends the underlying id followed by every option leg id, e.g. [U, C1, P1];
        // single mode sends the underlying and the first option leg id, and nothing when there is
        // no option leg.
        if (useListRequest) {
            TickerManager.getInstance().requestSnapshot(listOfNotNull(tickerId) + collectLegTickerIds(), this)
        } else {
            val optionTickerId = collectLegTickerIds().getOrNull(0) ?: return
            TickerManager.getInstance().requestTicker(tickerId, optionTickerId, this)
        }
    }

    /**
     * Pauses polling and also unsubscribes this instance from TickerManager; updateOptionLegList
     * re-adds the push listener right after calling it.
     */
    private fun cancelHttpRefresh() {
        Logger.d("option_TickerOptionRealTimeSubscriberViewModel", "cancelStrategyTickerRealTimeFromHttp")
        isLoopRunning = false
        calculator.pause()
        TickerManager.getInstance().unsubscribe(this)
    }

    /**
     * Applies one quote to every matching leg: stock legs store it or merge it into the quote they
     * hold, and option legs merge its fields into their option bean. Option legs without a bean
     * are left unchanged.
     */
    private fun updateLegRealtimeQuote(legs: List<OptionLeg>?, tickerRealtime: TickerQuote?) {
        if (legs.isNullOrEmpty()) {
            return
        }
        if (tickerRealtime == null) {
            return
        }
        for (leg in legs) {
            // TextUtils.equals treats two null ids as equal, so a quote without an id can match a
            // stock leg without one.
            if (leg.isStock() && TextUtils.equals(tickerRealtime.tickerId, leg.tickerId)) {
                if (leg.tickerRealtimeV2 == null) {
                    leg.tickerRealtimeV2 = tickerRealtime
                } else {
                    TickerOptionBeanUtils.updateTickerRealTime(
                        leg.tickerRealtimeV2,
                        tickerRealtime
                    )
                }
            } else if (leg.isOption()) {
                if (tickerRealtime.tickerId == leg.tickerId) {
                    leg.tickerOptionBean?.let { mergeRealtimeIntoBean(it, tickerRealtime) }
                }
            }
        }
    }

    /**
     * Applies one snapshot response bean to the cloned legs: a stock leg takes the underlying
     * quote only if it is not older than what it holds, and an option leg with the same ticker id
     * receives the response bean object itself.
     */
    private fun updateLegsWithBean(
        legs: List<OptionLeg>?,
        tickerRealtime: TickerQuote?,
        tickerOptionBean: TickerOptionBean?
    ) {
        if (legs.isNullOrEmpty()) {
            return
        }
        for (leg in legs) {
            if (leg.isStock() && tickerRealtime != null && TextUtils.equals(
                    tickerRealtime.tickerId,
                    leg.tickerId
                )
            ) {
                val legFresh = isLegFresh(leg, tickerRealtime.tradeStamp)
                if (legFresh) {
                    if (leg.tickerRealtimeV2 == null) {
                        leg.tickerRealtimeV2 = tickerRealtime
                    } else {
                        leg.tickerRealtimeV2?.let {
                            TickerOptionBeanUtils.updateTickerRealTime(
                                it,
                                tickerRealtime
                            )
                        }
                    }
                }
            } else if (tickerOptionBean != null && leg.isOption()) {
                if (tickerOptionBean.tickerId == leg.tickerId) {
                    leg.tickerOptionBean = tickerOptionBean
                }
            }
        }
    }

    /**
     * A quote is stale only when its stamp is positive and older than the leg's. E.g. local 1000
     * with incoming 900 is stale, incoming 0 or 1000 is fresh, and a leg without data counts as 0.
     */
    private fun isLegFresh(leg: OptionLeg?, tradeStamp: Long): Boolean {
        var legFresh = true
        if (leg != null) {
            try {
                val localStamp =
                    if (leg.isStock()) orElse(leg.tickerRealtimeV2?.tradeStamp, 0L) else orElse(
                        leg.tickerOptionBean?.tradeStamp,
                        0L
                    )

                if (tradeStamp < localStamp && tradeStamp > 0) {
                    legFresh = false
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return legFresh
    }

    /**
     * Copies only the fields the quote actually carries, so a partial push does not blank values
     * the bean already has.
     */
    private fun mergeRealtimeIntoBean(bean: TickerOptionBean, quote: TickerQuote) {
        // Only the first deal of the quote is kept.
        quote.deal?.firstOrNull()?.let { bean.deal = it }
        if (!quote.bidList.isNullOrEmpty()) bean.bidList = quote.bidList
        if (!quote.askList.isNullOrEmpty()) bean.askList = quote.askList
        // The bbo lists are copied into new ArrayLists; the bid and ask lists are assigned as they
        // are.
        if (!quote.bboAskList.isNullOrEmpty()) bean.bboAskList = ArrayList(quote.bboAskList)
        if (!quote.bboBidList.isNullOrEmpty()) bean.bboBidList = ArrayList(quote.bboBidList)
        if (!quote.close.isNullOrBlank()) bean.close = quote.close
        // Written after close, so when both are present bean.close ends up holding the price.
        if (!quote.price.isNullOrBlank()) bean.close = quote.price
        if (!quote.open.isNullOrBlank()) bean.open = quote.open
        if (!quote.high.isNullOrBlank()) bean.high = quote.high
        if (!quote.low.isNullOrBlank()) bean.low = quote.low
        if (!quote.preClose.isNullOrBlank()) bean.preClose = quote.preClose
        if (!quote.change.isNullOrBlank()) bean.change = quote.change
        if (!quote.changeRatio.isNullOrBlank()) bean.changeRatio = quote.changeRatio
        if (quote.tradeStamp > 0L) bean.tradeStamp = quote.tradeStamp
        if (!quote.volume.isNullOrBlank()) bean.volume = quote.volume
        if (!quote.delta.isNullOrBlank()) bean.delta = quote.delta
        if (!quote.gamma.isNullOrBlank()) bean.gamma = quote.gamma
        // A new implied volatility also empties otm and itm on the bean.
        if (!quote.impVol.isNullOrBlank()) {
            bean.impVol = quote.impVol
            bean.otm = ""
            bean.itm = ""
        }
        if (!quote.rho.isNullOrBlank()) bean.rho = quote.rho
        if (!quote.theta.isNullOrBlank()) bean.theta = quote.theta
        if (!quote.vega.isNullOrBlank()) bean.vega = quote.vega
    }

    /**
     * Handles underlying quotes from observeRealtimeQuote, and ignores them unless the selected
     * strategy has a stock leg.
     */
    private inner class RealtimeQuoteObserver : SafeObserver<TickerQuote?>() {

        override fun onDataReceived(data: TickerQuote?) {
            if (!OptionStrategyManager.getStrategyByName(strategyKey).hasStockLeg()) {
                return
            }
            val legs = getOptionLegList3() ?: return
            updateLegRealtimeQuote(legs, data)

            val strategy = if (useInternalStrategy) {
                RollingStrategyBuilder.getInstance().buildRollingStrategy(legs)
            } else {
                OptionStrategyManager.getStrategyByName(strategyKey).createFromLegs(legs)
            }
            // The rebuilt bean goes to both sources, so with an active mediator it is first merged
            // into the current value and then replaces it.
            pushOptionSource.value = strategy
            strategyOptionSource.value = strategy
        }
    }

    /**
     * Keeps one underlying quote object: the first is stored, and later ones merge into it when
     * their stamp is newer or zero. E.g. stored 2000 accepts 2500 or 0 but ignores 1500 and 2000.
     */
    private fun applyRealtimeQuote(quote: TickerQuote) {
        val current = realtimeQuoteLive.value
        if (current == null) {
            realtimeQuoteSource.value = quote
        } else if (current.tradeStamp < quote.tradeStamp || quote.tradeStamp == 0L) {
            TickerOptionBeanUtils.updateTickerRealTime(current, quote)
            realtimeQuoteSource.value = current
        }
    }

    /**
     * Handles snapshot beans: it replaces the mediator value, remembers a non-blank tradeStatus
     * from it and ignores null beans.
     */
    private inner class TradeStatusObserver : SafeObserver<TickerOptionBean?>() {

        override fun onDataReceived(data: TickerOptionBean?) {
            if (data == null) {
                return
            }
            optionBeanMediator.setValue(data)
            optionBeanMediator.getValue()?.tradeStatus?.let {
                if (!it.isBlank()) {
                    tradeStatus = it
                }
            }
            hasLoadedLive.value = true
        }
    }

    /**
     * Handles push beans: the first one becomes the mediator value, and later ones are merged into
     * the existing object, which is set again to notify observers.
     */
    private inner class OptionBeanObserver : SafeObserver<TickerOptionBean?>() {

        override fun onDataReceived(data: TickerOptionBean?) {
            if (data == null) {
                return
            }
            val temp = optionBeanLive.getValue()
            if (temp == null) {
                optionBeanMediator.setValue(data)
            } else {
                TickerOptionBeanUtils.updateTickerOptionBean(temp, data)
                optionBeanMediator.setValue(temp)
            }
            hasLoadedLive.value = true
        }
    }

    /**
     * Each status update re-evaluates polling and subscription for the active sources; a null
     * status counts as no permission.
     */
    private inner class PermissionObserver : SafeObserver<Boolean?>() {

        override fun onDataReceived(data: Boolean?) {
            hasPermission = data == true
            if (strategyOptionSource.hasActiveObservers() && loopEnabled) {
                checkLoopOptionList()
            }
            if (pushOptionSource.hasActiveObservers()) {
                subscribeTickers()
            }
        }
    }

    /**
     * Bound to the main looper, so a deferred rebuild from a throttled push sets
     * strategyOptionSource on the main thread.
     */
    inner class RefreshHandler : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_REFRESH_TICKER_REAL_TIME -> {
                    Logger.info(
                        "TickerOptionRealTimeSubscriberViewModel",
                        "handleMessage MSG_REFRESH_TICKER_REAL_TIME"
                    )
                    val optionList = getOptionLegList3() ?: return

                    val strategy = if (useInternalStrategy) {
                        RollingStrategyBuilder.getInstance().buildRollingStrategy(optionList)
                    } else {
                        OptionStrategyManager.getStrategyByName(strategyKey)
                            .createFromLegs(optionList)
                    }
                    // The deferred bean goes to the snapshot source rather than pushOptionSource,
                    // so it replaces the mediator value instead of being merged.
                    strategyOptionSource.value = strategy
                }
            }
        }
    }

    /**
     * Push entry: merges the quote into the current leg objects, then builds at most one bean per
     * 30 ms window and leaves later pushes to the delayed handler message.
     */
    override fun onTickerPushDataCallback(tickerData: TickerData?) {
        if (tickerData == null) {
            return
        }
        val optionList = getOptionLegList3() ?: return
        // Waits up to 300 ms for the lock and drops this push if another callback still holds it.
        val tryLockResult = dataLock.tryLock(300, TimeUnit.MILLISECONDS)
        if (!tryLockResult) {
            Logger.error("tryLockResult try failed")
            return
        }
        try {
            tickerData.getRealtimeQuote()?.let {
                it.isPush = true
                updateLegRealtimeQuote(optionList, it)
            }
            // Example: last emit at t=100 and a push at t=120 gives 20 < 30, so any pending
            // message is replaced by one due 30 ms later; a push at t=140 is emitted at once and
            // moves the mark. Replacing the message stops a burst from queueing several rebuilds.
            if (System.currentTimeMillis() - lastPushTimeMillis < 30L) {
                refreshHandler.removeMessages(MSG_REFRESH_TICKER_REAL_TIME)
                refreshHandler.sendEmptyMessageDelayed(MSG_REFRESH_TICKER_REAL_TIME, 30)
                return
            }
            val strategy = if (useInternalStrategy) {
                RollingStrategyBuilder.getInstance().buildRollingStrategy(optionList)
            } else {
                OptionStrategyManager.getStrategyByName(strategyKey).createFromLegs(optionList)
            }
            pushOptionSource.value = strategy
            lastPushTimeMillis = System.currentTimeMillis()
        } finally {
            // Released in finally, so an exception during the rebuild cannot leave the lock held
            // for the next push.
            dataLock.unlock()
        }
    }

    /**
     * Left empty; first-data callbacks change no state here.
     */
    override fun onTickerDataFirstCallback(tickerData: TickerData?) {

    }

    /**
     * Left empty like the single-ticker variant above.
     */
    override fun onTickerDataFirstCallback(tickerListResponse: TickerListResponse?) {

    }

    /**
     * Snapshot response handler. Null posts EMPTY; a code other than 1 posts ERROR, but the data
     * is still processed; an empty ticker list posts nothing more.
     */
    override fun onTickerHttpDataCallback(tickerListResponse: TickerListResponse?) {
        if (tickerListResponse == null) {
            loadStateSource.postValue(BaseNetworkDataModel.LoadState.EMPTY)
            return
        }
        if (tickerListResponse.code != null && tickerListResponse.code != 1) {
            loadStateSource.postValue(BaseNetworkDataModel.LoadState.ERROR)
        }
        val tickerDataList = tickerListResponse.tickerDataList
        if (!tickerDataList.isNullOrEmpty()) {
            val optionList = getOptionLegList3() ?: return
            // The underlying quote is applied first, so the stock-leg updates below read the
            // merged value.
            tickerListResponse.findTickerData(tickerId)?.quote?.let(::applyRealtimeQuote)
            // Every option id already known on a leg must appear in the response. E.g. legs with
            // C1 and P1 and a response with only C1 leave [P1], so the response is dropped and a
            // new request starts.
            val originOptionIdList = ArrayList<String>()
            for (leg in optionList) {
                Logger.info(
                    "option_TickerOptionRealTimeSubscriberViewModel",
                    "onTickerHttpDataCallback mLegs==>${leg.getDelta()}\t$leg"
                )
                leg.tickerOptionBean?.tickerId?.let {
                    if (it.isNotBlank()) {
                        originOptionIdList.add(it)
                    }
                }
            }

            val remoteTickerIdList = tickerListResponse.getRemoteTickerIds()
            // Without a stock leg, the underlying id is removed from the remote list before it is
            // logged and compared.
            if (!OptionStrategyManager.hasStockLeg(optionList)) {
                remoteTickerIdList.remove(tickerId)
            }
            Logger.info(
                "option_TickerOptionRealTimeSubscriberViewModel",
                "originOptionIdList->$originOptionIdList,remoteTickerIdList->$remoteTickerIdList"
            )
            originOptionIdList.removeAll(remoteTickerIdList)
            if (originOptionIdList.isNotEmpty()) {
                Logger.info(
                    "option_TickerOptionRealTimeSubscriberViewModel",
                    "originOptionIdList remoteTickerIdList not equals request again"
                )
                refreshHttpData()
                return
            }
            // The response is applied to the list returned by cloneLegs, not to optionList. That
            // list is also put into OptionDataManager.
            val clonedLegs = OptionStrategyManager.cloneLegs(optionList)
            OptionDataManager.getInstance().cacheLegs(clonedLegs)

            var stockRealTime: TickerQuote? = null
            // Each response bean is applied to the clones in turn; null entries and entries
            // without an option bean are skipped.
            for (tickerData in tickerDataList) {
                val ticker = tickerData?.tickerOptionBean ?: continue

                Logger.info(
                    "option_TickerOptionRealTimeSubscriberViewModel",
                    "onTickerHttpDataCallback==>${ticker.getDelta()}\t$ticker"
                )
                stockRealTime = realtimeQuoteLive.value
                updateLegsWithBean(clonedLegs, stockRealTime, ticker)
            }
            val strategy = if (useInternalStrategy) {
                RollingStrategyBuilder.getInstance().buildRollingStrategy(clonedLegs)
            } else {
                OptionStrategyManager.getStrategyByName(strategyKey).createFromLegs(clonedLegs)
            }
            // The bean is tagged as HTTP-sourced before any observer sees it.
            strategy.markDataSourceHttp()
            Logger.info(
                "option_TickerOptionRealTimeSubscriberViewModel",
                "strategyTickerRealTimeFromHttp post value onTickerHttpDataCallback delta:${strategy.getDelta()}\t$strategy"
            )
            // Setting the snapshot source makes an active mediator replace its value through
            // TradeStatusObserver.
            strategyOptionSource.value = strategy
            // With looping disabled, each applied response registers push listening again, since
            // cancelHttpRefresh unsubscribes this instance.
            if (!loopEnabled) {
                TickerManager.getInstance().addPushListener(this)
            }
            // A dropped response returns before this line, so its state is left to the retry
            // request.
            loadStateSource.postValue(BaseNetworkDataModel.LoadState.DATA_LOADED)
        }
    }
}
