/*
 * Loads the orders tab's data and runs its order cancels. Summary, fund summary and recurring
 * plans come through an OrdersRepository whose networks are chosen by the account's broker checks.
 * Normal, option, fund, IPO and combination-child orders are cancelled either by direct API
 * callbacks or by BaseModel listeners. initAccount must run first: it stores currentAccount, which
 * every load needs and which the lazy repository reads on first access, and it builds the
 * combination cancel model. Loads publish to their own LiveData, while each cancel that sends a
 * request writes to the shared cancelResultData, so observers see only the latest cancel's state.
 */
package com.talvidor.library.broker.common.home.page.fragment.orders

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.library.broker.common.abtest.BrokerABTestManager
import com.talvidor.library.broker.common.home.page.fragment.orders.bean.OrdersSummaryBean
import com.talvidor.library.broker.common.home.page.fragment.orders.repository.OrdersRepository
import com.talvidor.library.broker.common.home.page.fragment.orders.net.FundOrdersTradeNetWork
import com.talvidor.library.broker.common.home.page.fragment.orders.net.HKOrdersTradeNetWork
import com.talvidor.library.broker.common.home.page.fragment.orders.net.JPOrdersTradeNetWork
import com.talvidor.library.broker.common.home.page.fragment.orders.net.SgFundOrdersTradeNetWork
import com.talvidor.library.broker.common.home.page.fragment.orders.net.UsFundOrdersTradeNetWork
import com.talvidor.library.broker.common.home.page.fragment.orders.net.WBAUOrdersTradeNetWork
import com.talvidor.library.broker.common.home.page.fragment.orders.net.WBSGOrdersTradeNetWork
import com.talvidor.library.broker.common.home.page.fragment.orders.net.WbOrdersTradeNetWork
import com.talvidor.library.broker.common.order.list.format.OrderItemModel
import com.talvidor.library.broker.talvidor.ipo.order.details.BaseIPOOrderCancelModel
import com.talvidor.library.broker.talvidor.ipo.order.details.IPOOrderCancelModel
import com.talvidor.library.broker.wbhk.ipo.order.details.HKIPOOrderCancelModel
import com.talvidor.library.broker.talvidor.option.api.OptionApis
import com.talvidor.library.trade.order.common.confirm.callback.OrderActionCallback
import com.talvidor.library.trade.order.common.confirm.callback.OrderConfirmHelper
import com.talvidor.library.trade.order.talvidor.combination.details.CombinationChildOrderCancelModel
import com.talvidor.library.trade.order.talvidor.combination.details.WBHKCombinationChildOrderCancelModel
import com.talvidor.library.trade.order.talvidor.combination.details.WBSGCombinationChildOrderCancelModel
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.ApiCallback
import com.talvidor.library.tradenetwork.ErrorResponse
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.BooleanResult
import com.talvidor.library.tradenetwork.bean.ComboRef
import com.talvidor.library.tradenetwork.bean.RecurringPlanItem
import com.talvidor.library.tradenetwork.bean.RecurringPlanSummary
import com.talvidor.library.tradenetwork.model.TradeBaseViewModel
import com.talvidor.library.tradenetwork.tradeapi.hk.TradeOrderRequests
import com.talvidor.library.tradenetwork.tradeapi.sg.SgTradeApis
import com.talvidor.library.tradenetwork.tradeapi.us.UsFundApis
import com.talvidor.networkapi.http.ErrorMessageUtils as ErrorMessageFormatter
import com.talvidor.networkapi.logging.SerialIdGenerator
import retrofit2.Call as ApiCall

/**
 * Page view model for the orders tab. Summary data is published through LiveData, and every cancel
 * flow reports its outcome through cancelResultData.
 */
class OrdersTradePageViewModel : TradeBaseViewModel(BaseApplication.instance) {
    /**
     * Combination child-order cancel model built by initAccount; while it is null,
     * cancelCombinationChild sends nothing.
     */
    private var model: BaseModel<ComboRef>? = null
    /**
     * Set by initAccount; each load returns early while it is null, and the repository's broker
     * checks read it once, on first access.
     */
    private var currentAccount: AccountInfo? = null

