/*
 * Connects one option ticker's screens to the broker layer: it works out whether option trading is
 * available for that ticker, shows option order screens, and drives the chart order helper.
 * refreshAccounts combines the account list, the login state and the permission cache for
 * mTickerId into a (control, isUserTrigger) pair. It posts that pair on the main looper to every
 * registered OptionTradeCallback, and its own tradeCallback uses it to keep or drop the chart
 * helper. Most screen-opening methods log an event first. They then wrap their arguments in a
 * nested TokenCallback and call TradeTokenGuard.verifyToken, and only that callback's onSuccess
 * opens the screen.
 */
package com.talvidor.library.broker.talvidor.option.cache

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.alibaba.fastjson.JSON
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager
import com.talvidor.commonmodule.trade.api.TradeDataCallback
import com.talvidor.commonmodule.trade.listener.TradeStateListener
import com.talvidor.commonmodule.trade.model.BrokerAccount
import com.talvidor.commonmodule.trade.model.ChartTradeOrder
import com.talvidor.commonmodule.trade.model.ChartTradePosition
import com.talvidor.commonmodule.trade.tickerapi.data.TickerItemListener
import com.talvidor.commonmodule.trade.tickerapi.option.OptionLayoutCallback
import com.talvidor.commonmodule.trade.tickerapi.option.OptionPageController
import com.talvidor.commonmodule.trade.tickerapi.option.OptionTradeApi
import com.talvidor.commonmodule.trade.tickerapi.option.OptionTradeCallback
import com.talvidor.commonmodule.trade.tickerapi.option.chart.OptionChartListener
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.ui.dialog.showAlertDialogWithDefaults
import com.talvidor.core.utils.AccountUtils
import com.talvidor.core.utils.CallbackList
import com.talvidor.financechats.v3.listener.OrderActionListener
import com.talvidor.library.broker.common.agreement.AgreementBizType
import com.talvidor.library.broker.common.agreement.AgreementManager
import com.talvidor.library.broker.common.home.activity.TradeAccountActivity
import com.talvidor.library.broker.talvidor.option.OptionLegHelper
import com.talvidor.library.broker.talvidor.option.OptionOrderLauncher
import com.talvidor.library.broker.talvidor.option.chart.order.OptionChartCancelOrderHelper
import com.talvidor.library.broker.talvidor.option.chart.order.OptionChartOrderHelper
import com.talvidor.library.broker.talvidor.option.chart.order.OptionChartOrderModifyHelper
import com.talvidor.library.broker.talvidor.option.chart.order.OptionChartTradeLayout
import com.talvidor.library.broker.talvidor.option.manager.OptionTradeListener
import com.talvidor.library.trade.R
import com.talvidor.library.trade.framework.annotation.ScopedTypeAnnotation
import com.talvidor.library.trade.framework.tracking.TradeEventTracker
import com.talvidor.library.trade.framework.common.EventType
import com.talvidor.library.trade.framework.common.TradePage
import com.talvidor.library.trade.mananger.BrokerPermissionManager
import com.talvidor.library.trade.mananger.TradeTokenGuard
import com.talvidor.library.trade.mananger.TradeTokenGuard.TokenCallback
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.library.trade.mananger.cache.TickerTradeCache
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo

@ScopedTypeAnnotation(TradePage.OptionTickerTradeManager)
class OptionTradeManager(private val mTickerId: String) : OptionTradeApi {
    /**
     * Created only in initChartOrderHelper. It is set back to null by tradeCallback when control
     * is false, or when no option account is selected while it is missing or disabled. The next
     * call that needs it then builds a fresh one.
     */
    private var mChartOrderHelper: OptionChartOrderHelper? = null
    /**
     * Each dispatch goes through this handler, so callbacks run later on the main thread, even
     * when the dispatch is called on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private val callbacks = CallbackList<OptionTradeCallback>()

    /**
     * Registered in init and removed in clearOptionCache. Each time the account manager reports
     * onFinished, the option status is recomputed through refreshAccounts.
     */
    private val accountListener: TradeStateListener = object : TradeStateListener {
        override fun onFeatureChanged2(feature: String?) {}
        override fun onFinished() {
            refreshAccounts()
        }
    }

    /**
     * Added to callbacks by initChartOrderHelper, so it gets the same status pairs as outside
     * callbacks. On control false, the helper's broker id is reset to -1 and the helper is
     * dropped. On control true, an enabled helper is left as it is.
     */
    private val tradeCallback: OptionTradeCallback = object : OptionTradeCallback {
        override fun onOptionUpdated() {}
        override fun onOptionStatusChanged(control: Boolean, isUserTrigger: Boolean) {
            if (!control) {
                mChartOrderHelper?.setBrokerId(-1)
                mChartOrderHelper = null
                return
            }
            // Runs when the helper is missing or disabled. With a selected option account, the
            // helper's broker id is set from that account, but only if the helper exists. Without
            // one, the helper is reset and dropped. A null helper stays null in both branches,
            // because ?. skips the call.
            if (mChartOrderHelper == null || !mChartOrderHelper!!.enabled) {
                val selected = TradeAccountDataManager.getInstance().optionAccount
                if (selected != null) {
                    mChartOrderHelper?.setBrokerId(selected.brokerId)
                } else {
                    mChartOrderHelper?.setBrokerId(-1)
                    mChartOrderHelper = null
                }
            }
        }
    }

