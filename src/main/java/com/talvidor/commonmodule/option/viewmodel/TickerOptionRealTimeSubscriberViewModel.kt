/*
 * Keeps the quote data of one option strategy live for whichever screen observes it, merging
 * periodic HTTP snapshots with pushed quotes for the underlying and each option leg. HTTP results
 * are applied to the legs returned by cloneLegs, rebuilt into a strategy bean and emitted through
 * strategyTicker, while pushes update the current legs in place and are emitted through
 * pushTicker. A MediatorLiveData folds both into mergedTickerData. Observers drive the work: an
 * active strategyTicker starts polling through a LifecycleTimer, an active pushTicker subscribes
 * with TickerManager, and the first observe binds OptionPermissionViewModel, whose status gates
 * polling and option subscriptions. Callers set tickerId and strategy, then pass legs through
 * updateOptionLegs.
 */
package com.talvidor.commonmodule.option.viewmodel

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
import com.talvidor.commonmodule.option.strategy.OptionStrategyBean
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager
import com.talvidor.commonmodule.option.data.OptionDataManager
import com.talvidor.commonmodule.utils.buildCallerLog
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.model.BaseNetworkDataModel
import com.talvidor.core.framework.baseui.model.BaseNetworkDataModel.LoadState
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
import kotlin.Lazy
import kotlin.collections.getOrNull
import kotlin.text.isBlank

/**
 * The same instance is passed as the listener to subscribe, requestSnapshot, requestTicker,
 * removeListener and unregisterPushListener, so HTTP responses and pushes both arrive back on this
 * object.
 */
