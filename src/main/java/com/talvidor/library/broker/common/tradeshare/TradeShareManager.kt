/*
 * Runs one share flow at a time for trading data. Each entry point stores the caller's context,
 * callback and a copy of its params, then checks login, the token guard and broker support. It
 * then picks an account, directly when only one qualifies and otherwise through a broker dialog,
 * sometimes after a ticker search, and opens the matching share screen. Results come back through
 * setShareResult, setShareResultWithTicker or onShareDone, which report to the callback and then
 * call endShare; endShare sends onComplete and clears all stored state. Because one shared
 * instance holds this state, startShare must run before any step that reads the stored context,
 * and each new request replaces what an earlier one stored.
 */
package com.talvidor.library.broker.common.tradeshare

import android.content.Context
import android.os.Handler
import android.view.View
import com.alibaba.fastjson.JSON
import com.talvidor.commonmodule.trade.request.TradeCallback
import com.talvidor.commonmodule.trade.request.TradeRequestApi
import com.talvidor.core.framework.baseui.dialog.DialogHelper
import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.ktx.permission.findActivity
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.ui.dialog.showAlertDialog
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.ContextUtils
import com.talvidor.financechats.chart2.ChartType
import com.talvidor.library.broker.common.tradeshare.accountpl.AccountPLShareActivity
import com.talvidor.library.broker.common.tradeshare.activity.TradeShareBuySellActivity
import com.talvidor.library.broker.common.tradeshare.daypl.DayPLShareActivity
import com.talvidor.library.broker.common.tradeshare.order.OrderHistoryShareActivity
import com.talvidor.library.broker.common.tradeshare.position.PositionListShareActivity
import com.talvidor.library.broker.common.tradeshare.search.BrokerSelectDialogFragment
import com.talvidor.library.broker.common.tradeshare.search.TickerSearchDialogFragment
import com.talvidor.library.broker.common.tradeshare.search.TradeShareUtils
import com.talvidor.library.broker.common.tradeshare.tickerpl.TickerPLShareActivity
import com.talvidor.library.trade.R
import com.talvidor.library.trade.api.TalvidorTradeApi
import com.talvidor.library.trade.mananger.BrokerPermissionManager
import com.talvidor.library.trade.mananger.TradeTokenGuard
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.networkapi.logging.CollectionUtils
import com.talvidor.networkapi.logging.Logger2
import java.lang.ref.WeakReference

/**
 * Single shared instance, so the three nullable fields below describe only the most recent flow.
 */
class TradeShareManager private constructor() : TradeRequestApi {

    companion object {
        /**
         * Created on first access under a lock, so concurrent first calls still get one instance.
         */
        private val sharedInstance: TradeShareManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            return@lazy TradeShareManager()
        }