    /**
     * Shared by all cancel flows: Loading when a model reports what == 1, Empty on API success,
     * Idle for the order-not-found code, Error with a formatted or fixed message, and Failure
     * carrying the model's own message.
     */
    val cancelResultData: MutableLiveData<OrdersResult> = MutableLiveData()
    /**
     * Kept as a field so one listener instance is registered on whichever combination model
     * initAccount builds.
     */
    private val combinationListener = BaseModel.ModelListener { baseModel, what, errMsg, params, data, _ ->
        handleCombinationResult(baseModel, what, errMsg, params, data)
    }

    fun initAccount(accountInfo: AccountInfo) {
        currentAccount = accountInfo
        if (accountInfo != null) {
            // Checks run in order, so an account passing both the broker9 and the Singapore check
            // gets the WBHK model. Each call replaces the previous model.
            model = when {
                TradeHelper.isBroker9(accountInfo) -> WBHKCombinationChildOrderCancelModel(accountInfo.secAccountId, null)
                TradeHelper.isSingaporeBroker(accountInfo) -> WBSGCombinationChildOrderCancelModel(accountInfo.secAccountId, null)
                else -> CombinationChildOrderCancelModel(accountInfo.secAccountId)
            }
            // Registration is what routes this model's progress and errors into cancelResultData
            // through handleCombinationResult.
            model?.register(combinationListener)
        }
    }

    private fun handleCombinationResult(
        baseModel: BaseModel<*>, what: Int, errMsg: String?, params: Boolean, data: Boolean,
    ) {
        // Only the three combination model types are handled; any other model reaching this
        // listener leaves cancelResultData untouched.
        if (baseModel is CombinationChildOrderCancelModel || baseModel is WBSGCombinationChildOrderCancelModel
            || baseModel is WBHKCombinationChildOrderCancelModel
        ) {
            // what == 1 maps to Loading, and every other value maps to Failure. For example, what
            // == 0 with errMsg null publishes Failure(null).
            if (what == 1) {
                cancelResultData.value = OrdersResult.Loading
            } else {
                cancelResultData.value = OrdersResult.Failure(errMsg)
            }
        }
    }

    /**
     * Built once, from whatever currentAccount holds on first access. Later initAccount calls
     * do not rebuild it. The trade network is null when no broker check matches. Each fund network
     * exists only for its own broker (broker9, arms or Singapore).
     */
    private val repository: OrdersRepository by lazy {
        OrdersRepository(
            when {
                // First matching check wins, so the arms check is tried before broker9, Singapore,
                // group 13 and AU.
                TradeHelper.isArmsBroker(currentAccount) -> WbOrdersTradeNetWork()
                TradeHelper.isBroker9(currentAccount) -> HKOrdersTradeNetWork()
                TradeHelper.isSingaporeBroker(currentAccount) -> WBSGOrdersTradeNetWork()
                TradeHelper.isBrokerGroup13(currentAccount) -> JPOrdersTradeNetWork()
                TradeHelper.isAuBroker(currentAccount) -> WBAUOrdersTradeNetWork()
                else -> null
            },
            if (TradeHelper.isBroker9(currentAccount)) FundOrdersTradeNetWork() else null,
            if (TradeHelper.isArmsBroker(currentAccount)) UsFundOrdersTradeNetWork() else null,
            if (TradeHelper.isSingaporeBroker(currentAccount)) SgFundOrdersTradeNetWork() else null
        )
    }
    /**
     * Written only by loadOrders, and only as Content, Empty or Network.
     */
    val accountStateData = MutableLiveData<OrdersAccountState>()

    /**
     * Last loaded summary. loadOrders' error branch checks it for null to decide whether to
     * replace the page with a network state.
     */
    val ordersData = MutableLiveData<OrdersSummaryBean>()

