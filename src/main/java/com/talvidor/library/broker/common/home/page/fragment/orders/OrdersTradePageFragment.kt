/*
 * Shows one brokerage account's orders on a trade home page tab, in separate cards for open, IPO,
 * today, fund open, fund today and recurring orders. `onAccountUpdated` asks the view model for
 * stock orders, for fund orders on open-fund accounts, and for recurring plans where supported.
 * LiveData observers registered in `initData` then fill the cards, set visibility and cancel-all
 * flags, and add up the counts. `loadingCount` ties the stock and fund responses together, so the
 * tab title count is posted on EventBus once per reload. Cancel actions come back from the cards
 * through `OrderActionListener` and pass through confirm dialogs before calling the view model.
 * Results come back on `cancelResultData`, and order pushes for the same sub-account trigger a
 * throttled reload.
 */
package com.talvidor.library.broker.common.home.page.fragment.orders

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.alibaba.fastjson.JSON
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.talvidor.core.framework.baseui.activity.kotlin.ViewModelFactory
import com.talvidor.core.framework.baseui.dialog.DialogHelper
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.framework.databus.SafeObserver
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.ui.dialog.showAlertDialog
import com.talvidor.core.ktx.ui.dialog.showAlertDialogWithDefaults
import com.talvidor.core.ktx.ui.view.removeFromParent
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.ContextUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.core.utils.ToastHelper
import com.talvidor.library.base.push.AccountStateEvent
import com.talvidor.library.base.push.PositionInfo
import com.talvidor.library.base.push.PushListener
import com.talvidor.library.base.push.TradeSubscriptionManager
import com.talvidor.library.broker.common.abtest.BrokerABTestManager
import com.talvidor.library.broker.common.home.page.OverViewPageFragment
import com.talvidor.library.broker.common.home.page.PageTabTitleData
import com.talvidor.library.broker.common.home.page.fragment.BaseTradePageFragment
import com.talvidor.library.broker.common.home.page.fragment.orders.bean.OrdersSummaryBean
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.OnCompleteListener2
import com.talvidor.library.broker.common.order.list.format.OrderItemModel
import com.talvidor.library.broker.common.order.openorder.adapter.OpenOrderAdapter
import com.talvidor.library.broker.common.order.openorder.confirm.CancelAllOrderConfirmDialog
import com.talvidor.library.broker.talvidor.order.batch.ListCanCancelOrdersModel
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.FragmentTradePageOrdersBinding
import com.talvidor.library.trade.framework.tracking.TradeEventTracker
import com.talvidor.library.trade.framework.common.EventType
import com.talvidor.library.trade.mananger.TradeTokenGuard
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.RecurringPlanSummary
import com.talvidor.networkapi.logging.CollectionUtils
import com.talvidor.networkapi.logging.Logger
import java.util.Locale
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.buffer
import org.greenrobot.eventbus.EventBus

/**
 * Hosts the order cards for one account. As a PushListener it can reload on pushed order events,
 * and as an OrderActionListener it receives each card's cancel, cancel-all and modify actions.
 */