class TickerOptionRealTimeSubscriberViewModel : AppViewModel<Int?>(),
    TickerHttpListener, TickerPushListener, TickerDataListener {

    companion object {
        /**
         * Period given to the LifecycleTimer that runs requestOptionList, and also the ceiling for
         * the first delay computed in checkLoopOptionList.
         */
        private const val GET_OPTION_LIST_INTERVAL = 20f
        /**
         * Message id for the deferred strategy rebuild that onTickerPushDataCallback posts on
         * handler when pushes arrive less than 30 ms apart.
         */
        private const val MSG_REFRESH_TICKER_REAL_TIME = 1000
    }

    // ---------------------------------------
    // Config fields
    // ---------------------------------------
    private var tickerId: String? = null
    /**
     * Looked up through OptionStrategyManager.getStrategyByName each time a bean is built, so a
     * change affects the next rebuild, not the bean already held.
     */
    private var strategy: String? = null
    /**
     * Legs last passed to updateOptionLegs; currentOptionLegList falls back to this list when the
     * merged bean's legs have a different side key.
     */
    private var optionLegList: List<OptionLeg>? = null
    /**
     * Written only by permissionObserver; while false, polling becomes a single request and option
     * leg ids are not subscribed.
     */
    private var hasPermission = false
    /**
     * Selects the request in requestOptionList: a snapshot of the underlying plus every option leg
     * when true, or one requestTicker call with the underlying and the first option leg when
     * false.
     */
    private var pushEnabled = true
    /**
     * When false, checkLoopOptionList sends one request instead of polling, and a complete HTTP
     * response unregisters the push listener.
     */
    private var refreshEnabled = true

    // ---------------------------------------
    // Data sources
    // ---------------------------------------
    private val loadStateSource =
        ObservableData<LoadState>()          // Loading/Success status
    /**
     * Goes to LOADING when a request is sent, then to EMPTY, ERROR or DATA_LOADED in
     * onTickerHttpDataCallback; written with postValue, so it can be set from any thread.
     */
    val loadState: LiveData<LoadState> = loadStateSource

    private val realtimeSource =
        ObservableData<TickerQuote>()        // Stock Quote
    /**
     * Latest underlying quote taken from HTTP responses; updateRealtimeQuote edits it in place,
     * and onTickerHttpDataCallback reads it when filling stock legs.
     */
    private val realtime: LiveData<TickerQuote> = realtimeSource

    /**
     * Carries strategy beans built from HTTP data, from realtimeObserver and from the deferred
     * push rebuild; whether it has observers decides if polling runs.
     */
    private val strategyTickerSource =
        object : ObservableData<TickerOptionBean>() {

            override fun onActive() {
                super.onActive()
                // Gaining an observer starts polling, unless a request for the same legs is still
                // loading.
                tryRefreshHttpData(force = false)
            }

            override fun onInactive() {
                super.onInactive()
                // Losing all observers stops polling and also removes this listener from
                // TickerManager.
                cancelStrategyRealTime()
            }

            // attach the permission observer with the observing owner
            override fun observe(owner: LifecycleOwner, observer: Observer<in TickerOptionBean>) {
                super.observe(owner, observer)
                attachPermission(owner)
            }
        }
    val strategyTicker: LiveData<TickerOptionBean> = strategyTickerSource


    private val httpStateSource = ObservableData<LoadState>() // HTTP 状态
    private val httpState: LiveData<LoadState> = httpStateSource

    // ---------------------------------------
    // Realtime / merge sources
    // ---------------------------------------
    private val pushTickerSource = object : ObservableData<TickerOptionBean>() {
        override fun onActive() {
            super.onActive()
            // Gaining an observer subscribes the underlying and, with permission, the option legs.
            subscribeTicker()
        }

        override fun onInactive() {
            super.onInactive()
            TickerManager.getInstance().removeListener(this@TickerOptionRealTimeSubscriberViewModel) // 退订 Push
        }

        override fun observe(owner: LifecycleOwner, observer: Observer<in TickerOptionBean>) {
            super.observe(owner, observer)
            attachPermission(owner)
        }
    }
    private val pushTicker: LiveData<TickerOptionBean> = pushTickerSource

    /**
     * Holds the bean the UI reads; the two sources added in init feed it, and updateOptionLegs
     * also sets it directly.
     */
    private val mergedTicker = object : MediatorLiveData<TickerOptionBean?>() {
        override fun observe(owner: LifecycleOwner, observer: Observer<in TickerOptionBean?>) {
            super.observe(owner, observer)
            attachPermission(owner)
        }
    }
    val mergedTickerData: LiveData<TickerOptionBean?> = mergedTicker

    /**
     * Every write in this class sets true after mergedTicker changes, so the value only signals
     * that leg data was refreshed.
     */
    private val legsUpdated: MutableLiveData<Boolean> = ObservableData<Boolean>()
    val legsUpdatedLiveData: MutableLiveData<Boolean> get() = legsUpdated

    // ---------------------------------------
    // Operation / state fields
    // ---------------------------------------
    private var loopRunning = false
    /**
     * Wall-clock millis of the last request sent; together with lastRequestId it lets
     * tryRefreshHttpData and checkLoopOptionList skip or delay a repeat of a request that is still
     * in flight.
     */
    @Volatile private var lastRequestTime = 0L
    /**
     * buildTickerIdKey result for the legs of the last request sent.
     */
    @Volatile private var lastRequestId: String? = null
    /**
     * Millis of the last bean emitted straight from a push; a push within 30 ms of it is deferred
     * to handler.
     */
    @Volatile private var lastPushTime = 0L
    private var legsKey: String? = null

    /**
     * Bound once by attachPermission from the first observing owner that is a ViewModelStoreOwner;
     * stays null while no such owner has observed.
     */
    private var permissionViewModel: OptionPermissionViewModel? = null
    /**
     * Created on first use; each tick calls requestOptionList. checkLoopOptionList passes it the
     * computed delay, and cancelStrategyRealTime pauses it.
     */
    private val refreshTimer: Lazy<LifecycleTimer> = lazy { LifecycleTimer(GET_OPTION_LIST_INTERVAL, null) { requestOptionList() } }
    private val getRefreshTimer: LifecycleTimer get() = refreshTimer.value

    /**
     * Bound to the main looper, so the deferred rebuild sets strategyTickerSource on the main
     * thread.
     */
    private val handler = RefreshHandler()

    /**
     * Held while onTickerPushDataCallback changes leg data in place; a call that cannot take it
     * within 300 ms drops that push.
     */
    private val lock = ReentrantLock()
    /**
     * Fed by observeRealtime. Only when the strategy has a stock leg, applies the underlying quote
     * to the current legs, rebuilds the bean and sets it on both the push and the strategy
     * sources; while mergedTickerData is observed, both observers handle it in turn and the
     * strategy one replaces the merged value last.
     */
    private val realtimeObserver: SafeObserver<TickerQuote?> = object : SafeObserver<TickerQuote?>() {
        override fun onDataReceived(t: TickerQuote?) {
            val stockBean: TickerQuote? = t
            val strategyObj = OptionStrategyManager.getStrategyByName(strategy)
            if (!strategyObj.hasStockLeg()) return
            val curLegs = currentOptionLegList ?: return
            // Changes the leg objects in place; the bean built next reads those changes.
            applyRealtimeToLegs(curLegs, stockBean)
            val locStrategy =  OptionStrategyManager.getStrategyByName(strategy)
            val bean = locStrategy.createFromLegs(curLegs)
            pushTickerSource.value = bean
            strategyTickerSource.value = bean
        }
    }

    /**
     * Replaces mergedTicker outright with each bean from the strategy source, so values merged in
     * from earlier pushes are not kept; a non-blank tradeStatus is also stored through setLegsKey.
     */
    private val strategyObserver = object : SafeObserver<TickerOptionBean>() {
        override fun onDataReceived(t: TickerOptionBean?) {
            if (t == null) return
            mergedTicker.value = t
            mergedTicker.value?.tradeStatus?.takeIf { it.isNotBlank() }?.let { setLegsKey(it) }
            legsUpdated.value = true
        }
    }

    /**
     * Merges a pushed bean into the current merged bean through
     * TickerOptionBeanUtils.updateTickerOptionBean and sets that same object again; when nothing
     * is cached yet, the pushed bean is taken as is.
     */
    private val pushObserver = object : SafeObserver<TickerOptionBean>() {
        override fun onDataReceived(t: TickerOptionBean?) {
            if (t == null) return
            val cached = mergedTickerData.value
            if (cached == null) {
                mergedTicker.value = t
            } else {
                TickerOptionBeanUtils.updateTickerOptionBean(cached, t)
                mergedTicker.value = cached
            }
            legsUpdated.value = true
        }
    }

    /**
     * Each permission change re-evaluates both paths: checkLoopOptionList keeps a running loop,
     * starts one, or without permission pauses and sends one request; subscriptions are renewed if
     * the push source is observed.
     */
    private val permissionObserver = object : SafeObserver<Boolean>() {
        override fun onDataReceived(t: Boolean?) {
            hasPermission = t == true
            // 根据权限决定是否需要更新.
            if (strategyTickerSource.hasActiveObservers() && refreshEnabled) {
                checkLoopOptionList()
            }
            if (pushTickerSource.hasActiveObservers()) {
                subscribeTicker()
            }
        }
    }

    init {
        // 合并 http & push 到同一 LiveData
        mergedTicker.addSource(strategyTicker, strategyObserver)
        mergedTicker.addSource(pushTicker, pushObserver)
    }

    // ---- simple setters / getters ----
    fun setRefreshEnabled(enabled: Boolean) {
        // Only stored here; it takes effect on the next checkLoopOptionList, permission change or
        // HTTP response.
        refreshEnabled = enabled
    }

    fun isRefreshEnabled(): Boolean {
        return refreshEnabled
    }

    fun setTickerId(tickerId: String?) {
        this.tickerId = tickerId
    }

    fun getTickerId(): String? {
        return tickerId
    }

    fun setStrategy(strategy: String?) {
        this.strategy = strategy
    }

    fun getStrategy(): String? {
        return strategy
    }

    /**
     * 更新腿的时候调用该方法.
     */
    fun updateOptionLegs(legList: List<OptionLeg>?) {
        // When both lists give the same key, the legs are treated as the same position: only
        // actions and the strategy name are applied to the held beans, and nothing is
        // re-requested.
        val newLegListKey = OptionStrategyManager.buildTickerIdKey(legList)
        val localLegListKey = OptionStrategyManager.buildTickerIdKey(optionLegList)
        // Stored before either branch runs, so currentOptionLegList already compares against the
        // new list.
        optionLegList = legList
        if (newLegListKey == localLegListKey) {
            Logger.d(
                "option_TickerOptionRealTimeSubscriberViewModel",
                "OptionStrategyManager.getOptionLegListIdKey(value):$newLegListKey equals current optionLegList"
            )
            // Each of the three held beans is synced; syncLegActions skips null beans,
            // non-strategy beans and beans whose legs have a different key.
            syncLegActions(legList, mergedTicker.value)
            syncLegActions(legList, strategyTickerSource.value)
            syncLegActions(legList, pushTickerSource.value)
            val value = mergedTicker.value
            if (value is OptionStrategyBean) {
                value.setStrategy(strategy)
            }
            // Setting the same object again makes mergedTicker notify observers of the new actions
            // and strategy name.
            mergedTicker.value = value
            legsUpdated.value = true
            return
        }

        // New legs first stop polling and remove this push listener for the old ones.
        cancelStrategyRealTime()
        TickerManager.getInstance().unregisterPushListener(this)
        // A null or empty list leaves mergedTicker holding the old bean, and neither polling nor
        // subscription restarts.
        if (legList.isNullOrEmpty()) {
            Logger.error("")
            return
        }
        // Until HTTP or push data arrives, the emitted bean is built from the legs alone.
        val bean: TickerOptionBean =  OptionStrategyManager.getStrategyByName(strategy).createFromLegs(legList)
        mergedTicker.setValue(bean)
        legsUpdated.value = true
        // Polling and subscription restart only for sources that still have active observers;
        // otherwise their onActive starts them later.
        if (strategyTickerSource.hasActiveObservers()) {
            checkLoopOptionList()
        }
        if (pushTickerSource.hasActiveObservers()) {
            subscribeTicker()
        }
    }

    /**
     * 获取腿的信息使用这个方法.
     */
    val currentOptionLegList: List<OptionLeg>?
        get() {
            // Prefers the merged bean's own leg list when its side key equals that of
            // optionLegList, otherwise returns optionLegList; the getter recomputes this on every
            // read.
            val value = mergedTickerData.value
            if (value is OptionStrategyBean) {
                val strategyService: OptionStrategyBean = value
                val strategyTickerSideKey = OptionStrategyManager.buildSideTickerKey(strategyService.optionLegList)
                val optionLegListSideKey = OptionStrategyManager.buildSideTickerKey(optionLegList)
                if (strategyTickerSideKey == optionLegListSideKey) {
                    return strategyService.optionLegList
                }
            }
            Logger.d(
                "option_TickerOptionRealTimeSubscriberViewModel",
                "param optionLegList not equals strategyTickerRealTime.value"
            )
            Logger.d("option_TickerOptionRealTimeSubscriberViewModel", "param optionLegList $optionLegList")
            Logger.d("option_TickerOptionRealTimeSubscriberViewModel", "$mergedTickerData.value")
            return optionLegList
        }

    fun setLegsKey(key: String?) {
        this.legsKey = key
    }

    fun setPushEnabled(enabled: Boolean) {
        this.pushEnabled = enabled
    }

    /**
     * 取消单个标的订阅.
     */
    private fun cancelStrategyRealTime() {
        Logger.d(
            "option_TickerOptionRealTimeSubscriberViewModel",
            "cancelStrategyTickerRealTimeFromHttp"
        )
        // Clearing the flag lets the next checkLoopOptionList schedule the timer again.
        loopRunning = false
        getRefreshTimer.pause()
        TickerManager.getInstance().removeListener(this)
    }

    /**
     * 尝试主动更新 https方式的数据.
     */
    fun tryRefreshHttpData(force: Boolean = false) {
        Logger.d("option_TickerOptionRealTimeSubscriberViewModel", "tryRefreshHttpData")
        if (!force) {
            //先判断当前请求是否已请求，如果要请求的参数已经请求过且请求还未返回结果，不需要重新发起请求
            val key = OptionStrategyManager.buildTickerIdKey(currentOptionLegList ?: return)
            // Example: legs keyed K were requested and their response is pending, so a non-forced
            // call for K returns; a call for other legs, or after the response arrives, cancels
            // and restarts polling.
            if (key == lastRequestId && loadState.value === LoadState.LOADING) {
                Logger.d(
                    "option_TickerOptionRealTimeSubscriberViewModel",
                    "tryRefreshHttpData lastRequestId is request return"
                )
                return
            }
        }
        // 主动更新时取消之前的轮询和订阅
        cancelStrategyRealTime()
        // 开始轮询
        checkLoopOptionList()
    }

    // ---- lifecycle attach permission ----
    private fun attachPermission(owner: LifecycleOwner) {
        // Binds only once per view model; later observers, even with other owners, reuse the first
        // binding.
        if (permissionViewModel != null) return
        if (owner is ViewModelStoreOwner) {
            permissionViewModel = ViewModelProvider((owner as ViewModelStoreOwner)).get(
                OptionPermissionViewModel::class.java
            )
        }
        // The permission observer is tied to this owner's lifecycle and is removed when that owner
        // is destroyed.
        permissionViewModel?.subscriptionStatus?.observe(
            owner,
            permissionObserver
        )
    }

    /**
     * 单个标的订阅
     */
    private fun subscribeTicker() {
        // Option ids need permission, while the underlying is subscribed whenever tickerId is
        // non-blank. This runs on every permission change and leg change, so the same ids may be
        // subscribed repeatedly.
        val tickerIds = collectTickerIds()
        if (tickerIds.isNotEmpty() && hasPermission) {
            TickerManager.getInstance().subscribe(tickerIds, this)
        }

        if (!this.tickerId.isNullOrBlank()) {
            TickerManager.getInstance().subscribe(this.tickerId, this)
        }
    }

    /**
     * 需要订阅的标的Id列表,期权Id,不包含股票Id.
     */
    private fun collectTickerIds(): List<String> {
        // Returns option leg ids only, in leg order; legs with a null id are skipped, and the list
        // is empty when there are no current legs.
        val tickerIds: MutableList<String> = ArrayList<String>()
        if (currentOptionLegList.isNullOrEmpty()) {
            return tickerIds
        }

        for (leg in currentOptionLegList ?: mutableListOf()) {
            if (leg.isOption()) {
                leg.tickerId?.let { tickerIds.add(it) }
            }
        }
        return tickerIds
    }
    /**
     * 轮询http数据.
     */
    private fun checkLoopOptionList() {
        Logger.d("option_TickerOptionRealTimeSubscriberViewModel", "checkLoopOptionListHttpData")
        // Permission and refresh together allow a repeating timer; otherwise the else branch
        // pauses it and requests once.
        if (hasPermission && refreshEnabled) {
            if (loopRunning) {
                Logger.d(
                    "option_TickerOptionRealTimeSubscriberViewModel",
                    "checkLoopOptionListHttpData hasPermission && isLoopRun return"
                )
                return
            }
            loopRunning = true
            val curLegs = currentOptionLegList ?: return
            var delayTime: Long = 0
            val tradeIdKey = OptionStrategyManager.buildTickerIdKey(curLegs)
            // A delay applies only when these legs were the last request and it is still loading
            // or was sent under 2 ms ago. Example with interval 5: delay is 20 - 5 = 15; with
            // interval 500 the result is negative and becomes 20; a negative interval gives more
            // than 20 and is capped at 20.
            if (tradeIdKey == lastRequestId) {
                val interval = System.currentTimeMillis() - lastRequestTime
                // 请求未结束或刚发出请求时，延后到下一个周期
                if (loadStateSource.getValue() === LoadState.LOADING || interval < 2) {
                    delayTime = GET_OPTION_LIST_INTERVAL.toLong() - interval
                    if (delayTime < 0) {
                        delayTime = GET_OPTION_LIST_INTERVAL.toLong()
                    } else if (delayTime > GET_OPTION_LIST_INTERVAL) {
                        delayTime = GET_OPTION_LIST_INTERVAL.toLong()
                    }
                }
            }
            Logger.d(
                "option_TickerOptionRealTimeSubscriberViewModel",
                "checkLoopOptionListHttpData tickerRealTimeTimingRunnable start delay $delayTime"
            )

            // Starts the timer after the computed delay; each tick then calls requestOptionList.
            getRefreshTimer.schedule(delayTime.toFloat(),true)
        } else {
            Logger.d(
                "option_TickerOptionRealTimeSubscriberViewModel",
                "checkLoopOptionListHttpData not hasPermission tickerRealTimeTimingRunnable.cancel()"
            )
            loopRunning = false
            getRefreshTimer.pause()
            //不轮询时直接请求一次最新数据
            requestOptionList()
        }
    }

    /**
     * A non-blank tickerId and at least one current leg are both required; otherwise nothing is
     * sent and loadState is left unchanged.
     */
    private fun requestOptionList() {
        if (tickerId.isNullOrBlank()) {
            Logger2.d("option_TickerOptionRealTimeSubscriberViewModel", "tickerId isNullOrBlank")
            return
        }
        val curLegs = currentOptionLegList
        if (curLegs.isNullOrEmpty()) {
            if (BaseApplication.instance.isEmulator() || BaseApplication.instance.isInBackground()) {
                Logger.error("empty legs")
            }
            Logger.d(
                "option_TickerOptionRealTimeSubscriberViewModel",
                "requestOptionListHttpData empty legs"
            )
            return
        }

        // LOADING and the request key are recorded before sending, so duplicate calls can see that
        // this request is in flight.
        loadStateSource.postValue(BaseNetworkDataModel.LoadState.LOADING)
        // 记录请求时状态
        lastRequestId = OptionStrategyManager.buildTickerIdKey(curLegs)
        lastRequestTime = System.currentTimeMillis()
        Logger.d(
            "option_TickerOptionRealTimeSubscriberViewModel",
            buildCallerLog("requestOptionListHttpData -->$lastRequestId")
        )
        if (pushEnabled) {
            // The snapshot list holds the underlying first, followed by each option leg id.
            TickerManager.getInstance().requestSnapshot(listOfNotNull(tickerId) + collectTickerIds(), this)
        } else {
            // Without push, only the first option leg is requested together with the underlying.
            val firstOptionTickerId: String = collectTickerIds().getOrNull(0) ?: return
            TickerManager.getInstance().requestTicker(tickerId, firstOptionTickerId, this)
        }
    }


    /**
     * 成交时间戳比腿上已有的数据新时返回 true.
     */
    private fun isFreshTrade(leg: OptionLeg?, tradeStamp: Long): Boolean {
        // A missing leg counts as fresh. Example: stored stamp 1000 with incoming 1000 gives
        // false, 1001 gives true, and 0 or a negative stamp gives true, so stampless quotes always
        // apply; a missing stored stamp reads as 0 and an exception also yields true.
        if (leg == null) return true
        try {
            val currentStamp: Long = if (leg.isStock()) {
                leg.tickerRealtimeV2?.tradeStamp.orElse(0L)
            } else {
                leg.tickerOptionBean?.tradeStamp.orElse(0L)
            }
            return tradeStamp > currentStamp || tradeStamp <= 0
        } catch (ex: Exception){
            ex.printStackTrace()
        }
        return true
    }

    /**
     * Copies only the fields the quote carries, so a partial quote leaves the other fields of the
     * option bean as they were. Only the first deal entry is used; the bbo lists are copied into
     * new ArrayLists, while the bid and ask lists are assigned as they are.
     */
    private fun mergeRealtimeIntoBean(bean: TickerOptionBean, realtime: TickerQuote) {
        realtime.deal?.firstOrNull()?.let { bean.deal = it }
        if (realtime.bidList?.isNotEmpty() == true) {
            bean.bidList = realtime.bidList
        }
        if (realtime.askList?.isNotEmpty() == true) {
            bean.askList = realtime.askList
        }
        if (realtime.bboAskList?.isNotEmpty() == true) {
            bean.bboAskList = ArrayList(realtime.bboAskList)
        }
        if (realtime.bboBidList?.isNotEmpty() == true) {
            bean.bboBidList = ArrayList(realtime.bboBidList)
        }

        // only copy non-blank realtime fields into bean
        if (!realtime.close.isNullOrBlank()) bean.close = realtime.close
        // Both close and price write bean.close; price is applied second, so a quote with both
        // leaves the price there.
        if (!realtime.price.isNullOrBlank()) bean.close = realtime.price
        if (!realtime.open.isNullOrBlank()) bean.open = realtime.open
        if (!realtime.high.isNullOrBlank()) bean.high = realtime.high
        if (!realtime.low.isNullOrBlank()) bean.low = realtime.low

        if (realtime.preClose != null && realtime.preClose!!.isNotBlank()) {
            bean.preClose = realtime.preClose
        }
        if (!realtime.change.isNullOrBlank()) bean.change = realtime.change
        if (!realtime.changeRatio.isNullOrBlank()) bean.changeRatio = realtime.changeRatio

        // A zero or negative trade stamp leaves the stored one as it was.
        if (realtime.tradeStamp > 0) {
            bean.tradeStamp = realtime.tradeStamp
        }

        if (!realtime.volume.isNullOrBlank()) bean.volume = realtime.volume

        if (!realtime.delta.isNullOrBlank()) bean.delta = realtime.delta

        if (!realtime.gamma.isNullOrBlank()) bean.gamma = realtime.gamma

        // A new implied volatility also clears otm and itm to empty strings.
        if (!realtime.impVol.isNullOrBlank()) {
            bean.impVol = realtime.impVol
            bean.otm = ""
            bean.itm = ""
        }

        if (!realtime.rho.isNullOrBlank()) bean.rho = realtime.rho

        if (!realtime.theta.isNullOrBlank()) bean.theta = realtime.theta
        if (!realtime.vega.isNullOrBlank()) bean.vega = realtime.vega
    }

    /**
     * First-callback events are ignored; data is handled in the push and HTTP callbacks.
     */
    override fun onTickerDataFirstCallback(tickerData: TickerData?) {
    }

    override fun onTickerDataFirstCallback(response: TickerListResponse?) {
    }

    /**
     * Applies each pushed quote to the current legs in place under lock, then emits a rebuilt bean
     * immediately or defers it when pushes come too close together.
     */
    override fun onTickerPushDataCallback(tickerData: TickerData?) {
        if (tickerData == null) return
        val legs = currentOptionLegList ?: return

        val gotLock = lock.tryLock(300, TimeUnit.MILLISECONDS)
        if (!gotLock) {
            Logger.error("tryLockResult try failed")
            return
        }
        try {
            // Stock
            val str = tickerData.getPushQuote()
            if (str != null) {
                // Marks the quote as pushed before it is merged into the legs.
                str.isPush = true
                applyRealtimeToLegs(legs, str)
            }

            val currentTime = System.currentTimeMillis()
            // Example: a push at t=0 emits at once and sets lastPushTime; pushes at t=10 and t=20
            // each replace the pending message, so one rebuild runs at t=50 through RefreshHandler
            // into strategyTickerSource, not pushTickerSource. lastPushTime changes only on an
            // immediate emit.
            if (currentTime - lastPushTime < 30) {
                handler.removeMessages(MSG_REFRESH_TICKER_REAL_TIME)
                handler.sendEmptyMessageDelayed(
                    MSG_REFRESH_TICKER_REAL_TIME,
                    30
                )
                return
            }

            val strategyObj =  OptionStrategyManager.getStrategyByName(strategy)
            val bean = strategyObj.createFromLegs(legs)
            // Emitted while the lock is still held; the finally block releases it on every path,
            // including the deferred return.
            pushTickerSource.value = bean
            lastPushTime = System.currentTimeMillis()

        } finally {
            lock.unlock()
        }

    }

    override fun onTickerHttpDataCallback(sdkHttpData: TickerListResponse?) {
        // A null response posts EMPTY and ends handling.
        if (sdkHttpData == null) {
            loadStateSource.postValue(BaseNetworkDataModel.LoadState.EMPTY)
            return
        }

        // A result code other than 1 posts ERROR, but parsing continues, so DATA_LOADED may follow
        // when data is present.
        if (sdkHttpData.getResultCode() != null && sdkHttpData.getResultCode()?.toInt() != 1) {
            loadStateSource.postValue(BaseNetworkDataModel.LoadState.ERROR)
        }
        var httpData = sdkHttpData.getTickerDataList()
        // An empty ticker list changes no state beyond a possible ERROR.
        if (!httpData.isNullOrEmpty()) {
            val curLegs = currentOptionLegList ?: return

            // The underlying's quote is applied to realtime first, so the stock legs filled below
            // read the newer value.
            val sdkHttpDataStock = sdkHttpData.getTickerData(tickerId)
            sdkHttpDataStock?.let {
                val quote = sdkHttpDataStock.getQuote()
                quote?.let {
                    updateRealtimeQuote(quote)
                }
            }
            // Collects the option ids that local legs already hold beans for; legs without a
            // tickerOptionBean are skipped.
            var locatedTickerList = ArrayList<String?>()
            for (bean in curLegs) {
                Logger.info("option_TickerOptionRealTimeSubscriberViewModel", "onTickerHttpDataCallback mLegs==>"+bean.delta+"\t$bean")
                val tickerId: String = bean?.tickerOptionBean?.tickerId ?: continue
                if(!tickerId.isBlank()) {
                    locatedTickerList.add(tickerId)
                }
            }
            val remoteTickerList = sdkHttpData.getTickerIdList()
            // Without a stock leg, the underlying is removed from the response ids before the
            // comparison.
            if (!OptionStrategyManager.hasStockLeg(curLegs)) {
                remoteTickerList.remove(tickerId)
            }
            Logger.info("option_TickerOptionRealTimeSubscriberViewModel","originOptionIdList->$locatedTickerList,remoteTickerIdList->$remoteTickerList")
            // Any local id left after removing the response ids means the response does not cover
            // the current legs; it is dropped and a non-forced refresh is tried, which itself
            // returns if the current legs' request is still marked LOADING.
            locatedTickerList.removeAll(remoteTickerList)
            if (locatedTickerList.isNotEmpty()) {
                Logger.info("option_TickerOptionRealTimeSubscriberViewModel","originOptionIdList remoteTickerIdList not equals request again")
                tryRefreshHttpData(force = false)
                return
            }
            //开始聚合计算策略数据
            val clonedLegList = OptionStrategyManager.cloneLegs(curLegs)
            // The list from cloneLegs is passed to OptionDataManager.cacheLegs before the HTTP
            // beans are applied to it, and the new bean is built from that list rather than
            // curLegs.
            OptionDataManager.getInstance().cacheLegs(clonedLegList)
            for (httpTickerBean in httpData) {
                val httpBean = httpTickerBean?.getTickerOptionBean() ?: continue
                Logger.info("option_TickerOptionRealTimeSubscriberViewModel","onTickerHttpDataCallback==>"+httpBean.delta+"\t${httpBean}")
                // Each response bean replaces the tickerOptionBean of the option leg with the same
                // id; the stock leg takes the cached underlying quote when isFreshTrade accepts
                // it.
                applyRealtimeAndBean(clonedLegList, realtime.value,  httpBean)
            }

            val strategy = OptionStrategyManager.getStrategyByName(strategy)
            val bean = strategy.createFromLegs(clonedLegList)
            // The bean is marked as HTTP-sourced before it is emitted.
            bean.markDataSourceHttp()
            Logger.info(
                "option_TickerOptionRealTimeSubscriberViewModel",
                "strategyTickerRealTimeFromHttp post value onTickerHttpDataCallback delta:"+bean.delta+"\t${bean}")
            strategyTickerSource.value = bean
            // With refresh off, the push listener is unregistered after the first complete
            // response.
            if (!refreshEnabled) {
                TickerManager.getInstance().unregisterPushListener(this)
            }
            loadStateSource.postValue(BaseNetworkDataModel.LoadState.DATA_LOADED)
        }
    }

    //------------------------------------合并HTTP数据和推送数据--------------------------------------------
//    对于合并数据的逻辑
//    期权推送时, 只更新实时信息. 不更新策略相关数据.
//    http推送时, 更新期权实时信息和策略相关数据.
    private fun applyRealtimeAndBean(locatedLegList: List<OptionLeg?>, realtime: TickerQuote?, bean: TickerOptionBean?) {
        if (locatedLegList.isEmpty()) {
            return
        }
        for (fetchOptionLeg in locatedLegList) {
            // Only the stock leg whose id equals the quote's is updated, and only when
            // isFreshTrade accepts the stamp; an existing quote object on the leg is updated in
            // place.
            if (fetchOptionLeg?.isStock() == true && realtime != null && TextUtils.equals(realtime.tickerId, fetchOptionLeg.tickerId)) {
                //只需要比较股票的前后时间戳
                if (isFreshTrade(fetchOptionLeg, realtime.tradeStamp)) {
                    if (fetchOptionLeg.tickerRealtimeV2 == null) {
                        fetchOptionLeg.tickerRealtimeV2 = realtime
                    } else {
                        TickerOptionBeanUtils.updateTickerRealTime(fetchOptionLeg.tickerRealtimeV2, realtime)
                    }
                }
            } else if (bean !=null && fetchOptionLeg?.isOption() == true && bean?.tickerId == fetchOptionLeg?.tickerId) {
                // 更新OptionLeg的策略 Option.
                fetchOptionLeg.tickerOptionBean = bean
            }
        }
    }

    /**
     * Unlike applyRealtimeAndBean, no timestamp check is made, and an option leg's existing bean
     * is merged field by field instead of being replaced; option legs without a bean are skipped.
     */
    private fun applyRealtimeToLegs(locatedLegList: List<OptionLeg?>, stockBean: TickerQuote?) {
        if (locatedLegList.isEmpty() || stockBean == null) return
        for (leg in locatedLegList) {
            // 股票
            if (leg?.isStock() == true && android.text.TextUtils.equals(stockBean.tickerId, leg.tickerId)) {
                if (leg.tickerRealtimeV2 == null) {
                    leg.tickerRealtimeV2 = stockBean
                } else {
                    TickerOptionBeanUtils.updateTickerRealTime(leg.tickerRealtimeV2, stockBean)
                }
            } else if (leg?.isOption() == true && stockBean.tickerId == leg.tickerId) {
                val bean = leg.tickerOptionBean ?: continue
                mergeRealtimeIntoBean(bean, stockBean)
            }
        }
    }


    /**
     * 更新最新的Quote方法.
     */
    private fun updateRealtimeQuote(quote: TickerQuote) {
        // Example: cached stamp 500 with incoming 600 updates; incoming 400 is ignored; incoming 0
        // always updates. The cached object is changed in place and set again so observers fire.
        val cached = realtime.value
        if (cached == null) {
            realtimeSource.value = quote
        } else if (cached.tradeStamp < quote.tradeStamp || quote.tradeStamp == 0L) {
            TickerOptionBeanUtils.updateTickerRealTime(cached, quote)
            realtimeSource.value = cached
        }
    }


    /**
     * Lets a screen feed in a stream of underlying quotes; each value reaches realtimeObserver
     * while lifecycleOwner is active, and the observation ends with that owner.
     */
    fun observeRealtime(lifecycleOwner: LifecycleOwner, liveData: LiveData<TickerQuote>) {
        liveData.observe(lifecycleOwner, object : SafeObserver<TickerQuote?>() {
            override fun onDataReceived(t: TickerQuote?) {
                realtimeObserver.onChanged(t)
            }
        })
    }

    /**
     * Fills a caller's legs with option data from the merged bean. It does nothing unless both
     * lists give the same buildTickerIdKey result; then each option leg without a bean takes the
     * matching merged leg's bean, and each leg with one is updated from it through
     * updateTickerOptionBean with false.
     */
    fun fixOptionLegs(needUpdateOptionLegList: MutableList<OptionLeg?>) {
        val value1 = mergedTickerData.value
        var findOptionLegList: MutableList<OptionLeg?>? = null
        if (value1 != null && value1 is OptionStrategyBean) {
            findOptionLegList = value1.optionLegList
        }
        if (OptionStrategyManager.buildTickerIdKey(findOptionLegList) != OptionStrategyManager.buildTickerIdKey(
                needUpdateOptionLegList
            )
        ) {
            Logger.info(
                "option_TickerOptionRealTimeSubscriberViewModel",
                "fixTickerOptionStrategyBean id not equals\t" + OptionStrategyManager.buildTickerIdKey(
                    findOptionLegList
                ) + " ___ \t{OptionStrategyManager.getOptionLegListIdKey(tickerOptionStrategyBean.optionLegList)}"
            )
            return
        }

        // Keyed by ticker id; if two legs share an id, the later leg wins.
        val tickerIdLegMap: MutableMap<String?, OptionLeg?> = LinkedHashMap<String?, OptionLeg?>()
        if (!findOptionLegList.isNullOrEmpty()) {
            for (optionLeg in findOptionLegList) {
                optionLeg?.tickerId?.let { tickerIdLegMap.put(it, optionLeg) }
            }
        }

        for (leg in needUpdateOptionLegList) {
            if (leg?.isOption() == true) {
                if (leg.tickerOptionBean == null) {
                    val currentOptionLeg = tickerIdLegMap.get(leg.tickerId)
                    // The bean reference is assigned, so this leg and the merged leg then share
                    // one object and see each other's edits.
                    leg.tickerOptionBean = currentOptionLeg?.tickerOptionBean
                    continue
                }
                //fix Option Data
                TickerOptionBeanUtils.updateTickerOptionBean(
                    leg.tickerOptionBean,
                    tickerIdLegMap.get(leg.tickerId)?.tickerOptionBean,
                    false
                )
            }
        }
    }


    /**
     * Does the same filling as fixOptionLegs, but for a strategy bean's own legs. fromHttp picks
     * the source legs: the HTTP-built strategyTicker value, or currentOptionLegList otherwise;
     * updateDataBySelf runs only when the keys matched.
     */
    fun fixStrategyBean(tickerOptionStrategyBean: OptionStrategyBean, fromHttp: Boolean) {
        val findOptionLegList: List<OptionLeg?>?
        if (fromHttp) {
            val value1 = strategyTicker.value
            if (value1 != null && value1 is OptionStrategyBean) {
                findOptionLegList = value1.optionLegList
            } else {
                findOptionLegList = null
            }
        } else {
            findOptionLegList = this.currentOptionLegList
        }
        if (OptionStrategyManager.buildTickerIdKey(findOptionLegList) != OptionStrategyManager.buildTickerIdKey(
                tickerOptionStrategyBean.optionLegList
            )
        ) {
            Logger.info(
                "option_TickerOptionRealTimeSubscriberViewModel",
                "fixTickerOptionStrategyBean id not equals\t" + OptionStrategyManager.buildTickerIdKey(
                    findOptionLegList
                ) + " ___ \t{OptionStrategyManager.getOptionLegListIdKey(tickerOptionStrategyBean.optionLegList)}"
            )
            return
        }
        val tickerIdLegMap: MutableMap<String?, OptionLeg?> = LinkedHashMap<String?, OptionLeg?>()
        if (!findOptionLegList.isNullOrEmpty()) {
            for (optionLeg in findOptionLegList) {
                optionLeg?.tickerId?.let { tickerIdLegMap.put(it, optionLeg) }
            }
        }
        val strategyOptionLegList = tickerOptionStrategyBean.optionLegList
        if (strategyOptionLegList != null) {
            for (leg in strategyOptionLegList) {
                if (leg?.isOption() == true) {
                    if (leg.tickerOptionBean == null) {
                        val currentOptionLeg = tickerIdLegMap.get(leg.tickerId)
                        leg.tickerOptionBean = currentOptionLeg?.tickerOptionBean
                        continue
                    }
                    //fix Option Data
                    TickerOptionBeanUtils.updateTickerOptionBean(
                        leg.tickerOptionBean,
                        tickerIdLegMap.get(leg.tickerId)?.tickerOptionBean,
                        false
                    )
                }
            }
        }
        tickerOptionStrategyBean.updateDataBySelf()
    }

    /**
     * Copies each given leg's action onto the bean's leg with the same ticker id; bean legs with
     * no matching id keep their action.
     */
    private fun syncLegActions(locatedLegList: List<OptionLeg>?, bean: TickerOptionBean?) {
        if (locatedLegList.isNullOrEmpty()) {
            return
        }
        if (bean !is OptionStrategyBean) {
            return
        }
        if (OptionStrategyManager.buildTickerIdKey(locatedLegList) != OptionStrategyManager.buildTickerIdKey(
                bean.optionLegList
            )
        ) {
            Logger.info(
                "option_TickerOptionRealTimeSubscriberViewModel",
                "fixOptionLegFromUserSelect id not equals\t" + OptionStrategyManager.buildTickerIdKey(
                    locatedLegList
                ) + " ___ \t{OptionStrategyManager.getOptionLegListIdKey(tickerOptionStrategyBean.optionLegList)}"
            )
            return
        }

        val tickerIdLegMap: MutableMap<String?, OptionLeg?> = LinkedHashMap<String?, OptionLeg?>()
        for (optionLeg in locatedLegList) {
            optionLeg.tickerId?.let { tickerIdLegMap.put(it, optionLeg) }
        }
        val strategyOptionLegList = bean.optionLegList
        if (strategyOptionLegList != null) {
            for (leg in strategyOptionLegList) {
                val currentOptionLeg = tickerIdLegMap.get(leg.tickerId)
                if (currentOptionLeg != null) {
                    leg.setAction(currentOptionLeg.action)
                }
            }
        }
    }

    /**
     * Handles the deferred push rebuild on the main thread: the bean is built from the current
     * legs, which the pushes have already updated, and set on strategyTickerSource, so it replaces
     * mergedTicker rather than merging into it.
     */
    inner class RefreshHandler : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == MSG_REFRESH_TICKER_REAL_TIME) {
                Logger.info("TickerOptionRealTimeSubscriberViewModel","handleMessage MSG_REFRESH_TICKER_REAL_TIME")
                val legs = currentOptionLegList ?: return

                // 重算并更新
                val strategyObj = OptionStrategyManager.getStrategyByName(strategy)
                val bean = strategyObj.createFromLegs(legs)
                strategyTickerSource.value = bean
            }
        }
    }
}