        @JvmStatic
        fun getInstance(): TradeShareManager {
            return sharedInstance
        }
    }

    /**
     * Held weakly so the long-lived instance does not keep an Activity reachable; once collected,
     * the dialog steps do nothing.
     */
    private var contextRef: WeakReference<Context>? = null
    /**
     * Also weak; once collected, results and onComplete are dropped without notice.
     */
    private var callbackRef: WeakReference<TradeCallback>? = null
    /**
     * Copy of the request's params made in startShare, later merged with result fields; null
     * between flows.
     */
    private var selectMap: MutableMap<String, String>? = null

    /**
     * True only when the trade module is shown and some account in the full list belongs to a
     * supported broker; a null list gives false.
     */
    override fun isRunning(): Boolean {
        if(!TalvidorTradeApi.isShowTradeModel()) return false
        return TradeAccountDataManager.getInstance().getAllAccounts()
            ?.any { TradeShareUtils.isSupportedBroker(it.brokerId) } ?: false
    }

    /**
     * Whether the ticker can be shared by a supported broker; otherwise tells the user it cannot be traded.
     */
    private fun checkTickerTradable(context: Context, tickerBase: TickerBase?) : Boolean {
        // With the trade module hidden, returns false without showing any dialog.
        if (!TalvidorTradeApi.isShowTradeModel()) {
            return false
        }
        val tradePermissionInfo = BrokerPermissionManager.getInstance().getCachedInfo(tickerBase?.tickerId)
        // Tradable needs trading enabled and at least one broker entry that is both supported and
        // lists a type; entries [unsupported with types, supported with empty types] still fall
        // through to the alert.
        if (tradePermissionInfo?.enableTrade == true && !CollectionUtils.isEmpty(tradePermissionInfo.brokerEnableTrades)) {
            return tradePermissionInfo.brokerEnableTrades.any {
                TradeShareUtils.isSupportedBroker(it.brokerId) && !CollectionUtils.isEmpty(it.types)
            }
        }
        var alertShown = false
        // Prefers the alert on the hosting Activity when one is found and not finishing; any error
        // on that path is swallowed and counts as not shown.
        try {
            context.findActivity()?.takeIf { !it.isFinishing }?.let {
                it.showAlertDialog(
                    "",
                    getFormattedString(R.string.SQ_NRCJ_YKFX_041),
                    getFormattedString(com.talvidor.core.R.string.Operate_Button_Prs_1007), "")
                alertShown = true
            }
        } catch (ignore: Throwable) {
        }
        // Fallback so the message still appears when no live Activity could be used.
        if (!alertShown) {
            DialogHelper.showSimpleDialog(context, "", context.getString(R.string.SQ_NRCJ_YKFX_041))
        }
        return false
    }

    /**
     * A null ticker is checked with region id 0; only derivative accounts count here, not the
     * tradable accounts the share flows use.
     */
    override fun canSubmit(tickerBase: TickerBase?): Boolean {
        if(!TalvidorTradeApi.isShowTradeModel()) {
            return false
        }
        if (ColorUtils.isSupportedRegion(tickerBase?.regionId ?: 0)) {
            val accounts = TradeAccountDataManager.getInstance().getDerivativeAccounts()
            return accounts.isNotEmpty()
        }
        return false
    }

    /**
     * Ends the stored flow, so the callback gets onComplete if it is still reachable.
     */
    override fun cancel() {
        endShare()
    }

    /**
     * Stores state, passes the token gate, picks an account, then opens DayPLShareActivity; each
     * failure lambda here ends in endShare so onComplete is delivered.
     */
    override fun requestTradeByType(context: Context, type: Int, params: MutableMap<String, String>?, callBack: TradeCallback) {
        startShare(context, params, callBack)

        checkAccountsThen(context, {
            selectActiveAccount({ account ->
                Logger2.d("share_test", "requestDayPLImage,  account:${account.brokerName}")
                // Only the param keys go to the screen; the values stay in selectMap for the later
                // merge.
                DayPLShareActivity.start(context, type, account, params?.keys?.toList())
            }, {
                endShare()
            })
        }, {
            endShare()
        })
    }

    /**
     * Same account flow as requestTradeByType, but opens AccountPLShareActivity with type after
     * the account.
     */
    override fun requestInBackground(context: Context, type: Int, params: MutableMap<String, String>?, callBack: TradeCallback) {
        startShare(context, params, callBack)

        checkAccountsThen(context, {
            selectActiveAccount({ account ->
                Logger2.d("TradeShareManager", "requestAccountPLImage,  account:${account.brokerName}")
                AccountPLShareActivity.start(context, account, type, params?.keys?.toList())
            }, {
                endShare()
            })
        }, {
            endShare()
        })
    }

    /**
     * A non-null ticker is screened before startShare, so on rejection nothing is stored and the
     * callback gets nothing; a null ticker leads to the ticker search because isStrict is true.
     */
    override fun requestTrade(context: Context, type: Int, tickerBase: TickerBase?, params: MutableMap<String, String>?, callBack: TradeCallback) {
        if (null != tickerBase && !checkTickerTradable(context, tickerBase)) {
            return
        }
        startShare(context, params, callBack)

        shareWithTicker(tickerBase, true, { ticker, account ->
            if (null == ticker) {
                endShare()
                return@shareWithTicker
            }
            Logger2.d("TradeShareManager", "requestTickerPLImage, tickerName:${ticker.name}, account:${account.brokerName}")
            TickerPLShareActivity.launch(context, account, ticker, type, params?.keys?.toList())

        }, {
            endShare()
        })
    }

    /**
     * isStrict false: without a ticker only an account is picked, and OrderHistoryShareActivity
     * receives the original, possibly null, tickerBase.
     */
    override fun requestWithBeanAndParams(context: Context, tickerBase: TickerBase?, params: MutableMap<String, String>?, callBack: TradeCallback) {
        if (null != tickerBase && !checkTickerTradable(context, tickerBase)) {
            return
        }
        startShare(context, params, callBack)

        shareWithTicker(tickerBase, false, { ticker, account ->
            Logger2.d("TradeShareManager", "requestOrderHistoryImage,  account:${account.brokerName}, tickerId:${ticker?.tickerId}")
            OrderHistoryShareActivity.launch(context, tickerBase, account)
        }, {
            endShare()
        })
    }

    override fun requestWithBean(context: Context, tickerBase: TickerBase?, callBack: TradeCallback) {
        if (null != tickerBase && !checkTickerTradable(context, tickerBase)) {
            return
        }
        // No params here, so selectMap starts null and setShareResult creates it on demand.
        startShare(context, null, callBack)

        shareWithTicker(tickerBase, true, { ticker, account ->
            if (null == ticker) {
                endShare()
                return@shareWithTicker
            }
            Logger2.d("TradeShareManager", "requestBuySellShareData, tickerName:${ticker.name}, account:${account.brokerName}")
            // The screen's result is routed back through onShareDone, which also ends the flow.
            TradeShareBuySellActivity.start(context, ticker, account.secAccountId) { shareId, chartData, resultTicker ->
                onShareDone(shareId, chartData, resultTicker)
            }

        }, {
            endShare()
        })
    }

    /**
     * Params are stored for the later merge but not passed to PositionListShareActivity.
     */
    override fun requestWithParams(context: Context, params: MutableMap<String, String>?, callBack: TradeCallback) {
        startShare(context, params, callBack)

        checkAccountsThen(context, {
            selectActiveAccount({ account ->
                Logger2.d("TradeShareManager", "requestPositionImage,  account:${account.brokerName}")
                PositionListShareActivity.start(context, account)
            }, {
                endShare()
            })
        }, {
            endShare()
        })
    }

    /**
     * Runs [onSuccess] directly when there is no active broker, otherwise only after the trade token check.
     */
    private fun checkAccountsThen(context: Context, onSuccess: () -> Unit, onFailure: () -> Unit) {
        // With no tradable accounts the token check is skipped; every caller's next step,
        // selectActiveAccount, then finds no account and fails.
        val tradeAccounts = TradeAccountDataManager.getInstance().getTradableAccounts()
        if (tradeAccounts.isNullOrEmpty()) {
            onSuccess()
            return
        }
        // The guard's outcome is forwarded unchanged to the matching lambda.
        TradeTokenGuard.verifyToken(context, object : TradeTokenGuard.TokenCallback {
            override fun onSuccess() {
                onSuccess.invoke()
            }

            override fun onFailure() {
                onFailure.invoke()
            }
        })

    }

    /**
     * Overwrites state from any earlier request without ending it, so that earlier callback gets
     * no onComplete from here.
     */
    private fun startShare(context: Context, params: MutableMap<String, String>?, callBack: TradeCallback) {
        Logger2.d("TradeShareManager", "enterShare")
        contextRef = WeakReference(context)
        // Copied so later merges never change the caller's map.
        selectMap = params?.toMutableMap()
        callbackRef = WeakReference(callBack)
        TradeShareUtils.clearCacheFile(context)
    }

    /**
     * Stored params are overlaid with selectMap, then keys listed in supportIds are removed;
     * stored {a=1}, selectMap {b=2, c=3}, supportIds [c] gives onFields({a=1, b=2}). With the
     * callback collected nothing is sent, but endShare still runs.
     */
    fun setShareResult(selectMap: Map<String, String>, supportIds: List<String>?) {
        Logger2.d("TradeShareManager", "setShareResult, selectMap:${JSON.toJSON(selectMap)}")
        callbackRef?.get()?.let {
            // Flows started without params, such as requestWithBean, reach here with a null map.
            if (null == this.selectMap) {
                this.selectMap = mutableMapOf()
            }
            val m = this.selectMap
            if (null != m) {
                m.putAll(selectMap)
                if (null != supportIds) {
                    for (id in supportIds) {
                        if (m.containsKey(id)) {
                            m.remove(id)
                        }
                    }
                }
                it.onFields(m)
            }
        }
        endShare()
    }

    /**
     * Same merge as setShareResult, then onResponse is sent with tickerBase even when it is null.
     */
    fun setShareResultWithTicker(selectMap: Map<String, String>, supportIds: List<String>?, tickerBase: TickerBase?) {
        Logger2.d("TradeShareManager", "setShareResult, selectMap:${JSON.toJSON(selectMap)}")
        callbackRef?.get()?.let {
            if (null == this.selectMap) {
                this.selectMap = mutableMapOf()
            }
            val m = this.selectMap
            if (null != m) {
                m.putAll(selectMap)
                if (null != supportIds) {
                    for (id in supportIds) {
                        if (m.containsKey(id)) {
                            m.remove(id)
                        }
                    }
                }
                it.onFields(m)
            }
            it.onResponse(tickerBase)
        }
        endShare()
    }

    /**
     * Each part is sent only when present: a null shareId skips onChartData and a null tickerBase
     * skips onResponse; endShare runs in every case.
     */
    fun onShareDone(shareId: String?, chartData: ChartType?, tickerBase: TickerBase?) {
        if (null != shareId) {
            callbackRef?.get()?.onChartData(shareId, chartData)
        }
        if (null != tickerBase) {
            callbackRef?.get()?.onResponse(tickerBase)
        }
        endShare()
    }

    /**
     * Repeat calls only log, since the references are already null after the first.
     */
    fun endShare() {
        Logger2.d("TradeShareManager", "endShare")
        // Sent before the references are cleared; afterwards the callback could no longer be
        // reached.
        callbackRef?.get()?.onComplete()
        contextRef?.clear()
        contextRef = null
        selectMap = null
        callbackRef?.clear()
        callbackRef = null
    }

    /**
     * Login is checked first; then only tradable accounts of supported brokers are offered, and
     * with none an alert is shown before onFailure.
     */
    private fun selectActiveAccount(onResult: (AccountInfo) -> Unit, onFailure: () -> Unit) {
        if (!isTradeServiceReady()) {
            onFailure()
            return
        }
        val shareAccounts = TradeAccountDataManager.getInstance().getTradableAccounts().filter {
            TradeShareUtils.isSupportedBroker(it.brokerId)
        }
        if (CollectionUtils.isEmpty(shareAccounts)) {
            try {
                contextRef?.get()?.let { context ->
                    context.findActivity()?.takeIf { !it.isFinishing }?.let {
                        it.showAlertDialog(
                            "",
                            getFormattedString(R.string.SQ_NRCJ_YKFX_042),
                            getFormattedString(com.talvidor.core.R.string.Operate_Button_Prs_1007), "")
                    }
                }
            } catch (ignore: Throwable) {
            }
            onFailure()
            return
        }
        shareWithAccounts(shareAccounts, onResult, onFailure)
    }

    /**
     * Uses the only account directly, otherwise lets the user pick one (optionally after a short delay).
     */
    private fun shareWithAccounts(supportAccounts: List<AccountInfo>, onResult: (AccountInfo) -> Unit,
                                  onFailure: () -> Unit, delay: Boolean = false) {
        // Login is rechecked because the ticker search listener can reach this later.
        if (!isTradeServiceReady()) {
            onFailure()
            return
        }
        // Exactly one account skips the dialog and returns synchronously; any other count goes to
        // the broker dialog.
        if (supportAccounts.size == 1) {
            onResult(supportAccounts[0])
            return
        }
        // Handler() binds to the calling thread's Looper, so the caller needs a thread with one;
        // delay true posts the dialog after 200 ms, otherwise it is queued with no delay.
        val handler = Handler()
        handler.postDelayed({
            showBrokerSelectDialog(supportAccounts, onResult, onFailure)
        }, if (delay) 200L else 0)
    }

    private fun showBrokerSelectDialog(supportAccountList: List<AccountInfo>, onResult: (AccountInfo) -> Unit,
                                       onFailure: () -> Unit) {
        // With the stored context collected, returns without calling onResult or onFailure.
        val context = contextRef?.get() ?: return
        ContextUtils.getAppCompatActivity(context)?.let {
            val dialog = BrokerSelectDialogFragment().setAccounts(supportAccountList)
            dialog.listener = (object : BrokerSelectDialogFragment.SelectionListener {
                override fun onItemSelected(view: View, position: Int, account: AccountInfo) {
                    onResult(account)
                }

                // Closing without a pick counts as failure; after a pick only onResult has run.
                override fun onDismissed(isSelected: Boolean) {
                    if (!isSelected) {
                        onFailure()
                    }
                }
            })
            dialog.showSafely(it.supportFragmentManager, "trade_share_select_account")
        }
    }

    /**
     * A missing LoginService gives false and requests no refresh; when logged out a refresh is
     * requested, but false is returned at once, so the request fails instead of waiting.
     */
    private fun isTradeServiceReady() : Boolean {
        val loginService = ServiceRegistry.getInstance().getService(LoginService::class.java)
        if (loginService?.isLoggedIn == true) {
            return true
        }
        loginService?.refreshAccount()
        return false
    }

    /**
     * Without a ticker, [isStrict] makes the user search a ticker first; otherwise only an account is picked.
     */
    private fun shareWithTicker(ticker: TickerBase?, isStrict: Boolean, onResult: (TickerBase?, AccountInfo) -> Unit,
                                onFailure: () -> Unit) {
        if (!isTradeServiceReady()) {
            onFailure()
            return
        }
        // No ticker: non-strict callers only pick an account, strict callers must first choose a
        // ticker in the search dialog.
        if (ticker == null) {
            if (!isStrict) {
                selectActiveAccount({
                    onResult(null, it)
                }, {
                    onFailure()
                })
                return
            }
            val allAccounts = TradeAccountDataManager.getInstance().getTradableAccounts()
            // The search is offered only if some tradable account belongs to a supported broker;
            // otherwise the alert is shown and the flow fails.
            if (allAccounts.any { TradeShareUtils.isSupportedBroker(it.brokerId) }) {
                val finder = TickerSearchDialogFragment()
                finder.listener = (object : TickerSearchDialogFragment.SelectionListener {
                    override fun onTickerSelected(ticker: TickerBase, accounts: List<AccountInfo>) {
                        // Accounts come from the search dialog, and the 200 ms delay posts the
                        // broker dialog after this callback returns.
                        shareWithAccounts(accounts, { account ->
                            onResult(ticker, account)
                        }, {
                            onFailure()
                        }, true)
                    }

                    // onComplete is sent here before onFailure; the callers' onFailure then calls
                    // endShare, which sends onComplete again while the callback is still
                    // reachable.
                    override fun onTradeAdded(isAdded: Boolean) {
                        callbackRef?.get()?.onComplete()
                        if (!isAdded) {
                            onFailure()
                        }
                    }
                })
                // Shown only when the context is alive and resolves to an AppCompatActivity;
                // otherwise no callback runs.
                contextRef?.get()?.let {
                    ContextUtils.getAppCompatActivity(it)?.run {
                        finder.showSafely(supportFragmentManager, "trade_share_select_ticker")
                    }
                }
            } else {
                try {
                    contextRef?.get()?.let { context ->
                        context.findActivity()?.takeIf { !it.isFinishing }?.let {
                            it.showAlertDialog(
                                "",
                                getFormattedString(R.string.SQ_NRCJ_YKFX_042),
                                getFormattedString(com.talvidor.core.R.string.Operate_Button_Prs_1007), "")
                        }
                    }
                } catch (ignore: Throwable) {
                }
                onFailure()
            }
            return
        }
        val tickerId = ticker.tickerId
        // Without a cached permission, or with trading disabled or no broker entries, returns with
        // neither callback called; checkTickerTradable already required these conditions before
        // startShare.
        val permission = BrokerPermissionManager.getInstance().getCachedInfo(tickerId) ?: return
        if (!permission.enableTrade || permission.brokerEnableTrades.isEmpty()) {
            return
        }
        // A broker qualifies only if it is supported, lists at least one type and accepts this
        // ticker for its account.
        val supportIds = permission.brokerEnableTrades.filter {
            TradeShareUtils.isSupportedBroker(it.brokerId) && !CollectionUtils.isEmpty(it.types)
                    && TradeShareUtils.isTickerSupported(ticker, TradeAccountDataManager.getInstance().getAccountByBrokerId(it.brokerId))
        }
        // Brokers with no matching account are dropped, so this list can be shorter than
        // supportIds.
        val supportAccountList = supportIds.mapNotNull {
            TradeAccountDataManager.getInstance().getAccountByBrokerId(it.brokerId)
        }
        // A non-empty list goes to shareWithAccounts with no delay; an empty one shows the alert
        // and fails.
        if (!CollectionUtils.isEmpty(supportAccountList)) {
            shareWithAccounts(supportAccountList, { account ->
                onResult(ticker, account)
            }, {
                onFailure()
            })
        } else {
            try {
                contextRef?.get()?.let { context ->
                    context.findActivity()?.takeIf { !it.isFinishing }?.let {
                        it.showAlertDialog(
                            "",
                            getFormattedString(R.string.SQ_NRCJ_YKFX_042),
                            getFormattedString(com.talvidor.core.R.string.Operate_Button_Prs_1007), "")
                    }
                }
            } catch (ignore: Throwable) {
            }
            onFailure()
        }
    }
}
