/*
 * Holds the state behind an option detail screen: the derivative, underlying and paper ids read
 * from launch arguments, a single-option strategy, and weak links to shared real-time subscriber
 * view models for the underlying quote and the option legs. Callers get an instance through
 * create, which resolves a ViewModelStoreOwner from a fragment, view, context or activity and
 * binds the subscribers when the instance is built. bindDataViewModel and
 * bindTickerFavoriteViewModel should be called before loadArguments, because it writes into those
 * objects only when they are set. The last step of loadArguments checks trade support. The order,
 * alert, share and strategy actions read that support flag and the data view model before handing
 * off to services or the router.
 */
package com.talvidor.library.broker.talvidor.option.detail.viewmodel

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelStoreOwner
import com.talvidor.commonmodule.notes.service.ShareService
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean
import com.talvidor.commonmodule.option.strategy.OptionStrategyBean
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager
import com.talvidor.commonmodule.option.viewmodel.TickerOptionRealTimeSubscriberViewModel
import com.talvidor.commonmodule.ticker.view2.TickerMarker
import com.talvidor.commonmodule.trade.api.TradeService
import com.talvidor.commonmodule.trade.tickerapi.option.OptionPageController
import com.talvidor.commonmodule.trade.tickerapi.option.OptionTradeApi
import com.talvidor.commonmodule.trade.tickerapi.option.OptionTradeCallback
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.framework.databus.SafeObserver
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.cast.toWeakReference
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.datamodule.ticker.TickerManager
import com.talvidor.library.broker.talvidor.option.detail.activity.OptionDetailActivity
import com.talvidor.networkapi.logging.CollectionUtils
import com.talvidor.networkapi.logging.Logger
import com.talvidor.ticker.network.TickerRealTimeSubscriberViewModel
import java.lang.ref.WeakReference