    /**
     * Created lazily on first read or write, then the same instance is kept for observers.
     */
    val fundOrdersData by lazy { MutableLiveData<OrdersSummaryBean>() }
    /**
     * Receives at most three non-terminated plans, trimmed in loadRecurringOrders before
     * publishing.
     */
    val recurringData by lazy { MutableLiveData<RecurringPlanSummary>() }

    /**
     * 获取summary
     */
    fun loadOrders() {
        // 如果本身未开户，不需要调用接口
        if (currentAccount == null) return
        // A non-null body stores the summary and sets the state to Content. A null body sets it to
        // Empty. An error is shown only when no summary was loaded before, so a failed refresh
        // keeps the earlier data on screen.
        launchOnlyResultForBody(
            { repository.fetchOrders(currentAccount) },
            {
                if (it != null) {
                    ordersData.value = it!!
                    accountStateData.value = OrdersAccountState.Content
                }
                else accountStateData.value = OrdersAccountState.Empty
            },
            {
                if (ordersData.value == null) {
                    accountStateData.value = OrdersAccountState.Network(it)
                }
            },
            showLoading = false
        )
    }

    /**
     * Follows the same pattern as loadOrders for the fund summary. However, a null body or an
     * error leaves fundOrdersData as it was and never changes accountStateData.
     */
    fun loadFundOrders() {
        // 如果本身未开户，不需要调用接口
        if (currentAccount == null) return
        launchOnlyResultForBody(
            { repository.fetchAccountOrders(currentAccount) },
            {
                if (it != null) {
                    fundOrdersData.value = it!!
                }
            },
            {
            },
            showLoading = false
        )
    }

    /**
     * Requires an account and the AB-test manager's recurring support check (called with false).
     * Otherwise no request is sent and recurringData keeps its value.
     */
    fun loadRecurringOrders() {
        if (currentAccount == null) return
        if (!BrokerABTestManager.getInstance().supportsRecurring(currentAccount!!, false)) return
        launchOnlyResultForBody(
            {
                // Asks for up to 100 plans, then drops plans with status TERMINATED and keeps the
                // first three in response order. For example, 5 plans with 1 terminated leaves 4,
                // trimmed to 3; 2 remaining stay as 2. A null body or null list stays null.
                repository.fetchTimedOrders(currentAccount!!.secAccountId, limit = 100).apply {
                    this?.planVOList = this?.planVOList?.filter { it.status != "TERMINATED" }?.run {
                        (if (size > 3) {
                            subList(0, 3)
                        } else {
                            this
                        }) as MutableList<RecurringPlanItem>
                    }
                }
            },
            {
                // Only non-null bodies are published. Errors are ignored, so the previous plan
                // list stays shown.
                if (it != null) {
                    recurringData.value = it!!
                }
            },
            {
            },
            showLoading = false
        )
    }

    // IPO 撤单
    private val ipoListener = BaseModel.ModelListener { baseModel, what, errMsg, objParams, objData, _ ->
        handleIpoResult(baseModel, what, errMsg, objParams, objData)
    }

    /**
     * A new cancel model is built per call from the given account's secAccountId and the item's
     * orderId. Whether it is the arms IPO model or the HK one depends on the arms check of
     * currentAccount.
     */
    fun cancelIpoOrder(account: AccountInfo?, viewModel: OrderItemModel) {
        if (account == null) return
        val ipoController: BaseIPOOrderCancelModel<*, *> = if (TradeHelper.isArmsBroker(currentAccount))
            IPOOrderCancelModel(account.secAccountId, viewModel.orderId)
        else
            HKIPOOrderCancelModel(account.secAccountId, viewModel.orderId)
        // Registered before load() so the listener is in place when the model starts reporting;
        // results reach handleIpoResult.
        ipoController.register(ipoListener)
        ipoController.load()
    }

