/*
 * Keeps the option strategy and its legs for an order screen, and feeds the current ticker and
 * legs to three sibling view models: ticker quotes, option quotes and option archives.
 * createViewModel turns a fragment, view or context into a store owner, preferring the nearest
 * TickerMarker ancestor fragment, so screens under it share one instance. initViewModels takes the
 * siblings from the activity scope and keeps only weak references to them. updateOptionLegList
 * rebuilds the strategy bean, pushes it to the siblings, reloads archives and raises
 * optionLegListUpdateFlag. If initViewModels has not run, those pushes are skipped because the
 * references are null.
 */
package com.talvidor.library.broker.talvidor.option.v3

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg
import com.talvidor.commonmodule.option.strategy.OptionStrategyBean
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager
import com.talvidor.commonmodule.option.viewmodel.OptionArchivesRepositoryViewModel
import com.talvidor.commonmodule.option.viewmodel.v3.TickerOptionRealTimeSubscriberViewModelV3
import com.talvidor.commonmodule.ticker.view2.TickerMarker
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.framework.databus.SafeObserver
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.cast.toWeakReference
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.networkapi.logging.Logger
import com.talvidor.networkapi.logging.Logger2
import com.talvidor.ticker.network.TickerRealTimeSubscriberViewModel
import java.lang.ref.WeakReference

class OptionStrategyAsyncViewModelV3 : AppViewModel<Int>() {