    init {
        // Runs at construction, so account updates recompute the status even before any callback
        // is set. clearOptionCache must be called to undo it.
        TradeAccountDataManager.getInstance().addListener(accountListener)
    }

    override fun isOptionEnabled(): Boolean {
        // A null permission entry or a null broker list gives false, because the chain ends in ==
        // true. For example, entries [{broker 1, false}, {broker 2, true}] give true.
        val perms = OptionPermissionCache.instance.applyOptionPermission(mTickerId)
        return perms?.brokerEnableTrades?.any { it.optionCanTrade } == true
    }

    /**
     * Computes the status pair and dispatches it. The pair is never dispatched directly on a
     * failed permission load; only onOptionUpdated is sent then.
     */
    private fun refreshAccounts() {
        val accounts = TradeAccountDataManager.getInstance().allAccounts
        // Null entries and accounts that do not support option trading are dropped. The result is
        // captured now and used later inside the permission callback, not re-read there.
        val filtered = accounts?.filter { it?.isSupportOptionTrade == true }
        // The permission query is skipped only when the user is logged in and has no supporting
        // account. In that case the pair is (false, false). When logged out, the query runs even
        // with an empty list.
        if (AccountUtils.checkLoggedIn(false) && filtered.isNullOrEmpty()) {
            dispatchStatus(false, false)
            return
        }
        OptionPermissionCache.instance.queryPermission(
            BaseApplication.instance,
            mTickerId,
            false,
            object : BrokerPermissionManager.PermissionCallback {
                override fun onPermissionsLoaded(cache: TickerTradeCache?) {
                    // Logged-out branch. control is true when any current account's broker is
                    // enabled for options in the loaded cache; isSupportOptionTrade is not checked
                    // here, and isUserTrigger is always true.
                    if (!AccountUtils.checkLoggedIn(false)) {
                        val anyEnabled = TradeAccountDataManager.getInstance().allAccounts?.any { acc ->
                            cache?.brokerEnableTrades?.any { it.brokerId == acc.brokerId && it.optionCanTrade } == true
                        } == true
                        dispatchStatus(anyEnabled, true)
                        return
                    }

                    // Logged-in branch. Only the supporting accounts captured before the query are
                    // checked against the cache, by matching brokerId with optionCanTrade set.
                    val validAccounts = filtered?.filter { acc ->
                        cache?.brokerEnableTrades?.any { it.brokerId == acc.brokerId && it.optionCanTrade } == true
                    }

                    // Example: one valid account with isOpenOptionTrade true gives (true, false).
                    // If no valid account has it, the pair is (true, true). No valid account gives
                    // (false, false).
                    if (validAccounts.isNullOrEmpty()) {
                        dispatchStatus(false, false)
                    } else {
                        val hasOpenOptionAccount = validAccounts.any { it.isOpenOptionTrade }
                        dispatchStatus(true, !hasOpenOptionAccount)
                    }
                }

                override fun onLoadFailed(msg: String?) {
                    // Only onOptionUpdated is sent on failure. tradeCallback ignores that call, so
                    // the chart helper keeps its current state.
                    dispatchLoaded()
                }
            })
    }

    private fun dispatchLoaded() {
        // Each callback gets its own posted runnable, and null entries are skipped inside the
        // runnable.
        callbacks.forEach { cb -> mainHandler.post { cb?.onOptionUpdated() } }
    }

    private fun dispatchStatus(control: Boolean, isUserTrigger: Boolean) {
        // Each registered callback, including tradeCallback once added, gets the same pair.
        callbacks.forEach { cb -> mainHandler.post { cb?.onOptionStatusChanged(control, isUserTrigger) } }
    }

    // Views fed by key (BaseOptionTradeDataView): the main option's id, and the data and listeners
    // kept under a ticker id or an event code. A new main id is told under "code_main_option_id_changed".
    private val dataByKey = HashMap<String?, Any?>()
    /**
     * Listener lists per key. A key may be null, and registerListener adds a listener only once
     * per key.
     */
    private val keyListeners = HashMap<String?, MutableList<OptionTradeListener>>()

    var mainOptionTickerId: String? = null
        set(value) {
            field = value
            // The list is copied before iterating, so a listener that registers or changes the
            // list during notification does not disturb this loop.
            keyListeners["code_main_option_id_changed"]?.toList()?.forEach { it.onTickerEvent("code_main_option_id_changed") }
        }