    private fun handleIpoResult(
        baseModel: BaseModel<*>,
        what: Int,
        errMsg: String?,
        objParams: Boolean,
        objData: Boolean
    ) {
        // Only IPO cancel models are handled. what == 1 maps to Loading, and any other value is
        // treated as a failure.
        if (baseModel is BaseIPOOrderCancelModel<*, *>) {
            if (what == 1) {
                cancelResultData.value = OrdersResult.Loading
            } else {
                // When the model flags the IPO window as expired, a fixed localized string is sent
                // as Error instead of the model's message. Otherwise the model's errMsg goes out
                // as Failure.
                if (baseModel.isIpoWindowExpired) {
                    cancelResultData.value =
                        OrdersResult.Error(BaseApplication.getFormattedString(com.talvidor.library.trade.R.string.JY_ZHZB_DDXQ_IPO_1035))
                } else {
                    cancelResultData.value = OrdersResult.Failure(errMsg)
                }
            }
        }
    }

    // 撤单
    fun cancelOrder(accountInfo: AccountInfo, viewModel: OrderItemModel) {
        // The fund flag is checked first, so an item marked both fund and combination is cancelled
        // as a fund order.
        if (viewModel.isFund) {
            cancelFundOrder(accountInfo, viewModel)
        } else {
            if (viewModel.isCombinationOrder) {
                cancelCombinationChild(viewModel)
            } else {
                cancelGeneralOrder(accountInfo, viewModel)
            }
        }
    }

    private fun cancelGeneralOrder(account: AccountInfo, order: OrderItemModel) {
        // Option orders are cancelled through OptionApis with a new serial id per request.
        // All other orders go through OrderConfirmHelper.
        if ("OPTION" == order.comboTickerType) {
            OptionApis.cancelOptionOrder(account, order.originOrderData?.orderId, SerialIdGenerator().toHexString(), object : ApiCallback<Void?> {
                override fun onError(errorCode: ErrorResponse) {
                    // The order-not-found code maps to Idle rather than an error. Any other code
                    // is turned into a message by ErrorMessageFormatter from code and msg.
                    if (TextUtils.equals(errorCode.code, "trade.saxo.cancel.OrderNotFound")) {
                        cancelResultData.value = OrdersResult.Idle
                    } else {
                        cancelResultData.value = OrdersResult.Error(
                            ErrorMessageFormatter.format(
                                errorCode.code,
                                errorCode.msg,
                                BaseApplication.instance
                            )
                        )
                    }
                }

                override fun onSuccess(call: ApiCall<Void?>?, result: Void?) {
                    // Success is reported as Empty; the call and the Void result are not
                    // inspected.
                    cancelResultData.value = OrdersResult.Empty
                }
            })
        } else {
            // Sends the item's order object, not just its id, with the same error and success
            // mapping as the option branch.
            OrderConfirmHelper.cancelOrder(account, order.order, object : OrderActionCallback {
                override fun onError(errorCode: ErrorResponse) {
                    if (TextUtils.equals(errorCode.code, "trade.saxo.cancel.OrderNotFound")) {
                        cancelResultData.value = OrdersResult.Idle
                    } else {
                        cancelResultData.value = OrdersResult.Error(
                            ErrorMessageFormatter.format(
                                errorCode.code,
                                errorCode.msg,
                                BaseApplication.instance
                            )
                        )
                    }
                }

                // Empty is published whatever value the BooleanResult holds.
                override fun onSuccess(result: BooleanResult) {
                    cancelResultData.value = OrdersResult.Empty
                }
            })
        }
    }