class OptionDetailActivityViewModel : AppViewModel<Int>(), OptionTradeCallback {
    companion object {
        /**
         * Resolves the owner as follows. A Fragment or its nearest TickerMarker ancestor is used,
         * and the fragment's activity is used when there is no such ancestor. A FragmentActivity
         * is used as is, and any other Context goes through findFragmentActivity. A View is
         * retried with its fragment, or with its context when no fragment is found. Any other
         * input, or a null result, throws RuntimeException carrying logMessage.
         */
        fun create(
            paramObj: Any,
            logMessage: String,
            isCheckEmptyLegs: Boolean
        ): OptionDetailActivityViewModel {
            var viewModelStoreOwner: Any? = paramObj
            if (paramObj is Fragment) {
                // Walk up to the nearest TickerMarker parent; fall back to the activity if none
                run markTag@{
                    viewModelStoreOwner = paramObj
                    while (true) {
                        // The check runs on paramObj itself first, so a fragment that is a
                        // TickerMarker scopes the view model to itself.
                        val ignore = viewModelStoreOwner is TickerMarker
                        if (ignore || viewModelStoreOwner == null) {
                            return@markTag
                        }
                        // The cast holds because the walk starts at a Fragment and parentFragment
                        // yields only a Fragment or null.
                        viewModelStoreOwner = (viewModelStoreOwner as Fragment).parentFragment
                    }
                }
                Logger.i("option_OptionDetailActivityViewModel", "result parentFragment==>$viewModelStoreOwner")
                if (viewModelStoreOwner == null)
                    // If the fragment is detached, activity is null here and the null check below
                    // throws.
                    viewModelStoreOwner = paramObj.activity
            } else if (paramObj !is FragmentActivity) {
                if (paramObj is Context) {
                    viewModelStoreOwner = paramObj.findFragmentActivity()
                } else if (paramObj is View) {
                    var fragment: Fragment? = null
                    try {
                        // findFragment throws when the view is not inside a fragment, so the
                        // exception is caught and the context path is used instead.
                        fragment = FragmentManager.findFragment<Fragment>(paramObj)
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                    return if (fragment == null) create(
                        paramObj.context,
                        logMessage,
                        isCheckEmptyLegs
                    ) else create(fragment, logMessage, isCheckEmptyLegs)
                } else
                    viewModelStoreOwner = null
            }
            val resultOwner = viewModelStoreOwner
                ?: throw RuntimeException("viewModelStoreOwner is null $logMessage")
            return (resultOwner as ViewModelStoreOwner).getViewModel(OptionDetailActivityViewModel::class.java, "") {
                Logger.d("option_OptionDetailActivityViewModel", logMessage)
                val optionDetailActivityViewModel = OptionDetailActivityViewModel()
                // The new instance is bound to the resolved owner, and bindRealTimeViewModels
                // lifts a fragment owner to its activity.
                optionDetailActivityViewModel.bindRealTimeViewModels(resultOwner)
                if (isCheckEmptyLegs) {
                    val legs = optionDetailActivityViewModel.getOptionLegList(false)
                    // Null legs count as empty. The throw then happens only when the app reports
                    // running on an emulator or being in background.
                    if ((legs == null || legs.isEmpty())
                        && (BaseApplication.instance.isEmulator() || BaseApplication.instance.isInBackground())
                    ) {
                        throw RuntimeException("empty legs")
                    }
                }
                optionDetailActivityViewModel
            }
        }
    }

    private var tickerType: String? = null
    var derivativeId: String? = null
        private set

    /**
     * Pushes the new id to the bound ticker subscriber only when it differs from the subscriber's
     * current id. When no subscriber is bound, or it has been cleared, only the field changes.
     */
    var stockTickerId: String? = null
        set(value) {
            field = value
            tickerRealTimeRef?.get()?.let {
                if (it.tickerId.value != value) {
                    it.setTickerId(value)
                }
            }
        }

    /**
     * Both subscribers are held weakly, so every use goes through get() and is skipped when the
     * reference is null or cleared.
     */
    private var tickerRealTimeRef: WeakReference<TickerRealTimeSubscriberViewModel>? = null
    private var optionRealTimeRef: WeakReference<TickerOptionRealTimeSubscriberViewModel>? = null
    private var optionStrategy: OptionStrategyBean? = null

    private var tickerFavoriteViewModel: TickerFavoriteViewModel? = null
    private var dataViewModel: OptionDetailActivityDataViewModel? = null

    var paperId: String? = null
        private set

    /**
     * This strategy name is used by createStrategy and openOrderPage. placeSingleLegOrder picks
     * its own call or put name.
     */
    private val strategyType = "Single"

    /**
     * Set to true each time updateOptionLegList applies a new leg list.
     */
    private val optionLegListUpdateFlag = ObservableData<Boolean>()

    private val tradeServiceLazy = lazy {
        ServiceRegistry.getInstance().getService(TradeService::class.java)
    }

    private val tradeService: TradeService?
        get() = tradeServiceLazy.value

    fun bindTickerFavoriteViewModel(viewModel: TickerFavoriteViewModel?) {
        tickerFavoriteViewModel = viewModel
    }

    fun bindDataViewModel(viewModel: OptionDetailActivityDataViewModel?) {
        dataViewModel = viewModel
    }

    /**
     * Only the first comma-separated part of key_derivative_id is kept, so "123,456" gives "123"
     * and a value without a comma stays whole. With null args the ids keep their old values and
     * the selected option becomes null.
     */
    fun loadArguments(args: Bundle?) {
        var currentOption: TickerOptionBean? = null
        var direction: String? = null
        args?.run {
            getString("key_derivative_id")?.let {
                val split = it.split(",")
                derivativeId = split[0]
            }
            // Assigning through the setter also retargets the bound ticker subscriber.
            stockTickerId = this.getString("key_ticker_id")
            paperId = this.getString("paper_id")
            // This must come after stockTickerId is assigned, because the fallback lookup in
            // loadTickerType uses it.
            loadTickerType(args)

            direction = getString("key_direction")
            val expireDate = getString("key_expire_date")
            val tickerOptionBean = TickerOptionBean()
            derivativeId?.let {
                tickerOptionBean.tickerId = it
            }
            tickerOptionBean.belongTickerId = stockTickerId
            tickerOptionBean.quoteMultiplier = getString("key_quoteMultiplier")
            direction?.let {
                tickerOptionBean.direction = it
            }
            tickerOptionBean.expireDate = expireDate
            currentOption = tickerOptionBean
        }
        dataViewModel?.run {
            exchangeCode = derivativeId.orEmpty()
            symbol = stockTickerId.orEmpty()
            tickerId = paperId
            selectedOption = currentOption
            // An empty key_mainTitle falls back to key_ticker_name. A blank key_subTitle falls
            // back to the option's subTitleDetail, built from the expire date and direction set
            // above.
            titleOverride = args?.getString("key_mainTitle").orEmpty()
            subtitleOverride = args?.getString("key_subTitle").orEmpty()
            defaultTitle = args?.getString("key_ticker_name").orEmpty()
            if (TextUtils.isEmpty(titleOverride)) {
                titleOverride = defaultTitle
            }
            if (subtitleOverride.isBlank()) {
                subtitleOverride = currentOption?.subTitleDetail.orEmpty()
            }

            subscribeTicker()
        }
        tickerFavoriteViewModel?.setTickerSymbol(derivativeId)
        tickerFavoriteViewModel?.refreshFavoriteState()

        // This runs last so that paperId and stockTickerId are already set for its checks.
        loadTradeSupport()
    }

    /**
     * An explicit key_ticker_type wins. Otherwise the type comes from cached ticker data for the
     * underlying, and it stays null when that lookup finds nothing.
     */
    private fun loadTickerType(args: Bundle?) {
        tickerType = args?.getString("key_ticker_type")
        if (tickerType.isNullOrBlank()) {
            stockTickerId?.let {
                tickerType = TickerManager.getInstance()
                    .getTickerData(it)
                    ?.quote?.tickerType
            }
        }
    }

    fun bindRealTimeViewModels(viewModelStoreOwner: ViewModelStoreOwner) {
        // A Fragment owner is replaced by its activity, so these subscribers are shared across the
        // activity even when this view model is scoped to a TickerMarker fragment.
        var viewModelStoreOwner: ViewModelStoreOwner? = viewModelStoreOwner
        if (viewModelStoreOwner is Fragment)
            viewModelStoreOwner = viewModelStoreOwner.activity
        tickerRealTimeRef = viewModelStoreOwner?.getViewModel(
            TickerRealTimeSubscriberViewModel::class.java,
            ""
        ) {
            // The block configures a newly built subscriber with the current underlying id.
            TickerRealTimeSubscriberViewModel().apply {
                setTickerId(stockTickerId)
            }
        }?.toWeakReference()
        optionRealTimeRef = viewModelStoreOwner?.getViewModel(
            TickerOptionRealTimeSubscriberViewModel::class.java,
            ""
        ) {
            // The block seeds a newly built option subscriber from any current strategy, with push
            // turned off.
            TickerOptionRealTimeSubscriberViewModel().apply {
                setTickerId(stockTickerId)
                setStrategy(optionStrategy?.strategy)
                updateOptionLegs(optionStrategy?.optionLegList)
                setPushEnabled(false)
            }
        }?.toWeakReference()
    }

    private var optionTradeApi: OptionTradeApi? = null
    private val supportTradeLiveData = ObservableData<Boolean>()

    /**
     * The support flag is stored as ObservableData and returned through the MutableLiveData type.
     */
    fun getSupportTradeLiveData(): MutableLiveData<Boolean> {
        return supportTradeLiveData
    }

    private fun loadTradeSupport() {
        // When paperId is non-empty by CollectionUtils.isEmpty, trade support is never looked up,
        // so the flag stays unset and no callback is registered.
        if (!CollectionUtils.isEmpty(paperId)) {
            return
        }
        stockTickerId?.run {
            optionTradeApi = tradeService?.getOptionServiceFor(this)
            // The flag is false when there is no trade service or no option API for the
            // underlying.
            supportTradeLiveData.setValue(optionTradeApi?.isOptionEnabled.orElse(false))
            // Registering here lets onOptionStatusChanged and onOptionUpdated change the flag
            // later.
            optionTradeApi?.setOptionCallback(this@OptionDetailActivityViewModel)
        }
    }

    /**
     * Wraps the option in one leg with action 1 and gravity 1, under the "Single" strategy.
     */
    fun setSingleLeg(tickerOptionBean: TickerOptionBean) {
        val arrayList = ArrayList<OptionLeg>()
        arrayList.add(OptionLeg(tickerOptionBean, 1, 1))
        updateOptionLegList("Single", arrayList)
    }

    /**
     * A null strategy or null legs leaves everything unchanged. Otherwise the strategy bean is
     * rebuilt from the legs, the option subscriber receives the same strategy and legs, and the
     * update flag is raised.
     */
    private fun updateOptionLegList(strategy: String?, legs: List<OptionLeg>?) {
        if (legs == null) {
            return
        }
        if (strategy == null) {
            return
        }
        Logger.d(
            "option_OptionStrategyAsyncViewModel",
            "226 updateOptionLegList updateTickerOptionStrategyBean old " + optionStrategy?.strategy + ",new " + strategy
        )
        optionStrategy = OptionStrategyManager.getStrategyByName(strategy).createFromLegs(legs)
        optionRealTimeRef?.get()?.let {
            it.setStrategy(strategy)
            it.updateOptionLegs(legs)
            // If the subscriber still tracks another underlying, it is retargeted to stockTickerId
            // and a refresh is forced with true.
            if (it.getTickerId() != stockTickerId) {
                Logger.d(
                    "option_OptionStrategyAsyncViewModel",
                    "234 updateOptionLegList oldStockTickerId != stockTickerId old " + it.getTickerId() + ",new " + stockTickerId
                )
                it.setTickerId(stockTickerId)
                it.tryRefreshHttpData(true)
            }
        }
        Logger.i("option_OptionStrategyAsyncViewModel", "optionLegListUpdateFlag.value = true")
        optionLegListUpdateFlag.value = true
    }

    /**
     * Returns null when no strategy has been set or the strategy has no leg list.
     */
    fun getOptionLegList(isFixTickerRealTime: Boolean): MutableList<OptionLeg>? {
        if (optionStrategy?.optionLegList == null) {
            return null
        }
        // When requested, the subscriber's fixOptionLegs runs on the leg list before it is
        // returned.
        if (isFixTickerRealTime) {
            optionRealTimeRef?.get()?.fixOptionLegs(optionStrategy!!.optionLegList)
        }
        return optionStrategy!!.optionLegList
    }

    /**
     * Does nothing when the ticker subscriber is gone or its merged live data is null.
     */
    fun observeTickerData(
        lifecycleOwner: LifecycleOwner,
        observer: SafeObserver<TickerQuote>
    ) {
        tickerRealTimeRef?.get()?.apply {
            mergedLive?.observe(lifecycleOwner, observer)
        }
    }

    /**
     * Does nothing when the option subscriber is gone or its legs-updated live data is null.
     */
    fun observeOptionData(
        lifecycleOwner: LifecycleOwner,
        observer: SafeObserver<Boolean>
    ) {
        optionRealTimeRef?.get()?.apply {
            legsUpdatedLiveData?.observe(lifecycleOwner, observer)
        }
    }

    /**
     * isValidTicker is passed through as the fix flag. The legs may be null when no strategy has
     * been set yet.
     */
    fun createStrategy(isValidTicker: Boolean): OptionStrategyBean {
        return OptionStrategyManager.getStrategyByName(strategyType)
            .createFromLegs(getOptionLegList(isValidTicker))
    }

    /**
     * Builds the same one-leg shape as setSingleLeg from the data view model's primary derivative,
     * and returns null when there is none.
     */
    fun buildOptionLeg(): OptionLeg? {
        val option = dataViewModel?.primaryDerivative ?: return null
        val optionLeg = OptionLeg()
        optionLeg.tickerOptionBean = option
        optionLeg.action = 1
        optionLeg.gravity = 1
        return optionLeg
    }

    /**
     * Returns without effect when there is no primary derivative, derivativeActive is null, or
     * there is no option trade API. The price is the first ask price, or an empty string when
     * there is no ask.
     */
    fun placeSingleLegOrder(context: Context, direction: String?) {
        val option = dataViewModel?.primaryDerivative ?: return
        val optionTickerType = dataViewModel?.detailInfo?.tickerType
        val derivativeActive = dataViewModel?.detailModel?.derivativeActive ?: return

        val price = option.askList?.getOrNull(0)?.price ?: ""
        val trade = optionTradeApi ?: return
        // Both trade support and an active derivative are required. Otherwise nothing is shown.
        if (supportTradeLiveData.value == true && derivativeActive) {
            trade.showOptionPosition(context, stockTickerId, false, object : OptionPageController {
                override fun onTabSelected(tabType: Int) {
                    val leg = OptionLeg()
                    leg.tickerOptionBean = option
                    leg.action = 1
                    leg.gravity = 1

                    val legs = arrayListOf(leg)
                    // The direction match ignores case, so "Call" gives SingleLongCalls. Any other
                    // value, including null, gives SingleLongPuts.
                    val strategyType = if ("call".equals(option.direction, true)) "SingleLongCalls" else "SingleLongPuts"
                    trade.openOptionOrderWithLegs(
                        context,
                        tabType,
                        stockTickerId,
                        optionTickerType,
                        strategyType,
                        1,
                        price,
                        legs
                    )
                }

                override fun onShow() {}

                override fun onHide() {}
            })
        }
    }

    /**
     * postValue is used rather than setValue, so these callbacks can arrive on any thread.
     */
    override fun onOptionStatusChanged(isSupport: Boolean, isPopOrderWindow: Boolean) {
        supportTradeLiveData.postValue(isSupport)
    }

    /**
     * Any option update clears support until a later status change sets it again.
     */
    override fun onOptionUpdated() {
        supportTradeLiveData.postValue(false)
    }

    /**
     * A missing support flag or a missing derivativeActive counts as false, and then no dialog is
     * shown.
     */
    fun placeOrder(context: Context) {
        val supportOption = supportTradeLiveData.value.orElse(false)
        val optionActive =
            dataViewModel?.detailModel?.derivativeActive.orElse(false)
        if (supportOption && optionActive) {
            optionTradeApi?.showOptionOrderDialog(context, stockTickerId, object : OptionPageController {
                override fun onTabSelected(tabType: Int) {
                    tradeService?.getTickerServiceFor(stockTickerId)?.showTip(context, tabType, stockTickerId)
                }

                override fun onShow() {}

                override fun onHide() {}
            }, false, false)
        }
    }

    /**
     * Opens the "alert.edit" route with the underlying id, empty when null, and the primary
     * derivative's id.
     */
    fun openAlertEdit(context: Context) {
        val option = dataViewModel?.primaryDerivative ?: return
        val params = HashMap<String, String>()
        params["ticker_id"] = stockTickerId.orEmpty()
        params["option_id"] = option.tickerId
        JumpRouter.jump(context, "alert.edit", params)
    }

    /**
     * Needs both detail info and a primary derivative. Without a LoginService nothing happens. A
     * user who is not logged in gets an account refresh instead of the notes editor.
     */
    fun shareOption(context: Context) {
        val detail = dataViewModel?.detailInfo ?: return
        val option = dataViewModel?.primaryDerivative ?: return

        val loginService = ServiceRegistry.getInstance()
            .getService(LoginService::class.java)
        if (loginService == null) return
        if (loginService.isLoggedIn()) {
            ServiceRegistry.getInstance().getService(ShareService::class.java)?.run {
                openNotesEdit(
                    context,
                    detail.disExchangeCode, option.symbol, option.tickerId,
                    option.title, option.subTitleDetail, detail.name,
                    "7", 2,
                    option.close, option.change, option.changeRatio
                )
            }
        } else {
            loginService.refreshAccount()
        }
    }

    /**
     * Passes the current leg list without the subscriber fix-up, so it may be null, together with
     * the "Single" strategy name.
     */
    fun openOrderPage(context: OptionDetailActivity) {
        ServiceRegistry.getInstance().getService(TradeService::class.java)
            ?.openOptionStrategy(
                context,
                "",
                stockTickerId,
                strategyType,
                getOptionLegList(false),
                -1
            )
    }
}