    companion object {
        /**
         * A Fragment climbs to a TickerMarker ancestor or falls back to its activity. A Context
         * goes through findFragmentActivity. A View recurses with its owning fragment, or with its
         * context when it has none. Any other input leaves null, and null is rethrown with
         * logMessage as a RuntimeException.
         */
        fun createViewModel(
            paramObj: Any,
            logMessage: String,
            isCheckEmptyLegs: Boolean = true,
            isOptionRollingOrder: Boolean = false
        ): OptionStrategyAsyncViewModelV3 {
            var parentFragmentActivity: Any? = paramObj
            if (parentFragmentActivity is Fragment) {
                var result: Fragment? = parentFragmentActivity
                // The loop stops at the first fragment that is a TickerMarker, or at null past the
                // root fragment.
                while (result != null && result !is TickerMarker) {
                    result = result.parentFragment
                }
                Logger.log("option_OptionStrategyAsyncViewModel", "result parentFragment==>$result")
                parentFragmentActivity = result ?: parentFragmentActivity.activity
            } else if (parentFragmentActivity !is FragmentActivity) {
                parentFragmentActivity = if (parentFragmentActivity is Context) {
                    parentFragmentActivity.findFragmentActivity()
                } else if (parentFragmentActivity is View) {
                    val fragment: Fragment? = try {
                        FragmentManager.findFragment<Fragment>(parentFragmentActivity)
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        null
                    }
                    // This branch returns straight from the recursion and always passes false for
                    // isOptionRollingOrder, whatever the caller asked.
                    return if (fragment == null) {
                        createViewModel(parentFragmentActivity.context, logMessage, isCheckEmptyLegs, false)
                    } else {
                        createViewModel(fragment, logMessage, isCheckEmptyLegs, false)
                    }
                } else {
                    null
                }
            }
            val viewModelStoreOwner =
                (parentFragmentActivity ?: throw RuntimeException("viewModelStoreOwner is null $logMessage")) as ViewModelStoreOwner
            return viewModelStoreOwner.getViewModel(OptionStrategyAsyncViewModelV3::class.java, "") {
                Logger.d("option_OptionStrategyAsyncViewModel", logMessage)
                OptionStrategyAsyncViewModelV3().apply {
                    rollingOrder = isOptionRollingOrder
                    initViewModels(viewModelStoreOwner)
                    // getOptionLegList(false) only reads the list and does not restore leg beans
                    // on the option sibling. An empty or null list throws only when the app runs
                    // on an emulator or is in the background.
                    if (isCheckEmptyLegs) {
                        val optionLegList = getOptionLegList(false)
                        if (optionLegList.isNullOrEmpty()) {
                            if (BaseApplication.instance.isEmulator || BaseApplication.instance.isInBackground) {
                                throw RuntimeException("empty legs")
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The setter forwards the id to the live ticker sibling so its subscription follows ticker
     * changes. Before initViewModels the reference is null and only the field is stored.
     */
    var tickerInfo: String? = null
        set(value) {
            field = value
            tickerRealTimeRef?.get()?.setTickerId(value)
        }
    private var disSymbol: String? = null
    private var tickerType: String? = null
    private var optionStrategy: OptionStrategyBean? = null
    private var pageType = 0
    private var buttonData: String? = null
    private var expireDateInterval: String? = null

    fun setPageType(pageType: Int) {
        this.pageType = pageType
    }

    /**
     * The value is taken from the latest merged quote only while it is blank. After that the
     * cached value is returned even if the ticker changes.
     */
    fun getDisSymbol(): String? {
        if (disSymbol.isNullOrBlank()) {
            disSymbol = tickerRealTimeRef?.get()?.mergedLive?.value?.disSymbol
        }
        return disSymbol
    }

    /**
     * Returns an empty string when neither the field nor the merged quote has a type.
     */
    fun getTickerType(): String {
        if (tickerType.isNullOrBlank()) {
            tickerType = tickerRealTimeRef?.get()?.mergedLive?.value?.type?.toString()
        }
        return orElse(tickerType, "")
    }

    /**
     * A null strategy only prints a stack trace for diagnosis, and the method then returns null
     * rather than throwing.
     */
    fun getStrategy(): String? {
        if (optionStrategy == null) {
            runCatching {
                throw RuntimeException("get strategy but optionLegListStrategy value is null")
            }.onFailure {
                it.printStackTrace()
            }
        }
        return optionStrategy?.strategy
    }

    /**
     * The siblings live in the activity scope and this view model does not keep them alive. Every
     * use goes through get() and skips silently once one is cleared.
     */
    var tickerRealTimeRef: WeakReference<TickerRealTimeSubscriberViewModel>? = null
        private set
    var tickerOptionRealTimeRef: WeakReference<TickerOptionRealTimeSubscriberViewModelV3>? = null
        private set
    private var archivesRepositoryRef: WeakReference<OptionArchivesRepositoryViewModel>? = null
    var rollingOrder = false
    /**
     * Only ever set to true; observers treat each emission as "legs or strategy changed".
     */
    val optionLegListUpdateFlag: ObservableData<Boolean> = ObservableData()
    /**
     * Starts empty, but can become null when the bundle has no rolling_option_legs entry.
     */
    var rollingOptionLegs: ArrayList<OptionLeg>? = ArrayList()
        private set

    /**
     * With a null bundle, initLegListParam gets no bundle, its cast fails inside the try, and the
     * strategy stays unchanged.
     */
    fun initFromBundle(bundle: Bundle?) {
        bundle?.let {
            tickerInfo = it.getString("ticker_info")
            it.getString("strategy_name")
            var strategy = bundle.getString("strategy_name")
            // A missing or blank strategy_name falls back to "Single".
            strategy = if (strategy.isNullOrBlank()) "Single" else strategy
            // The order counts as rolling whenever a non-blank rolling_position_id is present.
            rollingOrder = !it.getString("rolling_position_id").isNullOrBlank()
            rollingOptionLegs = it.getSerializable("rolling_option_legs") as ArrayList<OptionLeg>?
            initLegListParam(strategy, bundle)
        } ?: initLegListParam("Single", null)
    }

    /**
     * A missing option_leg_info_list makes the non-null cast throw. The catch then skips
     * updateOptionLegList, so the strategy and flag are left untouched.
     */
    private fun initLegListParam(strategy: String, bundle: Bundle?) {
        var mOptionLegs: MutableList<OptionLeg>? = null
        try {
            mOptionLegs = bundle?.getSerializable("option_leg_info_list") as MutableList<OptionLeg>
            updateOptionLegList(strategy, mOptionLegs)
        } catch (e: Exception) {
            // The swallowed exception is printed only on an emulator.
            if (BaseApplication.instance.isEmulator) {
                e.printStackTrace()
            }
        }
        Logger2.d("PlaceOptionOrderViewModelV2", "initLegListParam    mOptionLegs==>${mOptionLegs?.toTypedArray()?.contentToString()}")
    }


    /**
     * A null list or a null strategy returns before anything changes, and the flag is not raised.
     * The bean is rebuilt first so that getStrategy inside updateArchives already sees the new
     * name.
     */
    fun updateOptionLegList(strategy: String?, list: List<OptionLeg>?) {
        list ?: return
        strategy ?: return
        Logger.d("option_OptionStrategyAsyncViewModel", "226 updateOptionLegList updateTickerOptionStrategyBean old ${optionStrategy?.strategy},new $strategy")
        optionStrategy = OptionStrategyManager.getStrategyByName(strategy).createFromLegs(list)
        tickerOptionRealTimeRef?.get()?.apply {
            this.strategyKey = strategy
            // In a rolling order the option sibling gets rollingOptionLegs with its internal
            // strategy enabled, not the list passed in.
            if (rollingOrder) {
                this.useInternalStrategy = rollingOrder
                this.updateOptionLegList(rollingOptionLegs)
            } else {
                this.updateOptionLegList(list)
            }
            // 股票改变时需要刷新数据
            if (this.tickerId != tickerInfo) {
                Logger.d("option_OptionStrategyAsyncViewModel", "234 updateOptionLegList oldStockTickerId != stockTickerId old ${this.tickerId},new $tickerInfo")
                this.tickerId = tickerInfo
                this.refreshHttpData(true)
            }
        }
        // Archives and button data use the passed list even in a rolling order.
        updateArchives()
        updateButtonData(list)
        // 用来通知改策略了
        Logger.log("option_OptionStrategyAsyncViewModel", "optionLegListUpdateFlag.value = true")
        optionLegListUpdateFlag.value = true
    }

    /**
     * Legs are sorted before the strike step and expiry interval are derived. expireDateInterval
     * is recomputed only while the archives sibling is alive; otherwise it keeps its previous
     * value.
     */
    private fun updateButtonData(list: List<OptionLeg>) {
        val sortLegs = OptionStrategyManager.sortLegs(list)
        buttonData = OptionStrategyManager.getStrikeStep(sortLegs)
        archivesRepositoryRef?.get()?.let {
            expireDateInterval = OptionStrategyManager.getExpireDateIntervalStr(it, sortLegs)
            Logger.log("option_OptionStrategyAsyncViewModel", "updateButtonData expireDateInterval:$expireDateInterval")
        }
    }

    /**
     * With isRefresh true, which is the default, the live option sibling restores its leg ticker
     * beans before the list is returned. The result is null when no strategy has been built yet.
     */
    fun getOptionLegList(isRefresh: Boolean = true): List<OptionLeg>? {
        optionStrategy?.optionLegList?.let {
            if (isRefresh) {
                tickerOptionRealTimeRef?.get()?.restoreLegTickerBeans(it)
            }
            return it
        }
        return null
    }

    /**
     * Expiry dates are reloaded only when the archive's stockId differs from tickerInfo. The
     * option chain is reloaded on every call with the current strategy name and legs.
     */
    fun updateArchives() {
        archivesRepositoryRef?.get()?.apply {
            if (stockId != tickerInfo) {
                this.stockId = tickerInfo
                // 更新数据
                this.loadExpireDates()
            }
            this.loadOptionChain(getStrategy(), optionStrategy?.optionLegList)
        }
    }


    /**
     * Does nothing when the ticker sibling is gone or has no merged live data.
     */
    fun observeRealTimeData(owner: LifecycleOwner) {
        var mergedData = tickerRealTimeRef?.get()?.mergedLive ?: return
        tickerOptionRealTimeRef?.get()?.observeRealtimeQuote(owner, mergedData)
    }

    fun observeTickerData(owner: LifecycleOwner, observer: SafeObserver<TickerQuote>) {
        tickerRealTimeRef?.get()?.let { realtime ->
            val observableData = realtime.mergedLive ?: return
            observableData.observe(owner, observer)
        }

    }

    /**
     * Builds a fresh bean from the current strategy name and the refreshed legs instead of reading
     * optionStrategy directly.
     */
    fun getTickerRealtime(isStrategy: Boolean): TickerQuote? {
        return OptionStrategyManager.getStrategyByName(getStrategy())
            .createFromLegs(getOptionLegList())
            .buildTickerRealtime(isStrategy)
    }

    fun buildOptionStrategy(isRefresh: Boolean = true): OptionStrategyBean {
        return OptionStrategyManager.getStrategyByName(getStrategy()).createFromLegs(getOptionLegList(isRefresh))
    }

    fun getStrategyDirection(): String {
        return OptionStrategyManager.getStrategyByName(getStrategy()).getLegSummary(getOptionLegList())
    }

    fun getPrice(): String? {
        return tickerRealTimeRef?.get()?.mergedLive?.value?.price
    }

    fun getQuoteMultiplier(): String? {
        return optionStrategy?.quoteMultiplier
    }

    /**
     * A fragment owner is replaced by its activity so the siblings are shared across the whole
     * activity. Each factory reads tickerInfo, optionStrategy and rollingOrder at the moment it
     * runs.
     */
    fun initViewModels(viewModelStoreOwner: ViewModelStoreOwner) {
        var activity: ViewModelStoreOwner? = viewModelStoreOwner
        if (viewModelStoreOwner is Fragment) {
            activity = viewModelStoreOwner.activity
        }

        tickerRealTimeRef = activity?.getViewModel(TickerRealTimeSubscriberViewModel::class.java, "") {
            TickerRealTimeSubscriberViewModel().apply {
                setTickerId(tickerInfo)
            }
        }?.toWeakReference()

        tickerOptionRealTimeRef = activity?.getViewModel(TickerOptionRealTimeSubscriberViewModelV3::class.java, "") {
            TickerOptionRealTimeSubscriberViewModelV3().apply {
                this.tickerId = tickerInfo
                strategyKey = optionStrategy?.strategy
                useInternalStrategy = rollingOrder
                if (useInternalStrategy) {
                    this.updateOptionLegList(rollingOptionLegs)
                } else {
                    this.updateOptionLegList(optionStrategy?.optionLegList)
                }
            }
        }?.toWeakReference()

        archivesRepositoryRef = activity?.getViewModel(OptionArchivesRepositoryViewModel::class.java, "") {
            OptionArchivesRepositoryViewModel(tickerInfo)
        }?.toWeakReference()
    }
}