    fun registerListener(key: String?, listener: OptionTradeListener) {
        // The list for a key is created on first registration. Duplicates are found with equals,
        // so the same listener object under the same key is stored once.
        val listeners = keyListeners.getOrPut(key) { ArrayList() }
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    /**
     * Returns null for any key that has no entry.
     */
    fun getDataByKey(key: String?): Any? = dataByKey[key]

    override fun showOptionOrderDialog(
        context: Context,
        tickerId: String,
        pageController: OptionPageController?,
        checkPermission: Boolean,
        openPlaceOrderModel: Boolean
    ) {
        // The third argument is fixed to true here. showOptionPosition forwards its own
        // needRequest there and fixes the two flags after it to false.
        OptionOrderJumpUtils.jumpToOrder(
            context,
            tickerId,
            true,
            checkPermission,
            openPlaceOrderModel,
            pageController
        )
    }

    override fun setOptionCallback(callback: OptionTradeCallback) {
        // Adding a callback always starts a new refresh. The resulting status is then posted to
        // every callback already registered, not only the new one.
        callbacks.add(callback)
        refreshAccounts()
    }

    override fun showOptionPosition(context: Context, tickerId: String, needRequest: Boolean, pageController: OptionPageController?) {
        OptionOrderJumpUtils.jumpToOrder(context, tickerId, needRequest, false, false, pageController)
    }

    override fun openOptionOrder(
        context: Context,
        brokerId: Int,
        tickerId: String,
        tickerName: String?,
        quantity: Int,
        optionLegs: List<OptionLeg?>?,
        defaultSize: Int
    ) {
        // Only logs and verifies the token. No broker or strategy checks are made before the
        // simple order screen opens.
        TradeEventTracker.trackEvent(
            this,
            EventType.Event,
            "jumpToPlaceOptionActivitySimpleModel, quantity:$quantity, brokerId:$brokerId, optionLegs:${JSON.toJSONString(optionLegs)}"
        )

        TradeTokenGuard.verifyToken(
            context,
            PlaceSimpleModelCallback(
                brokerId,
                optionLegs,
                context,
                tickerId,
                tickerName,
                quantity,
                defaultSize
            )
        )
    }

    override fun openOptionOrderWithLegs(
        context: Context,
        brokerId: Int,
        tickerId: String,
        tickerName: String?,
        strategy: String?,
        quantity: Int,
        limitPrice: String,
        optionLegs: List<OptionLeg?>?
    ) {
        // First gate: the broker passes none of the four broker checks, and the order is
        // multi-leg. Multi-leg means the strategy is not single-leg or there is more than one leg.
        // For example, a single-leg strategy with two legs is blocked, and a single-leg strategy
        // with one leg passes. Null legs count as zero.
        if (!TradeHelper.isSupportedBrokerId(brokerId) &&
            !TradeHelper.isBroker9Id(brokerId) &&
            !TradeHelper.isSingaporeBrokerId(brokerId) &&
            !TradeHelper.isAuBrokerIdEnabled(brokerId) &&
            (!OptionStrategyManager.isSingleLeg(strategy) || orElse(optionLegs?.size, 0) > 1)
        ) {
            context.showAlertDialogWithDefaults(
                "",
                context.getString(R.string.Options_Avail_Ability_1001),
                cancelTxt = ""
            )
            return
        }

        // Second gate: for Broker9, Singapore or AU brokers, only single-leg and covered-stock
        // strategies pass. A two-leg spread, for example, shows the same alert.
        if ((TradeHelper.isBroker9Id(brokerId) || TradeHelper.isSingaporeBrokerId(brokerId) || TradeHelper.isAuBrokerIdEnabled(brokerId)) &&
            !OptionStrategyManager.isSingleLeg(strategy) &&
            !OptionStrategyManager.isCoveredStock(strategy)
        ) {
            context.showAlertDialogWithDefaults(
                "",
                context.getString(R.string.Options_Avail_Ability_1001),
                cancelTxt = ""
            )
            return
        }

        // Third gate: the same brokers cannot use covered-stock strategies on a cash account. The
        // account is looked up by brokerId, and the result is handed to isCashAccount as it is.
        // The next line is reached only after all three gates pass.
        if ((TradeHelper.isBroker9Id(brokerId) || TradeHelper.isSingaporeBrokerId(brokerId) || TradeHelper.isAuBrokerIdEnabled(brokerId)) &&
            TradeHelper.isCashAccount(TradeAccountDataManager.getInstance().getAccountByBrokerId(brokerId)) &&
            OptionStrategyManager.isCoveredStock(strategy)
        ) {
            context.showAlertDialogWithDefaults(
                "",
                context.getString(R.string.Options_Avail_Ability_1001),
                cancelTxt = ""
            )
            return
        }

        TradeEventTracker.trackEvent(
            this,
            EventType.Error,
            "jumpToPlaceOptionActivityNoRiskDialog, quantity:$quantity, limitPrice:$limitPrice, strategy:$strategy, brokerId:$brokerId, optionLegs:${JSON.toJSONString(optionLegs)}"
        )

        TradeTokenGuard.verifyToken(
            context,
            PlaceOptionNoRiskCallback(
                brokerId,
                strategy,
                optionLegs,
                context,
                tickerId,
                tickerName,
                quantity,
                limitPrice
            )
        )
    }

    override fun openOptionSpread(
        context: Context,
        brokerId: Int,
        tickerId: String,
        tickerName: String?,
        strategyType: String?,
        strategy: String?,
        positionLegs: List<OptionLeg?>?,
        orderLegs: List<OptionLeg?>?,
        tickerType: String?,
        cara: String?
    ) {
        // Opens the leg-in order screen with no broker or strategy gate. Position legs and order
        // legs are passed on as separate lists.
        TradeEventTracker.trackEvent(
            this,
            EventType.Error,
            "jumpToPlaceLegInOrderActivity, strategy:$strategy, brokerId:$brokerId, legInPositionLegList:${JSON.toJSONString(positionLegs)}, legInOrderOptionLegList:${JSON.toJSONString(orderLegs)}"
        )

        TradeTokenGuard.verifyToken(
            context,
            PlaceLegInOrderCallback(
                brokerId,
                context,
                tickerId,
                tickerName,
                strategyType,
                strategy,
                positionLegs,
                orderLegs,
                tickerType,
                cara
            )
        )
    }

    override fun openOptionChain(
        context: Context?,
        symbolName: String?,
        logoUrl: String?,
        tickerId: String?,
        accountInfo: BrokerAccount?,
        quantity: String?,
        orderSide: String?,
        strategyName: String?,
        limitPrice: String?,
        capital: String?,
        isAdvanced: Boolean,
        netFlowLegs: ArrayList<OptionLeg>?,
        selectedLegs: ArrayList<OptionLeg>?,
        openBottomSheetType: Int
    ) {
        TradeEventTracker.trackEvent(
            this,
            EventType.Error,
            "jumpToPlaceOptionDiscoverOrderActivity, strategy:$strategyName, brokerId:${accountInfo?.brokerId}"
        )

        // isAdvanced is passed into the callback's isCovered field. There it chooses between the
        // covered-stock discover screen and the plain discover screen.
        TradeTokenGuard.verifyToken(
            context,
            PlaceDiscoverOrderCallback(
                accountInfo,
                isAdvanced,
                context,
                symbolName,
                logoUrl,
                tickerId,
                quantity,
                orderSide,
                strategyName,
                netFlowLegs,
                selectedLegs,
                capital,
                openBottomSheetType,
                limitPrice
            )
        )
    }

    override fun openOptionStrategy(
        context: Context?,
        brokerId: Int,
        symbolName: String?,
        logoUrl: String?,
        tickerId: String?,
        limitPrice: String?,
        quantity: String?,
        orderSide: String?,
        optionLegs: ArrayList<OptionLeg>?,
        netFlowLegs: ArrayList<OptionLeg>?,
        openBottomSheetType: Int
    ) {
        // Unlike the other order paths, the rolling order passes brokerId straight through. No
        // account is looked up here or in its callback.
        TradeEventTracker.trackEvent(
            this,
            EventType.Error,
            "jumpToPlaceRollingOrderActivity brokerId: $brokerId"
        )

        TradeTokenGuard.verifyToken(
            context,
            PlaceRollingOrderCallback(
                context,
                symbolName,
                logoUrl,
                tickerId,
                brokerId,
                limitPrice,
                orderSide,
                quantity,
                optionLegs,
                netFlowLegs,
                openBottomSheetType
            )
        )
    }

    override fun openOptionTrade(context: Context) {
        TradeEventTracker.trackEvent(this, EventType.Click, "onOpenItemClick")
        // If a login service is found and the user is not logged in, the flow stops after
        // refreshAccount. If no service is found, the flow carries on as if logged in.
        val loginService = ServiceRegistry.getInstance().getService(LoginService::class.java)
        if (loginService != null && !loginService.isLoggedIn()) {
            loginService.refreshAccount()
            return
        }

        val accounts = TradeAccountDataManager.getInstance().allAccounts
        // An account is eligible when it supports option trading and the cached permission for
        // mTickerId enables its broker. The cache is read again for each account.
        val eligible = accounts?.filter { account ->
            account.isSupportOptionTrade &&
                OptionPermissionCache.instance.applyOptionPermission(mTickerId)
                    ?.brokerEnableTrades
                    ?.any { it.brokerId == account.brokerId && it.optionCanTrade } == true
        }

        // An active eligible account takes priority and opens the option account flow. Otherwise
        // the first eligible account opens TradeAccountActivity. An empty or null list does
        // nothing.
        val activeAccount = eligible?.firstOrNull { it.isActive }
        if (activeAccount != null) {
            OptionOrderJumpUtils.openOptionAccount(context, activeAccount)
        } else if (eligible != null) {
            eligible.firstOrNull()?.let { TradeAccountActivity.start(context, it, null) }
        }
    }

    override fun resetOption() {
        TradeEventTracker.trackEvent(this, EventType.Event, "onVisible")
        // Only asks the account manager to refresh. A status update follows only through
        // accountListener's onFinished.
        TradeAccountDataManager.getInstance().refreshData()
    }

    override fun clearOptionCache() {
        TradeEventTracker.trackEvent(this, EventType.Event, "onDestroy")
        // Only unregisters the account listener. Registered callbacks, the chart helper and the
        // keyed listeners are kept.
        TradeAccountDataManager.getInstance().removeListener(accountListener)
    }

    override fun showLegDetail(
        context: Context,
        optionLeg: OptionLeg,
        tickerType: String,
        callback: OptionLayoutCallback
    ) {
        TradeEventTracker.trackEvent(this, EventType.Event, "createTradeLayout")
        // Without a selected option account, nothing happens and the layout callback is never
        // called.
        val account = TradeAccountDataManager.getInstance().optionAccount ?: return
        TradeTokenGuard.verifyToken(
            context,
            CreateTradeLayoutCallback(context, account, optionLeg, tickerType, callback)
        )
    }

    override fun hasOptionData(): Boolean {
        if (!isOptionEnabled()) {
            return false
        }
        // True only when the ticker's permissions allow options and an option account is selected.
        return TradeAccountDataManager.getInstance().optionAccount != null
    }

    fun showChartOrder(brokerId: Int) {
        // initChartOrderHelper may queue a status dispatch. Enabling the helper now means a later
        // control=true pair leaves it alone. A later control=false pair still drops it.
        initChartOrderHelper()
        mChartOrderHelper!!.enabled = true
        mChartOrderHelper!!.setBrokerId(brokerId)
    }

    fun hideChartLoading() {
        // Only flips the helper's enabled flag, and does nothing when no helper exists.
        mChartOrderHelper?.enabled = false
    }

    fun showChartLoading() {
        mChartOrderHelper?.enabled = true
    }

    override fun bindChartListener(optionTickerId: String, listener: OptionChartListener) {
        // The helper is created if needed. The status is refreshed only while the helper is
        // disabled.
        initChartOrderHelper()
        mChartOrderHelper!!.registerListener(optionTickerId, listener)
        if (!mChartOrderHelper!!.enabled) {
            refreshAccounts()
        }
    }

    override fun unbindChartListener(id: String?, listener: OptionChartListener) {
        // A null id returns before the helper is created, but any other id creates it just to
        // unregister.
        if (id == null) return
        initChartOrderHelper()
        mChartOrderHelper!!.unRegisterListener(id, listener)
    }

    override fun setOptionListener(listener: TradeDataCallback) {
        initChartOrderHelper()
        mChartOrderHelper!!.addOrderListener(listener)
        // Same pattern as bindChartListener: register on the helper, then refresh only when the
        // helper is disabled.
        if (!mChartOrderHelper!!.enabled) {
            refreshAccounts()
        }
    }

    override fun removeOptionListener(listener: TradeDataCallback) {
        initChartOrderHelper()
        mChartOrderHelper!!.removeOrderListener(listener)
    }

    override fun showOptionInfo(context: Context, position: ChartTradePosition) {
        TradeEventTracker.trackEvent(this, EventType.Event, "jumpToClosePositionActivity, position:${JSON.toJSONString(position)}")
        // The account comes from the position's brokerId. If none is found, the method returns
        // silently after logging.
        val account = TradeAccountDataManager.getInstance().getAccountByBrokerId(position.brokerId) ?: return
        TradeTokenGuard.verifyToken(context, ClosePositionCallback(context, account, position))
    }

    override fun showOptionItem(context: Context, order: ChartTradeOrder) {
        TradeEventTracker.trackEvent(this, EventType.Event, "jumpToModifyActivity, order:${JSON.toJSONString(order)}")
        val account = TradeAccountDataManager.getInstance().getAccountByBrokerId(order.brokerId) ?: return
        TradeTokenGuard.verifyToken(context, ModifyOrderCallback(context, account, order))
    }

    override fun showOptionList(context: Context?, orders: List<ChartTradeOrder?>?) {
        // An empty or null list returns before anything is logged.
        if (orders.isNullOrEmpty()) {
            return
        }
        TradeEventTracker.trackEvent(this, EventType.Event, "jumpToModifyRelatedActivity, order:${JSON.toJSONString(orders)}")
        // The account is chosen from the first order's broker only. A null first order or a null
        // brokerId becomes -1 for the lookup.
        val account = TradeAccountDataManager.getInstance()
            .getAccountByBrokerId(orElse(orders.firstOrNull()?.brokerId, -1)) ?: return
        TradeTokenGuard.verifyToken(context, ModifyRelatedOrdersCallback(orders, context, account))
    }

    override fun showOptionChart(context: Context, order: ChartTradeOrder, newPrice: String, listener: OrderActionListener) {
        TradeEventTracker.trackEvent(
            this,
            EventType.Event,
            "requestModifyOrder, newPrice:$newPrice, order:${JSON.toJSONString(order)}"
        )
        // The manager passes itself in, so the price can be formatted through formatSymbol once
        // the token is confirmed.
        TradeTokenGuard.verifyToken(
            context,
            ModifyPriceCallback(context, order, this, newPrice, listener)
        )
    }

    override fun showOptionItemWithListener(context: Context?, order: ChartTradeOrder?, listener: TickerItemListener?) {
        TradeEventTracker.trackEvent(this, EventType.Event, "requestCancelOrder, order:${JSON.toJSONString(order)}")
        // No account lookup is made, and a null order or listener is passed through to the cancel
        // helper.
        TradeTokenGuard.verifyToken(context, CancelOrderCallback(context, order, listener))
    }

    override fun formatSymbol(price: String): String {
        // May create the helper just to format the text, which also registers tradeCallback and
        // starts a refresh.
        initChartOrderHelper()
        return mChartOrderHelper!!.getOrderDescription(price)
    }

    override fun refreshOptionView(context: Context) {
        val account = TradeAccountDataManager.getInstance().optionAccount ?: return
        val bizTypes: MutableList<AgreementBizType> = ArrayList()
        // The order agreement is requested only for an account that is both active and open for
        // options. Otherwise checkAgreement still runs with an empty list.
        if (account.isActive && account.isOpenOptionTrade) {
            bizTypes.add(AgreementBizType.WB_OPTION_ORDER)
        }
        AgreementManager.getInstance().checkAgreement(context, account.brokerId, bizTypes, null)
    }

    override fun getOptionTitle(context: Context): String {
        // Order of checks: logged out gives the sign-up string. A selected option account gives
        // Trade_Alert_Plc_1001. With no selected account, an active broker that supports options
        // also gives it. Anything else gives GRZX_Help_63_1007.
        if (!AccountUtils.checkLoggedIn(false)) {
            return context.getString(R.string.Account_Sign_up_1033)
        }
        return if (TradeAccountDataManager.getInstance().optionAccount == null) {
            val accounts = TradeAccountDataManager.getInstance().activeBrokerList
            if (accounts.any { it.isSupportOptionTrade }) {
                // an account is open but options trading is not enabled yet
                context.getString(R.string.Trade_Alert_Plc_1001)
            } else {
                context.getString(R.string.GRZX_Help_63_1007)
            }
        } else {
            context.getString(R.string.Trade_Alert_Plc_1001)
        }
    }

    private fun initChartOrderHelper() {
        // The helper is assigned before setOptionCallback runs. Because dispatches are posted,
        // tradeCallback always finds the new helper when the refresh result arrives.
        if (mChartOrderHelper == null) {
            mChartOrderHelper = OptionChartOrderHelper(mTickerId)
            setOptionCallback(tradeCallback)
        }
    }

    /**
     * Token callback for the simple order path. It keeps every argument of openOptionOrder until
     * the token is confirmed.
     */
    class PlaceSimpleModelCallback(
        private val brokerId: Int,
        private val optionLegs: List<OptionLeg?>?,
        private val context: Context,
        private val tickerId: String,
        private val tickerName: String?,
        private val quantity: Int,
        private val flag: Int
    ) : TokenCallback {
        override fun onSuccess() {
            TradeEventTracker.trackEvent(this, EventType.Event, "jumpToPlaceOptionActivitySimpleModel, onSuccess")
            // The account is looked up only at success time and is passed on even when null.
            val account = TradeAccountDataManager.getInstance().getAccountByBrokerId(brokerId)
            val strategy = OptionStrategyManager.getStrategyByName("Single")
            // The strategy name is always "Single" and the limit price is empty. The side is BUY
            // only when the leg summary equals "BUY", ignoring case; otherwise it is SELL.
            OptionOrderLauncher.openSimpleOptionOrder(
                context,
                tickerId,
                tickerName,
                account,
                "Single",
                quantity,
                "",
                if ("BUY".equals(strategy.getLegSummary(optionLegs), true)) "BUY" else "SELL",
                optionLegs,
                true,
                flag
            )
        }

        override fun onFailure() {
            // A failed token check only logs the event; no screen is opened.
            TradeEventTracker.trackEvent(this, EventType.Event, "jumpToPlaceOptionActivitySimpleModel, cancel input pwd")
        }
    }

    /**
     * Token callback for openOptionOrderWithLegs. It repeats the broker lookup at success time,
     * because the account may have changed since the gates ran.
     */
    class PlaceOptionNoRiskCallback(
        private val brokerId: Int,
        private val strategy: String?,
        private val optionLegs: List<OptionLeg?>?,
        private val context: Context,
        private val tickerId: String,
        private val tickerName: String?,
        private val quantity: Int,
        private val limitPrice: String
    ) : TokenCallback {
        override fun onSuccess() {
            TradeEventTracker.trackEvent(this, EventType.Error, "jumpToPlaceOptionActivityNoRiskDialog onSuccess")
            val account = TradeAccountDataManager.getInstance().getAccountByBrokerId(brokerId)
            // A missing account is logged and the order screen is not opened.
            if (account == null) {
                TradeEventTracker.trackEvent(this, EventType.Error, "jumpToPlaceOptionActivity accountInfo is null, brokerId:$brokerId")
                return
            }
            var side: String
            // For Broker9, Singapore and AU brokers with a covered-stock strategy, the side comes
            // from the resolved strategy. "CoveredCalls" gives BUY and anything else gives SELL;
            // this name check is exact and case-sensitive. The same side is passed to
            // applyLegSide with the legs before the order opens.
            if ((TradeHelper.isSingaporeBrokerId(brokerId) || TradeHelper.isBroker9Id(brokerId) || TradeHelper.isAuBrokerIdEnabled(brokerId)) &&
                OptionStrategyManager.isCoveredStock(OptionStrategyManager.getStrategyByName(strategy).name)
            ) {
                // resolveStrategy is called again in each branch. The first result is used only
                // for the name check; a second call receives applyLegSide.
                if (!OptionStrategyManager.resolveStrategy(strategy, optionLegs).name.equals("CoveredCalls")) {
                    OptionStrategyManager.resolveStrategy(strategy, optionLegs).applyLegSide(optionLegs, "SELL")
                    side = "SELL"
                } else {
                    OptionStrategyManager.resolveStrategy(strategy, optionLegs).applyLegSide(optionLegs, "BUY")
                    side = "BUY"
                }
            } else {
                // In all other cases the side is BUY only when getLegSummary returns "BUY", ignoring
                // case. Any other result, including null, gives SELL.
                side = if ("BUY".equals(OptionStrategyManager.getStrategyByName(strategy).getLegSummary(optionLegs), true)) {
                    "BUY"
                } else {
                    "SELL"
                }
            }

            // Unlike the simple path, this passes the caller's strategy and limit price, with
            // false and -1 as the last two arguments.
            OptionOrderLauncher.openSimpleOptionOrder(
                context,
                tickerId,
                tickerName,
                account,
                strategy,
                quantity,
                limitPrice,
                side,
                optionLegs,
                false,
                -1
            )
        }

        override fun onFailure() {
            TradeEventTracker.trackEvent(this, EventType.Event, "jumpToPlaceOptionActivityNoRiskDialog, cancel input pwd")
        }
    }

    /**
     * Token callback for openOptionSpread. It carries the position legs and order legs unchanged
     * to the leg-in order screen.
     */
    class PlaceLegInOrderCallback(
        private val brokerId: Int,
        private val context: Context,
        private val tickerId: String,
        private val tickerName: String?,
        private val strategyType: String?,
        private val strategy: String?,
        private val positionLegs: List<OptionLeg?>?,
        private val orderLegs: List<OptionLeg?>?,
        private val tickerType: String?,
        private val cara: String?
    ) : TokenCallback {
        override fun onSuccess() {
            TradeEventTracker.trackEvent(this, EventType.Error, "jumpToPlaceLegInOrderActivity onSuccess")
            // The account is resolved at success time, and a null account stops the flow after
            // logging.
            val account = TradeAccountDataManager.getInstance().getAccountByBrokerId(brokerId)
            if (account == null) {
                TradeEventTracker.trackEvent(this, EventType.Error, "jumpToPlaceLegInOrderActivity accountInfo is null, brokerId:$brokerId")
                return
            }
            OptionOrderLauncher.openLegInOptionOrder(
                context,
                tickerId,
                tickerName,
                account,
                strategyType,
                strategy,
                positionLegs,
                orderLegs,
                tickerType,
                cara,
                false,
                -1
            )
        }

        override fun onFailure() {
            TradeEventTracker.trackEvent(this, EventType.Event, "jumpToPlaceLegInOrderActivity, cancel input pwd")
        }
    }

    /**
     * isCovered comes from openOptionChain's isAdvanced argument. The account is captured at
     * request time, not looked up again.
     */
    class PlaceDiscoverOrderCallback(
        private val account: BrokerAccount?,
        private val isCovered: Boolean,
        private val context: Context?,
        private val symbolName: String?,
        private val logoUrl: String?,
        private val tickerId: String?,
        private val quantity: String?,
        private val orderSide: String?,
        private val strategyName: String?,
        private val netFlowLegs: ArrayList<OptionLeg>?,
        private val selectedLegs: ArrayList<OptionLeg>?,
        private val capital: String?,
        private val openBottomSheetType: Int,
        private val limitPrice: String?
    ) : TokenCallback {
        override fun onSuccess() {
            TradeEventTracker.trackEvent(this, EventType.Error, "jumpToPlaceOptionDiscoverOrderActivity onSuccess")
            val resolvedAccount = account
            if (resolvedAccount == null) {
                TradeEventTracker.trackEvent(this, EventType.Error, "jumpToPlaceOptionDiscoverOrderActivity accountInfo is null")
                return
            }
            // The covered-stock screen gets netFlowLegs and capital but no limit price. The plain
            // discover screen gets the limit price but neither of those.
            if (isCovered) {
                OptionOrderLauncher.openDiscoverCoveredStockOrder(
                    context,
                    symbolName,
                    logoUrl,
                    tickerId,
                    resolvedAccount,
                    quantity,
                    orderSide,
                    strategyName,
                    netFlowLegs,
                    selectedLegs,
                    capital,
                    openBottomSheetType
                )
            } else {
                OptionOrderLauncher.openDiscoverOrder(
                    context,
                    symbolName,
                    logoUrl,
                    tickerId,
                    resolvedAccount,
                    quantity,
                    orderSide,
                    strategyName,
                    limitPrice,
                    selectedLegs,
                    openBottomSheetType
                )
            }
        }

        override fun onFailure() {
            TradeEventTracker.trackEvent(this, EventType.Event, "jumpToPlaceLegInOrderActivity, cancel input pwd")
        }
    }

    /**
     * Token callback for openOptionStrategy. It opens the rolling order screen with the raw
     * brokerId and does no null check on any argument.
     */
    class PlaceRollingOrderCallback(
        private val context: Context?,
        private val symbolName: String?,
        private val logoUrl: String?,
        private val tickerId: String?,
        private val brokerId: Int,
        private val limitPrice: String?,
        private val orderSide: String?,
        private val quantity: String?,
        private val optionLegs: ArrayList<OptionLeg>?,
        private val netFlowLegs: ArrayList<OptionLeg>?,
        private val openBottomSheetType: Int
    ) : TokenCallback {
        override fun onSuccess() {
            TradeEventTracker.trackEvent(this, EventType.Error, "jumpToPlaceRollingOrderActivity check token onSuccess")
            OptionOrderLauncher.openRollingOrder(
                context,
                symbolName,
                logoUrl,
                tickerId,
                brokerId,
                limitPrice,
                orderSide,
                quantity,
                optionLegs,
                netFlowLegs,
                openBottomSheetType
            )
        }

        override fun onFailure() {
            TradeEventTracker.trackEvent(this, EventType.Event, "jumpToPlaceRollingOrderActivity cancel input pwd")
        }
    }

    /**
     * Gets a non-null account from showOptionInfo and opens the combo close screen for the
     * position's inner position object, with false as the last argument.
     */
    class ClosePositionCallback(
        private val context: Context,
        private val account: AccountInfo,
        private val position: ChartTradePosition
    ) : TokenCallback {
        override fun onSuccess() {
            TradeEventTracker.trackEvent(this, EventType.Event, "jumpToClosePositionActivity onSuccess")
            OptionOrderLauncher.openClosePositionsComboOrder(
                context,
                account,
                position.position,
                false
            )
        }

        override fun onFailure() {
            TradeEventTracker.trackEvent(this, EventType.Event, "jumpToClosePositionActivity cancel input pwd")
        }
    }

    /**
     * Opens the modify screen for the chart order's inner order, using the account resolved from
     * its brokerId.
     */
    class ModifyOrderCallback(
        private val context: Context,
        private val account: AccountInfo,
        private val order: ChartTradeOrder
    ) : TokenCallback {
        override fun onSuccess() {
            TradeEventTracker.trackEvent(this, EventType.Event, "jumpToModifyActivity, onSuccess")
            OptionOrderLauncher.openOrderForModify(
                context,
                account,
                order.order
            )
        }

        override fun onFailure() {
            TradeEventTracker.trackEvent(this, EventType.Event, "jumpToModifyActivity cancel input pwd")
        }
    }

    class ModifyRelatedOrdersCallback(
        private val orders: List<ChartTradeOrder?>,
        private val context: Context?,
        private val account: AccountInfo
    ) : TokenCallback {
        override fun onSuccess() {
            TradeEventTracker.trackEvent(this, EventType.Event, "jumpToModifyRelatedActivity, onSuccess")
            // Only the first order's extra info is read. The flag is true only when that info
            // exists and has no parent order.
            val bracket = orders.firstOrNull()?.orderExtraInfo
            OptionOrderLauncher.openComboModifyOrder(
                context,
                account,
                OptionLegHelper.toNetworkOrders(orders),
                bracket != null && bracket.parentOrder == null,
                -1
            )
        }

        override fun onFailure() {
            TradeEventTracker.trackEvent(this, EventType.Event, "jumpToModifyRelatedActivity cancel input pwd")
        }
    }

    /**
     * The layout is built only after the token is confirmed. On failure the layout callback is
     * never called.
     */
    class CreateTradeLayoutCallback(
        private val context: Context,
        private val account: AccountInfo,
        private val leg: OptionLeg,
        private val tickerType: String,
        private val callback: OptionLayoutCallback
    ) : TokenCallback {
        override fun onSuccess() {
            TradeEventTracker.trackEvent(this, EventType.Event, "createTradeLayout onSuccess")
            // initData runs on the new layout before it is handed to onLayoutReady, so the
            // receiver gets a layout already set up.
            callback.onLayoutReady(OptionChartTradeLayout(context).apply { initData(account, leg, tickerType) })
        }

        override fun onFailure() {
            TradeEventTracker.trackEvent(this, EventType.Event, "createTradeLayout cancel input pwd")
        }
    }

    class CancelOrderCallback(
        private val context: Context?,
        private val order: ChartTradeOrder?,
        private val listener: TickerItemListener?
    ) : TokenCallback {
        override fun onSuccess() {
            TradeEventTracker.trackEvent(this, EventType.Event, "requestCancelOrder, onSuccess")
            // The context, order and listener are passed through as they are, including null
            // values.
            OptionChartCancelOrderHelper.cancelOrder(context, order, listener)
        }

        override fun onFailure() {
            TradeEventTracker.trackEvent(this, EventType.Event, "requestCancelOrder cancel input pwd")
        }
    }

    /**
     * Token callback for showOptionChart. The manager reference lets the raw newPrice be formatted
     * by the chart helper before the modify request is sent.
     */
    class ModifyPriceCallback(
        private val context: Context,
        private val order: ChartTradeOrder,
        private val manager: OptionTradeManager,
        private val newPrice: String,
        private val listener: OrderActionListener
    ) : TokenCallback {
        /**
         * The new price is passed through the helper's getOrderDescription at success time, not
         * when the request is made. formatSymbol may therefore create the helper and register
         * tradeCallback. This callback keeps the manager referenced until it runs.
         */
        override fun onSuccess() {
            TradeEventTracker.trackEvent(this, EventType.Event, "requestModifyOrder, onSuccess")
            OptionChartOrderModifyHelper.submitModifyOrder(
                context,
                order,
                manager.formatSymbol(newPrice),
                listener
            )
        }

        override fun onFailure() {
            // On failure no modify request is sent, so the OrderActionListener is not called from
            // here.
            TradeEventTracker.trackEvent(this, EventType.Event, "requestModifyOrder cancel input pwd")
        }
    }

    companion object
}
