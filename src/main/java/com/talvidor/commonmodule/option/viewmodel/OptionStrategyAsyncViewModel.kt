/*
 * Holds one option strategy (its name and legs) for a screen and keeps three helper view models in
 * step with it: the stock realtime subscriber, the option realtime subscriber and the archives
 * repository. create resolves a store owner from a fragment, activity, context or view and gets
 * the instance there, and attachOwner fetches the helpers from the owning activity and keeps them
 * only through weak references. Strategy updates come in through the bundle, parameter, leg-list
 * or bean entry points, replace strategyBean, push strategy and legs to the option subscriber and
 * signal legsUpdated. Readers such as buildQuote and fetchStrategyBean rebuild a fresh bean from
 * the current strategy name and legs on every call.
 */
package com.talvidor.commonmodule.option.viewmodel

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBeanUtils
import com.talvidor.commonmodule.option.strategy.OptionStrategyBean
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager
import com.talvidor.commonmodule.ticker.view2.TickerMarker
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.framework.databus.SafeObserver
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.cast.toWeakReference
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.networkapi.logging.Logger
import com.talvidor.networkapi.logging.Logger2
import com.talvidor.ticker.network.TickerRealTimeSubscriberViewModel
import java.lang.ref.WeakReference

/**
 * 异步期权策略 ViewModel
 */
class OptionStrategyAsyncViewModel : AppViewModel<Int>() {

    companion object {
        private const val TAG = "option_OptionStrategyAsyncViewModel"

        /**
         * 从 Fragment/Activity/Context/View 创建或获取 OptionStrategyAsyncViewModel
         *
         * @param paramObj Fragment/Activity/Context/View
         * @param logMessage 创建时打印的日志，获取失败时附在异常信息中
         * @param isCheckEmptyLegs 是否检查合约腿为空
         */
        fun create(paramObj: Any, logMessage: String?, isCheckEmptyLegs: Boolean = true): OptionStrategyAsyncViewModel {
            // Resolves the owner that will hold the instance; a null result ends in the
            // RuntimeException below, carrying logMessage.
            val resultOwner: Any? = when (paramObj) {
                is Fragment -> {
                    var p: Fragment? = paramObj
                    // Walks up the parent chain to the nearest TickerMarker fragment; if there is
                    // none, the fragment's activity is used, and that is null for a detached
                    // fragment.
                    while (p != null && p !is TickerMarker) {
                        p = p.parentFragment
                    }
                    Logger.log(TAG, "result parentFragment==>$p")
                    p ?: paramObj.activity
                }
                is FragmentActivity -> paramObj
                is Context -> paramObj.findFragmentActivity()
                is View -> {
                    var parentFragment: Fragment? = null
                    try {
                        // findFragment throws when the view is not inside a fragment; the catch
                        // keeps that case on the context fallback.
                        parentFragment = FragmentManager.findFragment<Fragment>(paramObj)
                    } catch (t: Throwable) {
                        t.printStackTrace()
                    }
                    // A view is never used as the owner itself: the call recurses through the
                    // Fragment or Context branch.
                    return if (parentFragment == null) {
                        create(paramObj.context, logMessage, isCheckEmptyLegs)
                    } else {
                        create(parentFragment, logMessage, isCheckEmptyLegs)
                    }
                }
                else -> null
            }

            if (resultOwner == null) {
                throw RuntimeException("viewModelStoreOwner is null $logMessage")
            }

            // The cast throws ClassCastException if the resolved owner is not a
            // ViewModelStoreOwner. The block builds a new instance and attaches it to the resolved
            // owner before returning it.
            return (resultOwner as ViewModelStoreOwner).getViewModel(OptionStrategyAsyncViewModel::class.java, "") {
                Logger.d(TAG, logMessage)
                OptionStrategyAsyncViewModel().apply {
                    attachOwner(resultOwner)
                    if (isCheckEmptyLegs) {
                        // pushToRealtime is false so the check does not push legs into the option
                        // subscriber; empty legs throw only on an emulator or while the app is in
                        // the background, and pass otherwise.
                        val legs = getOptionLegList(pushToRealtime = false)
                        if (legs.isNullOrEmpty()) {
                            if (BaseApplication.instance.isEmulator() || BaseApplication.instance.isInBackground()) {
                                throw RuntimeException("empty legs")
                            }
                        }
                    }
                }
            }
        }
    }