    /**
     * 撤基金单
     */
    private fun cancelFundOrder(account: AccountInfo, order: OrderItemModel) {
        // Fund cancels are supported only for arms, Singapore and broker9 accounts. For any other
        // broker nothing is sent and cancelResultData is not changed.
        if (TradeHelper.isArmsBroker(account)) {
            // Arms accounts cancel through the US fund API with a fresh serial id. Error mapping
            // matches the other cancels: order-not-found becomes Idle, other codes a formatted
            // Error.
            UsFundApis.cancelFundOrder(account.secAccountId, order.orderId, SerialIdGenerator().toHexString(), object : ApiCallback<BooleanResult?> {
                override fun onError(errorCode: ErrorResponse) {
                    if (TextUtils.equals(errorCode.code, "trade.saxo.cancel.OrderNotFound")) {
                        cancelResultData.value = OrdersResult.Idle
                    } else {
                        cancelResultData.value = OrdersResult.Error(
                            ErrorMessageFormatter.format(
                                errorCode.code,
                                errorCode.msg,
                                BaseApplication.instance
                            )
                        )
                    }
                }

                // Success maps to Empty without reading the BooleanResult.
                override fun onSuccess(call: ApiCall<BooleanResult?>?, result: BooleanResult?) {
                    cancelResultData.value = OrdersResult.Empty
                }
            })
        } else if (TradeHelper.isSingaporeBroker(account)) {
            // Singapore accounts use the Singapore trade API, with the same id, serial and
            // callback mapping as the arms branch.
            SgTradeApis.cancelFundOrder(account.secAccountId, order.orderId, SerialIdGenerator().toHexString(), object : ApiCallback<BooleanResult?> {
                override fun onError(errorCode: ErrorResponse) {
                    if (TextUtils.equals(errorCode.code, "trade.saxo.cancel.OrderNotFound")) {
                        cancelResultData.value = OrdersResult.Idle
                    } else {
                        cancelResultData.value = OrdersResult.Error(
                            ErrorMessageFormatter.format(
                                errorCode.code,
                                errorCode.msg,
                                BaseApplication.instance
                            )
                        )
                    }
                }

                override fun onSuccess(call: ApiCall<BooleanResult?>?, result: BooleanResult?) {
                    cancelResultData.value = OrdersResult.Empty
                }
            })
        } else if (TradeHelper.isBroker9(account)) {
            // Broker9 accounts use the HK order requests. This is the last branch, so an account
            // matching earlier checks never reaches it.
            TradeOrderRequests.cancelFundOrder(account.secAccountId, order.orderId, SerialIdGenerator().toHexString(), object : ApiCallback<BooleanResult?> {
                override fun onError(errorCode: ErrorResponse) {
                    if (TextUtils.equals(errorCode.code, "trade.saxo.cancel.OrderNotFound")) {
                        cancelResultData.value = OrdersResult.Idle
                    } else {
                        cancelResultData.value = OrdersResult.Error(
                            ErrorMessageFormatter.format(
                                errorCode.code,
                                errorCode.msg,
                                BaseApplication.instance
                            )
                        )
                    }
                }

                override fun onSuccess(call: ApiCall<BooleanResult?>?, result: BooleanResult?) {
                    cancelResultData.value = OrdersResult.Empty
                }
            })
        }
    }

    /**
     * 撤销组合单子订单
     */
    private fun cancelCombinationChild(order: OrderItemModel) {
        // Nothing happens when the item has no order, or when initAccount has not created a
        // model yet.
        if (order.order != null) {
            // Each type check is a separate if. WBHK and WBSG models take the combo id, child
            // order id and a flag from assetType equal to lowercase "option". The plain model
            // takes the child order id and a flag from comboTickerType equal to uppercase
            // "OPTION".
            model?.let {
                if (it is WBHKCombinationChildOrderCancelModel) {
                    it.setCancelParams(order.originOrderData?.comboId, order.order.orderId, "option" == order.assetType)
                }
                if (it is WBSGCombinationChildOrderCancelModel) {
                    it.setCancelParams(order.originOrderData?.comboId, order.order.orderId, "option" == order.assetType)
                }
                if (it is CombinationChildOrderCancelModel) {
                    it.setChildOrderInfo(order.order.orderId, "OPTION" == order.comboTickerType)
                }
                // Runs after the parameters are set; progress and errors come back through
                // combinationListener into cancelResultData.
                it.load()
            }
        }
    }
}