class OrdersTradePageFragment : BaseTradePageFragment<OrdersTradePageViewModel>(), PushListener,
    OpenOrderAdapter.OrderActionListener {
    companion object {
        /**
         * Stores the account in the arguments bundle under the "accountInfo" key, so it is kept
         * with the arguments when the fragment is re-created.
         */
        fun newInstance(accountInfo: AccountInfo): OrdersTradePageFragment {
            val fragment = OrdersTradePageFragment()
            val bundle = Bundle()
            bundle.putSerializable("accountInfo", accountInfo)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Non-null only between onCreateView and onDestroyView. Every access uses safe calls, so
     * callbacks that arrive after the view is gone leave the UI alone.
     */
    private var binding: FragmentTradePageOrdersBinding? = null
    /**
     * Handles the list of cancelable orders loaded by onCancelAllClick. It hides the loading
     * dialog first. A code other than 1 shows the message as a toast. An empty list shows a notice
     * dialog, and a non-empty list opens the cancel-all confirm dialog with a new ArrayList copy
     * of the orders.
     */
    private val cancelAllCallback: BaseModel.ModelListener = BaseModel.ModelListener {
        model, code, message, _, _, _
        ->
        LoadingDialogManager.hideLoading()
        if (1 != code) {
            ToastHelper.showToast(message)
        } else if (model is ListCanCancelOrdersModel) {
            val orders = model.orders

            if (CollectionUtils.isEmpty(orders)) {
                DialogHelper.showSimpleDialog(
                    context,
                    "",
                    resources.getString(R.string.JY_XD_12_1034)
                )
            } else {
                val order : CancelAllOrderConfirmDialog = CancelAllOrderConfirmDialog.newInstance(accountInfo,
                    ArrayList(orders)
                )
                // Requires the host context to be an AppCompatActivity, because the dialog is
                // shown on its support fragment manager.
                order.show((context as AppCompatActivity).supportFragmentManager)
            }
        } else {
            // A model of any other type is only logged under this page's log tag, and no dialog
            // appears.
            Logger.log(
                getLogTag(),
                "model is not ListCanCancelOrdersModel:$model"
            )
        }
    }
    /**
     * Number of order responses still outstanding in the current reload. onAccountUpdated resets
     * it to 1 for stock orders and adds 1 for fund orders. postOrderCount decrements it and posts
     * totals only at 0. Example: an open-fund account starts at 2; the first response leaves 1 and
     * returns early, and the second leaves 0 and posts.
     */
    private var loadingCount = 1
    /**
     * Starts at -1 so the collector's `it > 0` check skips the initial value; only real timestamps
     * from `onOrderPush` trigger a reload.
     */
    private val pushRefreshFlow: MutableStateFlow<Long> by lazy {
        // Created lazily on the first push, so the collector is launched in lifecycleScope once.
        // launchWhenResumed suspends collection while the fragment is below the resumed state.
        MutableStateFlow(-1L).apply {
            buffer(1, BufferOverflow.DROP_OLDEST)
            lifecycleScope.launchWhenResumed {
                // A StateFlow keeps only its latest value, so pushes that arrive during the delay
                // collapse into one. Example: pushes at 0, 500 and 1500 ms give one reload at 0 ms
                // and one more after the delay ends at 2000 ms.
                collect {
                    if (it > 0) {
                        onAccountUpdated()
                        // Throttle pushed refreshes
                        delay(2000)
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentTradePageOrdersBinding.inflate(inflater, container, false)
        // The view is inflated without attaching to the container, then detached from any parent
        // it already has before it is returned.
        return binding?.root?.let { view ->
            view.removeFromParent()
            view
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releasing the binding keeps the destroyed view hierarchy from being held. Observers that
        // fire later then find a null binding and change nothing.
        binding = null
    }

    override fun onViewReady(root: View?, savedInstanceState: Bundle?) {
        // Calls onResult on each card that is an OrdersCallback before the cards are configured.
        // Null entries caused by a missing binding are skipped.
        arrayOf<OrdersCallback?>(
            binding?.openOrderLayout,
            binding?.openFundOrderLayout,
            binding?.ipoOrderLayout,
            binding?.recurringOrderLayout,
            binding?.todayOrderLayout,
            binding?.fundTodayOrderLayout
        ).forEach {
            it?.onResult()
        }
        binding?.recurringOrderLayout?.mCanceledListener = object : OnCompleteListener2 {
            override fun onComplete() {
                onAccountUpdated()
            }
        }
        // Each card gets a type key, the account and this fragment as its cancel listener. Only
        // the IPO and today cards get a click handler, which leads to the history tab.
        binding?.openOrderLayout?.setType("open_order", accountInfo)
        binding?.openOrderLayout?.setCancelOrderListener(this)
        binding?.ipoOrderLayout?.setType("ipo_order", accountInfo)
        binding?.ipoOrderLayout?.setCancelOrderListener(this)
        binding?.ipoOrderLayout?.setOnClickListener(this::onIpoMoreClicked)
        binding?.todayOrderLayout?.setType("today_order", accountInfo)
        binding?.todayOrderLayout?.setCancelOrderListener(this)
        binding?.todayOrderLayout?.setOnClickListener(this::onOrderMoreClicked)
        binding?.openFundOrderLayout?.setType("fund_open_order", accountInfo)
        binding?.openFundOrderLayout?.setCancelOrderListener(this)
        binding?.fundTodayOrderLayout?.setType("fund_today_order", accountInfo)
        binding?.fundTodayOrderLayout?.setCancelOrderListener(this)
        // Both fund cards start hidden. refreshOrderCounts shows them once the fund lists have
        // entries.
        binding?.openFundOrderLayout?.visibility = View.GONE
        binding?.fundTodayOrderLayout?.visibility = View.GONE
        binding?.refreshLayout?.setPrimaryColors(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx009))
        binding?.refreshLayout?.setOnRefreshListener(this::onRefresh)

        // The recurring order card is only kept for accounts that support it
        if (accountInfo != null && BrokerABTestManager.getInstance()
                .supportsRecurring(accountInfo!!, false)
        ) {
            // With a binding, the recurring card gets the account. With none, the method shows
            // loading and returns early.
            binding?.let {
                it.recurringOrderLayout.mAccountInfo = accountInfo
            } ?: kotlin.run {
                showLoading()
                return
            }
        } else {
            // Otherwise the recurring card and its gap start hidden. The recurringData observer
            // can still show them later.
            binding?.recurringOrderLayout?.visibility = View.GONE
            binding?.recurringOrderLayoutGap?.visibility = View.GONE
        }
        // Every path ends with the skeleton shown. The accountStateData observer later replaces it
        // with content, the empty state or the error state.
        showLoading()
    }

    private fun onIpoMoreClicked(view: View) {
        // Acts only when nested in OverViewPageFragment. It reports the click and asks the parent
        // to switch to its history tab, passing true for IPO orders.
        if (parentFragment is OverViewPageFragment) {
            TalvidorReportManager.reportPageWithExtra(
                "OrdersTradePageFragment",
                "IPOMore", null
            )
            (parentFragment as OverViewPageFragment).updateHistoryTab(true)
        }
    }

    private fun onOrderMoreClicked(view: View) {
        // Same as the IPO handler, but it passes false, so the parent opens history for ordinary
        // orders.
        if (parentFragment is OverViewPageFragment) {
            TalvidorReportManager.reportPageWithExtra(
                "OrdersTradePageFragment",
                "OrderMore", null
            )
            (parentFragment as OverViewPageFragment).updateHistoryTab(false)
        }
    }

    /**
     * The refresh spinner ends at once instead of waiting for data. The skeleton is not shown
     * again, so the cards stay visible while the reload runs.
     */
    private fun onRefresh(refreshLayout: RefreshLayout) {
        binding?.refreshLayout?.finishRefresh()
        onAccountUpdated()
    }

    /**
     * Cancel path for single orders. It needs an attached activity, and confirming the dialog
     * passes the same item to cancelOrder.
     */
    private fun showCancelDialog(orderItem: OrderItemModel) {
        val ctx = activity ?: return
        val title = getFormattedString(R.string.Order_Cancel_Sts_1007)
        val message = getString(R.string.GGXQ_Option_List_1101)
        val positiveText = getString(R.string.JY_ZHZB_DDXQ_1068)
        val negativeText = getString(R.string.IRA_Stock_Transfer_1029)
        ctx.showAlertDialogWithDefaults(
            title = title,
            message = message,
            okTxt = positiveText,
            cancelTxt = negativeText,
            okBack = {
                cancelOrder(orderItem)
            }
        )
    }

    /**
     * Confirmation for combination orders; a null order returns without a dialog. comboType is
     * checked first (BASKET, MASTER, then STOP_LOSS or STOP_PROFIT), then combinationOrderType.
     * The chosen label is formatted into a shared message template.
     */
    private fun showCancelChildOrderTip(orderItemModel: OrderItemModel) {
        val order = orderItemModel.order ?: return
        TradeEventTracker.track(
            this@OrdersTradePageFragment,
            EventType.Dialog,
            "showCancelChildOrderTip  order:" + JSON.toJSONString(order)
        )
        val content: String
        if (TextUtils.equals(order.comboType, "BASKET")) {
            content =
                getString(R.string.Basket_Security_Invest_1096)
        } else if (TextUtils.equals(order.comboType, "MASTER")) {
            content = getString(R.string.JY_ZHZB_DDXQ_1043)
        } else {
            var orderType: String?
            orderType =
                    getString(R.string.JY_XD_ZHDD_1053)
            if (TextUtils.equals(order.comboType, "STOP_LOSS")) {
                orderType =
                        getString(R.string.JY_XD_ZHDD_1015)
            } else if (TextUtils.equals(order.comboType, "STOP_PROFIT")) {
                orderType =
                        getString(R.string.JY_XD_ZHDD_1017)
            } else if (TextUtils.equals(orderItemModel.combinationOrderType, "OCO")) {
                // OCO labels count from 1, so position 0 becomes the base label followed by "1".
                orderType = String.format(Locale.getDefault(),
                        "%s%s", getString(R.string.JY_XD_ZHDD_1053),
                    (orderItemModel.position + 1).toString())
            } else if (TextUtils.equals(
                    orderItemModel.combinationOrderType,
                    "OTO"
                ) || TextUtils.equals(
                    orderItemModel.combinationOrderType,
                    "OTOCO"
                )
            ) {
                // OTO and OTOCO use the position as it is, with a different base label. Position 2
                // appends "2".
                orderType = String.format(Locale.getDefault(),
                        "%s%s", getString(R.string.JY_XD_ZHDD_1039),
                    orderItemModel.position.toString())
            }
            // A type that matches none of the checks keeps the default label set before them.
            content = getString(R.string.JY_ZHZB_DDXQ_1066, orderType)
        }
        DialogHelper.createBuilder(activity).setTitle(R.string.Account_Amt_Chck_1069)
            .setMessage(content)
            .setPositiveButton(R.string.JY_ZHZB_DDXQ_1068) { _, _ -> cancelOrder(orderItemModel) }
            .setNegativeButton(R.string.JY_ZHZB_DDXQ_1067, null)
            .show()
    }

    /**
     * Does nothing without an activity or an account. The non-cancelable loading dialog shown here
     * is hidden by the cancelResultData observer, which hides it on every result branch.
     */
    private fun cancelOrder(orderItemModel: OrderItemModel) {
        if (activity == null || accountInfo == null) {
            return
        }
        LoadingDialogManager.showLoadingNotCancelable(
            activity,
            R.string.Android_auth_submiting
        )
        viewModel?.cancelOrder(accountInfo!!, orderItemModel)
    }

    /**
     * Registers all observers with the fragment as lifecycle owner. Load and cancel results from
     * the view model reach the page only through them.
     */
    override fun initData() {
        viewModel?.accountStateData
            ?.observe(this, object : SafeObserver<OrdersAccountState>() {
                override fun onDataReceived(state: OrdersAccountState) {
                    when (state) {
                        is OrdersAccountState.Content -> {
                            showContent()
                        }
                        is OrdersAccountState.Empty -> {
                            showEmpty()
                        }
                        is OrdersAccountState.Network -> {
                            showNetworkError()
                        }
                    }
                }
            })
        // Visibility and cancel-all flags are recomputed before the cards get their lists.
        // refreshOrderCounts reads ordersData.value, which already holds this data. postOrderCount
        // then counts this as one finished response.
        viewModel?.ordersData?.observe(this,
            object : SafeObserver<OrdersSummaryBean>() {
                override fun onDataReceived(data: OrdersSummaryBean?) {
                    refreshOrderCounts()
                    binding?.openOrderLayout?.setData(data?.openList, true)
                    binding?.todayOrderLayout?.setData(data?.todayList, false)
                    binding?.ipoOrderLayout?.setData(data?.ipoList, true)
                    postOrderCount()
                }
            })
        // Same sequence for the fund lists. On open-fund accounts this is the second response that
        // postOrderCount waits for.
        viewModel?.fundOrdersData?.observe(this,
            object : SafeObserver<OrdersSummaryBean>() {
                override fun onDataReceived(data: OrdersSummaryBean?) {
                    refreshOrderCounts()
                    binding?.openFundOrderLayout?.setData(data?.openList, true)
                    binding?.fundTodayOrderLayout?.setData(data?.todayList, false)
                    postOrderCount()
                }
            })
        viewModel?.recurringData?.observe(this, object : SafeObserver<RecurringPlanSummary>() {
            override fun onDataReceived(data: RecurringPlanSummary?) {
                // The recurring card and its gap show only for broker 8/80 accounts with at least one
                // plan. A null summary counts as zero and hides both.
                if (TradeHelper.isBroker8Or80(accountInfo) && (data?.totalCount
                        ?: 0) > 0) {
                    binding?.recurringOrderLayout?.visibility = View.VISIBLE
                    binding?.recurringOrderLayoutGap?.visibility = View.VISIBLE
                    binding?.recurringOrderLayout?.setData(data)
                } else {
                    binding?.recurringOrderLayout?.visibility = View.GONE
                    binding?.recurringOrderLayoutGap?.visibility = View.GONE
                }
            }
        })
        // Every branch hides the loading dialog. Empty, Idle and Loading reload the orders before
        // showing their message. Error and Failure show the error text in a dialog and do not
        // reload.
        viewModel?.cancelResultData?.observe(this, object : SafeObserver<OrdersResult>() {
            override fun onDataReceived(result: OrdersResult) {
                when (result) {
                    is OrdersResult.Empty -> {
                        onAccountUpdated()
                        LoadingDialogManager.hideLoading()
                        if (activity != null) {
                            ToastHelper.showToast(R.string.Order_Cancel_Sts_1008)
                        }
                    }
                    is OrdersResult.Idle -> {
                        onAccountUpdated()
                        LoadingDialogManager.hideLoading()
                        if (activity != null) {
                            DialogHelper.showSimpleDialog(
                                activity, getString(R.string.Android_cancel_order_not_exsit_title),
                                getString(R.string.Buy_Sell_Order_1006)
                            )
                        }
                    }
                    is OrdersResult.Error -> {
                        LoadingDialogManager.hideLoading()
                        DialogHelper.showSimpleDialog(context, "", result.errorMsg)
                    }
                    is OrdersResult.Loading -> {
                        onAccountUpdated()
                        LoadingDialogManager.hideLoading()
                        ToastHelper.showToast(R.string.Order_Cancel_Sts_1008)
                    }
                    is OrdersResult.Failure -> {
                        LoadingDialogManager.hideLoading()
                        DialogHelper.showSimpleDialog(context, "", result.errorMsg)
                    }
                }
            }
        })
    }

    /**
     * Open totals add the stock and fund open counts, and today totals add both today counts. The
     * tab title is the open total plus the IPO count in parentheses. Example: 3 open, 1 fund open
     * and 2 IPO orders give card titles 4 and 2 and a tab title "(6)".
     */
    private fun postOrderCount() {
        loadingCount--
        if (loadingCount > 0) return
        val openOrder = (binding?.openOrderLayout?.count
            ?: 0) + (binding?.openFundOrderLayout?.count ?: 0)
        binding?.openOrderLayout?.updateTitleCount(openOrder)
        binding?.ipoOrderLayout?.updateTitleCount(binding?.ipoOrderLayout?.count
            ?: 0)
        val todayOrder = (binding?.todayOrderLayout?.count
            ?: 0) + (binding?.fundTodayOrderLayout?.count ?: 0)
        binding?.todayOrderLayout?.updateTitleCount(todayOrder)
        EventBus.getDefault()
            .post(PageTabTitleData("(${openOrder + (binding?.ipoOrderLayout?.count ?: 0)})", 2))
    }

    override fun onAccountUpdated() {
        // Skips loading while the page is not shown; `loadTradeData` calls this again when the
        // page is shown.
        if (!isUserVisible()) {
            return
        }
        loadingCount = 1
        // Fund orders load only for open-fund accounts. Recurring plans load when recurring or
        // extended orders are supported, and their response does not change loadingCount.
        accountInfo?.let {
            if (it.isOpenFund) {
                loadingCount++
                viewModel?.loadFundOrders()
            }
        }
        accountInfo?.let {
            if (BrokerABTestManager.getInstance().supportsRecurring(it, false)
                || BrokerABTestManager.getInstance().supportsExtendedOrder(it)
            ) {
                viewModel?.loadRecurringOrders()
            }
        }
        viewModel?.loadOrders()
    }

    override fun loadTradeData() {
        onAccountUpdated()
        // Subscription is keyed by broker id; `onUserInvisible` removes it with the same key.
        accountInfo?.let { TradeSubscriptionManager.getInstance().subscribe(it.brokerId, this) }
    }

    /**
     * Stops order pushes to this page while it is hidden. loadTradeData subscribes again when the
     * page is shown.
     */
    override fun onUserInvisible() {
        super.onUserInvisible()
        accountInfo?.let { TradeSubscriptionManager.getInstance().unsubscribe(it.brokerId, this) }
    }

    override fun initListener() {
        // Hands the account to the view model. Nothing happens when the account is null.
        accountInfo?.let { viewModel?.initAccount(it) }
    }

    /**
     * Position pushes are ignored; only order pushes reload this page.
     */
    override fun onPositionPush(position: PositionInfo) {

    }

    /**
     * Loads the orders that can still be cancelled, with cancelAllCallback handling the result.
     * Each click creates a new model and registers the callback on it.
     */
    override fun onCancelAllClick() {
        LoadingDialogManager.showLoading(ContextUtils.getActivity(context), "")
        val listCanCancelOrdersModel = ListCanCancelOrdersModel(accountInfo, "")
        listCanCancelOrdersModel.register(cancelAllCallback)
        listCanCancelOrdersModel.load()
    }

    /**
     * A card's modify action opens the IPO order confirmation. A null item does nothing.
     */
    override fun onModifyOrder(item: OrderItemModel?) {
        item ?: return
        showIpoOrderDialog(item)
    }

    private fun showIpoOrderDialog(b: OrderItemModel) {
        // Broker 8/80 accounts get a fixed message; others name the ticker.
        val string = if (TradeHelper.isBroker8Or80(accountInfo)) {
            getString(R.string.JY_ZHZB_DDXQ_IPO_1031)
        } else {
            getString(R.string.HK_IPO_Order_1097, b.tickerName)
        }
        // Confirming shows a loading dialog and asks the view model to cancel the IPO order for
        // this account. Dismissing does nothing.
        DialogHelper.showDialogWithResult(
            this.activity,
            getString(R.string.Account_Amt_Chck_1069),
            string,
            getString(R.string.JY_ZHZB_DDXQ_IPO_1033),
            getString(R.string.JY_ZHZB_DDXQ_IPO_1032),
            object : DialogHelper.ConfirmListener {
                override fun onConfirm() {
                    LoadingDialogManager.showLoading(
                        activity, ""
                    )
                    viewModel?.cancelIpoOrder(accountInfo, b)
                }

                override fun onCancel() {

                }
            }
        )
    }

    /**
     * Combination orders must first pass the trade token check. On success the orders reload and
     * the child-order tip appears; on failure nothing happens. Other orders go straight to the
     * plain cancel dialog.
     */
    override fun onCancelOrder(item: OrderItemModel?) {
        if (item!!.isCombinationOrder) {
            TradeTokenGuard.verifyToken(context, object : TradeTokenGuard.TokenCallback {
                override fun onSuccess() {
                    onAccountUpdated()
                    showCancelChildOrderTip(item)
                }

                override fun onFailure() {
                }
            })
        } else {
            showCancelDialog(item)
        }
    }

    /**
     * Always returns 0 for this page.
     */
    fun getPreferenceType(): Int {
        return 0
    }

    // JVM name differs from the base fragment's logTag getter, which this does not override.
    @JvmName("getOrdersLogTag")
    protected fun getLogTag(): String {
        return "TradeAccountOrder"
    }

    /**
     * The fragment itself is the owner, so the view model lives as long as the fragment rather
     * than its view.
     */
    protected override fun createViewModel(): OrdersTradePageViewModel {
        return ViewModelProvider(this, ViewModelFactory()).get(OrdersTradePageViewModel::class.java)
    }

    /**
     * loadingLayout2 and refreshLayout are toggled as a pair: in the content, empty, loading and
     * error states exactly one of them is visible.
     */
    override fun showContent() {
        binding?.loadingLayout2?.visibility = View.GONE
        binding?.refreshLayout?.visibility = View.VISIBLE
    }

    override fun showEmpty() {
        binding?.loadingLayout2?.let {
            it.visibility = View.VISIBLE
            it.showEmpty()
        }
        binding?.refreshLayout?.visibility = View.GONE
    }

    override fun showLoading() {
        binding?.loadingLayout2?.let {
            it.visibility = View.VISIBLE
            it.showShimmer(R.drawable.bg_trade_orders_list_skeleton)
        }
        binding?.refreshLayout?.visibility = View.GONE
    }

    override fun showNetworkError() {
        super.showNetworkError()
        binding?.loadingLayout2?.visibility = View.VISIBLE
        // Retry shows the skeleton again and reloads. The accountStateData observer moves the page
        // out of loading when results arrive.
        binding?.loadingLayout2?.showErrorWithRetry {
            showLoading()
            onAccountUpdated()
        }
        binding?.refreshLayout?.visibility = View.GONE
    }

    /**
     * Pushes are dropped when there is no account or the sub-account differs. tryEmit on a
     * StateFlow always succeeds, so each matching push replaces the value waiting to be collected.
     */
    override fun onOrderPush(order: AccountStateEvent) {
        val acc = accountInfo ?: return
        if (order.secAccountId != acc.secAccountId) return
        pushRefreshFlow.tryEmit(System.currentTimeMillis())
    }

    override fun onResume() {
        super.onResume()
        // Sets the top view on the scrollable layout each time the fragment resumes.
        binding?.scrollableLayout?.setTopTempView(binding?.topTempView)
    }

    /**
     * Fund cards show only for open-fund accounts whose fund list has entries; a missing LiveData
     * value counts as empty. A shown fund card gives the matching stock card a subtitle and
     * removes its cancel-all button, so each pair has at most one cancel-all. Example: 2 fund open
     * and 5 stock open orders put cancel-all only on the fund open card.
     */
    private fun refreshOrderCounts() {
        val openFundShown = accountInfo?.isOpenFund == true && !(viewModel?.fundOrdersData?.value?.openList.isNullOrEmpty())
        val todayFundShown = accountInfo?.isOpenFund == true && !(viewModel?.fundOrdersData?.value?.todayList.isNullOrEmpty())

        binding?.openFundOrderLayout?.visibility = if (openFundShown) View.VISIBLE else View.GONE
        binding?.fundTodayOrderLayout?.visibility = if (todayFundShown) View.VISIBLE else View.GONE
        binding?.openFundOrderLayout?.showCancelAll = openFundShown
        binding?.fundTodayOrderLayout?.showCancelAll = todayFundShown
        binding?.openOrderLayout?.setSubTittleVisible(openFundShown)
        binding?.todayOrderLayout?.setSubTittleVisible(todayFundShown)

        val canCancelOpenOrder = !openFundShown && !(viewModel?.ordersData?.value?.openList.isNullOrEmpty())
        val canCancelTodayOrder = !todayFundShown && !(viewModel?.ordersData?.value?.todayList.isNullOrEmpty())
        binding?.openOrderLayout?.showCancelAll = canCancelOpenOrder
        binding?.todayOrderLayout?.showCancelAll = canCancelTodayOrder

        // The IPO card and its separator show only when the IPO list has entries, and its
        // cancel-all button follows the same check.
        val ipoListShown = !(viewModel?.ordersData?.value?.ipoList.isNullOrEmpty())
        binding?.ipoOrderLayout?.visibility = if (ipoListShown) View.VISIBLE else View.GONE
        binding?.viewIPO?.visibility = if (ipoListShown) View.VISIBLE else View.GONE
        binding?.ipoOrderLayout?.showCancelAll = !(viewModel?.ordersData?.value?.ipoList.isNullOrEmpty())
    }
}