    /** 合约股票 tickerId */
    var stockTickerId: String? = null
        set(value) {
            // Cached symbol and type are dropped only on a real change, but the id is forwarded to
            // the stock subscriber on every assignment.
            if (field != value) {
                symbolCache = null
                typeCache = null
            }
            field = value
            tickerRealtimeRef?.get()?.setTickerId(value)
        }

    val symbol: String?
        get() {
            // Blank counts as missing, so the lookup repeats on each read until the merged quote
            // yields a non-blank symbol.
            if (symbolCache.isNullOrBlank()) {
                symbolCache = tickerRealtimeRef?.get()?.mergedLive?.value?.disSymbol
            }
            return symbolCache
        }
    private var symbolCache: String? = null

    val type: String
        get() {
            // Same lazy fill as symbol, but the result falls back to an empty string instead of
            // null.
            if (typeCache.isNullOrBlank()) {
                typeCache = tickerRealtimeRef?.get()?.mergedLive?.value?.type?.toString()
            }
            return typeCache.orElse("")
        }
    private var typeCache: String? = null

    /** 当前策略及其合约腿 */
    private var strategyBean: OptionStrategyBean? = null

    val strategyName: String?
        get() {
            // The exception is thrown and caught at once only to print a stack trace; the getter
            // still returns null.
            if (strategyBean == null) {
                try {
                    throw RuntimeException("get strategy but optionLegListStrategy value is null")
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
            return strategyBean?.strategy
        }

    /** 策略是否发生变化 */
    val strategyFlag by lazy { ObservableData<Boolean>() }

    /**
     * Written by updateStrikeAndInterval from the filtered legs.
     */
    var strikeStep: String? = null

    /** 到期日间隔描述 */
    var expireInterval: String? = null

    /** 合约腿已更新标记 */
    val legsUpdated = ObservableData<Boolean>()

    /** 实时行情数据订阅 */
    var tickerRealtimeRef: WeakReference<TickerRealTimeSubscriberViewModel>? = null
        /**
         * The owning store keeps the helpers alive; once one is gone, get() yields null and every
         * call routed through it silently does nothing.
         */
        private set

    /** 期权实时行情订阅 */
    var optionRealtimeRef: WeakReference<TickerOptionRealTimeSubscriberViewModel>? = null
        private set

    /** 期权档案 */
    var archivesRef: WeakReference<OptionArchivesRepositoryViewModel>? = null
        private set

    var sourceMode: Int = 0

    /** 页面内容距标题栏的上边距（px），由下单页按标题栏样式设置 */
    var topMargin: Int = 0

    var isReady: Boolean = false

    /**
     * 绑定 ViewModelStoreOwner，初始化 tickerRealtime/optionRealtime/archives
     */
    fun attachOwner(viewModelStoreOwner: ViewModelStoreOwner) {
        // A fragment owner is swapped for its activity, so the helpers are shared by all fragments
        // of that activity; a detached fragment leaves all three references null.
        val res: ViewModelStoreOwner? = if (viewModelStoreOwner is Fragment) {
            viewModelStoreOwner.activity
        } else {
            viewModelStoreOwner
        }

        // The helper is seeded with whatever stockTickerId holds at attach time; later changes
        // reach it through the stockTickerId setter.
        tickerRealtimeRef = res?.getViewModel(TickerRealTimeSubscriberViewModel::class.java, "") {
            TickerRealTimeSubscriberViewModel().apply {
                setTickerId(stockTickerId)
            }
        }?.toWeakReference()

        // Seeded with the current strategy and legs, which are still null when attachOwner runs
        // from create.
        optionRealtimeRef = res?.getViewModel(TickerOptionRealTimeSubscriberViewModel::class.java, "") {
            TickerOptionRealTimeSubscriberViewModel().apply {
                setTickerId(stockTickerId)
                setStrategy(strategyBean?.strategy)
                updateOptionLegs(strategyBean?.optionLegList)
            }
        }?.toWeakReference()

        // The archives repository takes the stock id in its constructor; syncArchives re-points it
        // later through stockId.
        archivesRef = res?.getViewModel(OptionArchivesRepositoryViewModel::class.java, "") {
            OptionArchivesRepositoryViewModel(stockTickerId)
        }?.toWeakReference()
    }

    /**
     * 从 Bundle 初始化策略和腿信息
     */
    fun loadFromBundle(bundle: Bundle?) {
        bundle?.let {
            // Goes through the setter, so the caches reset and the stock subscriber follows the
            // new id.
            stockTickerId = it.getString("ticker_info")
        }
        val strategyName = bundle?.getString("strategy_name")
        // A missing or blank strategy name falls back to "Single".
        applyLegsFromBundle(if (strategyName.isNullOrBlank()) "Single" else strategyName, bundle)
    }

    /**
     * 从直接传入的参数初始化策略和腿信息
     */
    fun updateFromParams(paramStockTickerId: String, paramStrategyKey: String, optionLegList: List<OptionLeg>?) {
        this.stockTickerId = paramStockTickerId
        tickerRealtimeRef?.get()?.apply {
            // Re-points the stock subscriber only when its current id differs, avoiding a
            // redundant resubscribe.
            if (this.tickerId.value != stockTickerId) this.setTickerId(stockTickerId)
        }
        updateStrategy(
            if (paramStrategyKey.isBlank()) "Single" else paramStrategyKey,
            optionLegList
        )
    }

    /**
     * 从 bundle 中读取合约腿，更新策略
     */
    private fun applyLegsFromBundle(strategyName: String, bundle: Bundle?) {
        var legs: MutableList<OptionLeg>? = null
        try {
            // A null bundle or missing key makes the cast throw; the catch leaves the strategy
            // unchanged and prints the trace only on an emulator.
            legs = bundle?.getSerializable("option_leg_info_list") as MutableList<OptionLeg>
            updateStrategy(strategyName, legs)
        } catch (e: Exception) {
            if (BaseApplication.instance.isEmulator()) e.printStackTrace()
        }
        Logger2.d("PlaceOptionOrderViewModelV2", "initLegListParam    mOptionLegs==>${legs?.toTypedArray()?.contentToString()}")
    }

    /**
     * 更新策略合约腿
     */
    fun updateStrategy(strategyName: String?, optionLegList: List<OptionLeg>?) {
        // Either argument null returns early without touching the bean, the helpers or
        // legsUpdated.
        if (optionLegList == null) return
        if (strategyName == null) return
        Logger.d(TAG, "226 updateOptionLegList updateTickerOptionStrategyBean old ${this.strategyBean?.strategy},new $strategyName")
        // The bean is rebuilt from the registry entry for the name, not kept as the caller's list.
        this.strategyBean = OptionStrategyManager.getStrategyByName(strategyName).createFromLegs(optionLegList)
        optionRealtimeRef?.get()?.apply {
            setStrategy(strategyName)
            updateOptionLegs(optionLegList)
            // When the option subscriber still points at another stock, it is re-pointed and
            // forced to refresh its HTTP data.
            if (getTickerId() != stockTickerId) {
                Logger.d(TAG,
                    "234 updateOptionLegList oldStockTickerId != stockTickerId old ${this.getTickerId()},new $stockTickerId")
                setTickerId(stockTickerId)
                tryRefreshHttpData(true)
            }
        }
        // Archives are synced before strike step and expiry interval are computed from them below.
        syncArchives()

        updateStrikeAndInterval(optionLegList)
        Logger.log(TAG, "optionLegListUpdateFlag.value = true")
        legsUpdated.value = true
    }

    private fun updateStrikeAndInterval(optionLegList: List<OptionLeg>?) {
        // Strike step and expiry interval come from the filtered legs only; with no archives,
        // expireInterval keeps its previous value.
        val legs = OptionStrategyManager.filterOptionLegs(optionLegList)
        strikeStep = OptionStrategyManager.getStrikeStep(legs)
        archivesRef?.get()?.let {
            expireInterval = OptionStrategyManager.getExpireDateIntervalStr(it, legs)
            Logger.log(TAG, "updateButtonData expireDateInterval:$expireInterval")
        }
    }

    /**
     * 更新策略合约腿
     */
    fun applyStrategyBean(bean: OptionStrategyBean?) {
        // A missing old strategy becomes "", so changed is true unless the new name matches: old
        // "Single" with new "Single" gives false, new "Vertical" gives true.
        val oldStrategy = this.strategyBean?.strategy.orEmpty()
        val changed = oldStrategy != bean?.strategy
        this.strategyBean = bean

        // Strike data and legsUpdated refresh even for a null bean; the subscriber push,
        // strategyFlag and archive sync happen only for a non-null one.
        updateStrikeAndInterval(bean?.optionLegList)
        legsUpdated.value = true
        Logger.log(TAG, "optionLegListUpdateFlag.value = true")

        if (bean != null) {
            Logger.d(TAG, "updateTickerOptionStrategyBean old ${strategyName},new ${bean.strategy}")

            optionRealtimeRef?.get()?.apply {
                setStrategy(bean.strategy)
                updateOptionLegs(bean.optionLegList)
                if (getTickerId() != stockTickerId) {
                    Logger.d(TAG,
                        "259 updateOptionLegList oldStockTickerId != stockTickerId old ${this.getTickerId()},new $stockTickerId")
                    setTickerId(stockTickerId)
                    tryRefreshHttpData(true)
                }
            }
            strategyFlag.value = changed
            syncArchives()
        }
    }

    /**
     * 提取合约腿
     */
    fun getOptionLegList(pushToRealtime: Boolean = true): List<OptionLeg>? {
        // Returns null when there is no bean or it has no legs; otherwise the same list,
        // optionally pushed to the option subscriber through fixOptionLegs.
        strategyBean ?: return null
        strategyBean?.optionLegList ?: return null
        return strategyBean?.optionLegList?.also {
            if (pushToRealtime) optionRealtimeRef?.get()?.fixOptionLegs(it)
        }
    }

    /**
     * 从策略名和合约腿初始化策略和腿信息
     */
    fun applyStrategyAndLegs(strategy: String, optionLegList: List<OptionLeg>) {
        // A blank strategy falls back to "Single", as in loadFromBundle.
        val strategyName = if (strategy.isNullOrBlank()) "Single" else strategy
        try {
            // Only fills a blank stock id: a stock leg contributes its own tickerId, an option leg
            // its underlying id, and once set the remaining legs leave it alone.
            optionLegList.forEach {
                if (stockTickerId.isNullOrBlank()) {
                    stockTickerId = if (it.isStock()) it.tickerId else it.getBelongTickerId()
                }
            }
            updateStrategy(strategyName, optionLegList)
            // updateStrategy already synced archives; this second pass skips loadExpireDates
            // because stockId now matches, but reloads the option chain.
            syncArchives()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun syncArchives() {
        archivesRef?.get()?.apply {
            // Expiry dates reload only when the stock changes; the option chain reloads on every
            // call with the current strategy and legs.
            if (stockId != stockTickerId) {
                stockId = stockTickerId
                //重新拉到期日
                loadExpireDates()
            }
            loadOptionChain(strategyName, strategyBean?.optionLegList)
        }
    }

    /**
     * 绑定生命周期，启动实时行情订阅
     */
    fun attachRealtime(lifecycleOwner: LifecycleOwner) {
        // The option subscriber is fed the stock's merged quote stream; if either helper is gone,
        // nothing is subscribed.
        tickerRealtimeRef?.get()?.mergedLive?.let {
            optionRealtimeRef?.get()?.observeRealtime(lifecycleOwner, it)
        }
    }

    /** 监听合并行情数据 */
    fun observeQuote(lifecycleOwner: LifecycleOwner, observer: SafeObserver<TickerQuote>) {
        tickerRealtimeRef?.get()?.mergedLive?.observe(lifecycleOwner, observer)
    }

    /** 当前实时行情 */
    val currentPrice: String?
        get() = tickerRealtimeRef?.get()?.mergedLive?.value?.price

    /** 当前行情快照 */
    val quoteSnapshot: TickerQuote?
        get() = tickerRealtimeRef?.get()?.mergedLive?.value

    /** 构建策略行情快照 */
    fun buildQuote(buildHttpData: Boolean): TickerQuote {
        // Builds a new bean from the current strategy and legs each time; getOptionLegList runs
        // with its default, so the legs are also pushed to the option subscriber.
        return OptionStrategyManager.getStrategyByName(strategyName).createFromLegs(getOptionLegList())
            .buildTickerRealtime(buildHttpData)
    }

    /** 提取策略 Bean */
    fun fetchStrategyBean(buildHttpData: Boolean = true): OptionStrategyBean {
        // buildHttpData doubles as the pushToRealtime flag, so false skips pushing the legs to the
        // option subscriber.
        return OptionStrategyManager.getStrategyByName(strategyName).createFromLegs(getOptionLegList(buildHttpData))
    }

    /** 自定义策略：名称不在已注册策略中，其腿不按任何已知策略校验 */
    fun isCustomStrategy(): Boolean {
        val name = strategyBean?.strategy ?: return false
        return !OptionStrategyManager.isSupportedStrategy(name)
    }

    /** 执行侧 */
    fun optionSide(): String {
        // Summary comes from a bean rebuilt from the current strategy name and legs.
        return OptionStrategyManager.getStrategyByName(strategyName).getLegSummary(getOptionLegList())
    }

    /** 价格乘数 */
    val quoteMultiplier: String?
        get() = strategyBean?.getQuoteMultiplier()

    /** 监听真实腿更新 */
    fun observeLegsUpdated(lifecycleOwner: LifecycleOwner, observer: SafeObserver<Boolean>) {
        optionRealtimeRef?.get()?.legsUpdatedLiveData?.observe(lifecycleOwner, observer)
    }

    /**
     * 以realChain为基准，补充TickerOptionBean信息
     * @param realChain 是否以 实时合约链 为基准
     */
    fun fixStrategyBean(tickerOptionStrategyBean: OptionStrategyBean, realChain: Boolean) {
        // Reference legs come from the option subscriber's live strategy when realChain is true,
        // otherwise from this model's own legs.
        val legListRealtimeChain = if (realChain) {
            val realtimeBean = optionRealtimeRef?.get()?.strategyTicker?.value as? OptionStrategyBean
            realtimeBean?.optionLegList
        } else {
            getOptionLegList()
        }
        // Both leg lists must give the same ticker-id key; on a mismatch the bean is left
        // untouched and only a log line is written.
        val legIdKey = OptionStrategyManager.buildTickerIdKey(legListRealtimeChain)
        val beanIdKey = OptionStrategyManager.buildTickerIdKey(tickerOptionStrategyBean.optionLegList)
        if (legIdKey != beanIdKey) {
            Logger.log("option_TickerOptionRealTimeSubscriberViewModel",
                "fixTickerOptionStrategyBean id not equals\t${legIdKey} ___ \t${beanIdKey}")
            return
        }
        // Reference legs are indexed by tickerId; legs with a null id are skipped and a repeated
        // id keeps the last leg.
        val map = LinkedHashMap<String, OptionLeg>()
        legListRealtimeChain?.forEach {
            it.tickerId?.apply {
                map[this] = it
            }
        }
        tickerOptionStrategyBean.optionLegList?.forEach {
            if (it.isOption()) {
                // A missing option bean is taken over from the matching reference leg; an existing
                // one is merged with it instead.
                if (it.tickerOptionBean == null) {
                    it.tickerOptionBean = map[it.tickerId]?.tickerOptionBean
                } else {
                    TickerOptionBeanUtils.updateTickerOptionBean(it.tickerOptionBean, map[it.tickerId]?.tickerOptionBean, false)
                }
            }
        }
        // Lets the bean recompute its own data from the patched legs.
        tickerOptionStrategyBean.updateDataBySelf()
    }
}
