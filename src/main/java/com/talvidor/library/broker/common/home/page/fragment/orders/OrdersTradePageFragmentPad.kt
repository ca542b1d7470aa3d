/*
 * Shows a trading account's order lists in one pull-to-refresh scroll view: open, IPO and today's
 * stock orders, open and today's fund orders, and recurring plans. onViewReady binds each section
 * layout to the account. initView subscribes to the LiveData of OrdersTradePageViewModel, and
 * onAccountUpdated starts the view model loads whose results come back through those observers.
 * The observers fill the sections, set their visibility and footers, and post the tab title count
 * over EventBus. Cancel requests arrive through the OpenOrderAdapter.OrderActionListener
 * callbacks, pass a confirmation dialog, then go to the view model behind a non-cancelable loading
 * dialog that the cancelResultData observer hides.
 */
package com.talvidor.library.broker.common.home.page.fragment.orders

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.alibaba.fastjson.JSON
import com.talvidor.commonmodule.trade.model.Order2
import com.talvidor.commonmodule.utils.CommonDialogBuilder
import com.talvidor.core.framework.baseui.activity.kotlin.BaseViewModel
import com.talvidor.core.framework.baseui.activity.kotlin.ViewModelFactory
import com.talvidor.core.framework.baseui.dialog.DialogHelper
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.framework.databus.SafeObserver
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.ui.view.removeFromParent
import com.talvidor.core.utils.ContextUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.core.utils.ToastHelper
import com.talvidor.library.base.AccountMaskSwitch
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
import com.talvidor.library.trade.databinding.FragmentTradePageOrdersPadBinding
import com.talvidor.library.trade.framework.tracking.TradeEventTracker
import com.talvidor.library.trade.framework.common.EventType
import com.talvidor.library.trade.mananger.TradeTokenGuard
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.RecurringPlanSummary
import com.talvidor.networkapi.logging.CollectionUtils
import com.talvidor.networkapi.logging.Logger2
import org.greenrobot.eventbus.EventBus
import java.util.Locale

/**
 * Acts as the cancel, cancel-all and modify listener for every order section. It reaches its view
 * model only through `as? OrdersTradePageViewModel` casts, so each call is skipped if the cast
 * fails.
 */
class OrdersTradePageFragmentPad : BaseTradePageFragment<BaseViewModel>(), OpenOrderAdapter.OrderActionListener {

    /**
     * Lets loadTradeData start a load only the first time it runs for this instance. Later reloads
     * come from pull-to-refresh, onRetry, recurring-plan cancels and cancel results.
     */
    private var firstLoad = true

    /**
     * Set in onCreateView and cleared in onDestroyView. Every use goes through `?.`, so callbacks
     * that arrive after the view is destroyed change nothing.
     */
    private var binding: FragmentTradePageOrdersPadBinding? = null

    companion object Factory {
        /**
         * The account is stored in the arguments under the key "accountInfo" with putSerializable,
         * so AccountInfo must be Serializable.
         */
        fun newInstance(accountInfo: AccountInfo): OrdersTradePageFragmentPad {
            val fragment = OrdersTradePageFragmentPad()
            val args = Bundle()
            args.putSerializable("accountInfo", accountInfo)
            fragment.arguments = args
            return fragment
        }
    }

    protected fun createOrdersViewModel(): OrdersTradePageViewModel {
        // The provider is scoped to this fragment, so repeated calls return the same
        // OrdersTradePageViewModel for as long as the fragment's store lives.
        return ViewModelProvider(this, ViewModelFactory()).get(OrdersTradePageViewModel::class.java)
    }

    /**
     * The base class holds the view model as a BaseViewModel, which is why the rest of the class
     * casts it back each time it needs the order-specific LiveData and loaders.
     */
    override fun createViewModel(): BaseViewModel {
        return createOrdersViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with attachToRoot false, so the container does not receive the root here.
        // removeFromParent detaches the root if it already has a parent.
        binding = FragmentTradePageOrdersPadBinding.inflate(inflater, container, false)
        val view = binding?.root
        view?.removeFromParent()
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not kept alive through this field.
        binding = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Each section gets a type key and the account, and this fragment is set as its cancel
     * listener. Clicking the IPO section calls updateHistoryTab(true) on the parent and clicking
     * today's section calls updateHistoryTab(false).
     */
    override fun onViewReady(view: View?, savedInstanceState: Bundle?) {
        binding?.openOrderLayout?.setOrderTypeAndAccount("open_order", accountInfo)
        binding?.openOrderLayout?.setCancelOrderListener(this)
        binding?.ipoOrderLayout?.setOrderTypeAndAccount("ipo_order", accountInfo)
        binding?.ipoOrderLayout?.setCancelOrderListener(this)
        binding?.ipoOrderLayout?.setOnClickListener {
            // The takeIf check makes the cast below safe. If the parent is not an
            // OverViewPageFragment, the click does nothing.
            parentFragment?.takeIf { it is OverViewPageFragment }?.let { overViewPageFragment ->
                (overViewPageFragment as OverViewPageFragment).updateHistoryTab(true)
            }
        }
        binding?.todayOrderLayout?.setOrderTypeAndAccount("today_order", accountInfo)
        binding?.todayOrderLayout?.setCancelOrderListener(this)
        binding?.todayOrderLayout?.setOnClickListener {
            parentFragment?.takeIf { it is OverViewPageFragment }?.let { overViewPageFragment ->
                (overViewPageFragment as OverViewPageFragment).updateHistoryTab(false)
            }
        }
        binding?.openFundOrderLayout?.setOrderTypeAndAccount("fund_open_order", accountInfo)
        binding?.openFundOrderLayout?.setCancelOrderListener(this)
        binding?.fundTodayOrderLayout?.setOrderTypeAndAccount("fund_today_order", accountInfo)
        binding?.fundTodayOrderLayout?.setCancelOrderListener(this)
        binding?.recurringOrderLayout?.mAccountInfo = accountInfo
        // When the recurring section reports a completed cancel, all order data is reloaded.
        binding?.recurringOrderLayout?.mCanceledListener = object : OnCompleteListener2{
            override fun onComplete() {
                onAccountUpdated()
            }
        }
        binding?.refreshLayout?.setSkinColorId(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx009))
        // The refresh spinner is finished at once, before any data arrives. onAccountUpdated then
        // loads only if the page is user-visible.
        binding?.refreshLayout?.setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener { _ ->
            binding?.refreshLayout?.finishRefresh()
            onAccountUpdated()
        })
        // The recurring section starts hidden unless the A/B check allows recurring for this
        // account. The recurringData observer sets the same two visibilities again on each
        // emission, using its own condition.
        if (accountInfo != null && BrokerABTestManager.getInstance().supportsRecurring(accountInfo!!, false)) {
            binding?.recurringOrderLayout?.mAccountInfo = accountInfo
        } else {
            binding?.recurringOrderLayout?.visibility = View.GONE
            binding?.recurringOrderLayoutGap?.visibility = View.GONE
        }
    }

    /**
     * The positive button cancels through doCancelOrder. The negative button passes a null
     * listener, so it only dismisses the dialog.
     */
    private fun showCancelOrderDialog(orderModel: OrderItemModel) {
        CommonDialogBuilder(activity)
                .setTitleRes(R.string.Order_Cancel_Sts_1007)
                .setMessage(getString(R.string.GGXQ_Option_List_1101))
                .setPositiveButtonRes(R.string.JY_ZHZB_DDXQ_1068) { dialog, which -> doCancelOrder(orderModel) }
                .setNegativeButtonRes(R.string.IRA_Stock_Transfer_1029, null)
                .show()
    }

    /**
     * Builds the warning for cancelling part of a combination order. A null order returns before
     * anything is shown. A MASTER leg gets its own message. Every other leg fills a type label
     * into a shared template: stop-loss, stop-profit, an OCO leg, an OTO or OTOCO leg, or else a
     * default label.
     */
    private fun showCancelChildOrderDialog(orderModel: OrderItemModel) {
        val order = orderModel.order ?: return
        // Logs the whole order as JSON before the dialog appears.
        TradeEventTracker.track(this, EventType.Dialog, "showCancelChildOrderTip  order:" + JSON.toJSONString(order))
        val message: String
        if (TextUtils.equals(order.comboType, "MASTER")) {
            message = getString(R.string.JY_ZHZB_DDXQ_1043)
        } else {
            var type = getString(R.string.JY_XD_ZHDD_1053)
            if (TextUtils.equals(order.comboType, "STOP_LOSS")) {
                type = getString(R.string.JY_XD_ZHDD_1015)
            } else if (TextUtils.equals(order.comboType, "STOP_PROFIT")) {
                type = getString(R.string.JY_XD_ZHDD_1017)
            } else if (TextUtils.equals(orderModel.combinationOrderType, "OCO")) {
                // OCO legs are labelled from one, so position 0 yields the default label followed
                // by "1".
                type = String.format(Locale.getDefault(), "%s%s",
                        getString(R.string.JY_XD_ZHDD_1053),
                        (orderModel.position + 1).toString())
            } else if (TextUtils.equals(orderModel.combinationOrderType, "OTO") || TextUtils.equals(
                            orderModel.combinationOrderType,
                            "OTOCO")
            ) {
                // OTO and OTOCO legs use the position as it is, so position 1 yields this label
                // followed by "1".
                type = String.format(Locale.getDefault(), "%s%s",
                        getString(R.string.JY_XD_ZHDD_1039),
                        orderModel.position.toString())
            }
            message = getString(R.string.JY_ZHZB_DDXQ_1066, type)
        }
        CommonDialogBuilder(activity)
            .setTitleRes(R.string.Account_Amt_Chck_1069)
            .setMessage(message)
            .setPositiveButtonRes(R.string.JY_ZHZB_DDXQ_1068) { dialog, which -> doCancelOrder(orderModel) }
            .setNegativeButtonRes(R.string.JY_ZHZB_DDXQ_1067, null)
            .show()
    }

    /**
     * Needs both an activity and an account, otherwise nothing happens. The loading dialog shown
     * here is hidden by the cancelResultData observer when a result arrives.
     */
    private fun doCancelOrder(orderModel: OrderItemModel) {
        if (activity != null && accountInfo != null) {
            LoadingDialogManager.showLoadingNotCancelable(activity, R.string.Android_auth_submiting)
            val model =  viewModel as? OrdersTradePageViewModel ?: return
            model.cancelOrder(accountInfo!!, orderModel)
        }
    }

    /**
     * accountStateData gets an observer that ignores its values, so that LiveData has an active
     * observer for as long as this fragment's lifecycle is active.
     */
    override fun initView() {
        (viewModel as? OrdersTradePageViewModel)?.accountStateData?.observe(this, EmptyObserver())

        (viewModel as? OrdersTradePageViewModel)?.ordersData?.observe(this, object: SafeObserver<OrdersSummaryBean>() {
            override fun onDataReceived(data: OrdersSummaryBean?) {
                val openList = data?.openList
                val ipoList = data?.ipoList
                val todayList = data?.todayList
                // The count covers open and IPO orders but not today's orders. For example, 3 open
                // and 1 IPO give the title "(4)" for tab 2.
                val count = (openList?.size ?:0) + (ipoList?.size ?:0)
                val tittle = "($count)"
                EventBus.getDefault().post(PageTabTitleData(tittle, 2))
                // Runs before the lists are set. It reads ordersData.value, which LiveData has
                // already updated when observers are called.
                updateSectionVisibility()
                binding?.openOrderLayout?.setOrderList(openList, true)
                binding?.ipoOrderLayout?.setOrderList(ipoList, true)
                binding?.todayOrderLayout?.setOrderList(todayList, false)
                // Posts the tab title again, this time adding fund open orders. This replaces the
                // title posted above.
                updateTitleCounts()
            }
        })

        (viewModel as? OrdersTradePageViewModel)?.fundOrdersData?.observe(this, object: SafeObserver<OrdersSummaryBean>() {
            override fun onDataReceived(data: OrdersSummaryBean?) {
                updateSectionVisibility()
                binding?.openFundOrderLayout?.setOrderList(data?.openList, true)
                binding?.fundTodayOrderLayout?.setOrderList(data?.todayList, false)
                updateTitleCounts()
            }
        })

        (viewModel as? OrdersTradePageViewModel)?.cancelResultData?.observe(this, object : SafeObserver<OrdersResult>() {
            // Empty and Loading reload the data and show the success toast. Idle reloads and
            // explains in a dialog. Error and Failure show the error text without reloading. A
            // null value matches no branch, so the loading dialog stays up.
            override fun onDataReceived(data: OrdersResult?) {
                if (data is OrdersResult.Empty) {
                    onAccountUpdated()
                    LoadingDialogManager.hideLoading()
                    if (activity != null) {
                        ToastHelper.showToast(R.string.Order_Cancel_Sts_1008)
                    }
                } else if (data is OrdersResult.Idle) {
                    onAccountUpdated()
                    LoadingDialogManager.hideLoading()
                    if (activity != null) {
                        DialogHelper.showSimpleDialog(activity, getString(R.string.Android_cancel_order_not_exsit_title), getString(R.string.Buy_Sell_Order_1006))
                    }
                } else if (data is OrdersResult.Error) {
                    LoadingDialogManager.hideLoading()
                    ToastHelper.showToast(data.errorMsg)
                } else if (data is OrdersResult.Loading) {
                    onAccountUpdated()
                    LoadingDialogManager.hideLoading()
                    ToastHelper.showToast(R.string.Order_Cancel_Sts_1008)
                } else if (data is OrdersResult.Failure) {
                    LoadingDialogManager.hideLoading()
                    ToastHelper.showToast(data.errorMsg)
                }
            }
        })

        (viewModel as? OrdersTradePageViewModel)?.recurringData?.observe(this, object : SafeObserver<RecurringPlanSummary>() {
            override fun onDataReceived(data: RecurringPlanSummary?) {
                // The recurring section shows only for broker 8/80 accounts with at least one
                // plan. A null totalCount counts as 0.
                if (TradeHelper.isBroker8Or80(accountInfo) && data?.totalCount.orElse(0)>0) {
                    binding?.recurringOrderLayout?.visibility = View.VISIBLE
                    binding?.recurringOrderLayoutGap?.visibility = View.VISIBLE
                    binding?.recurringOrderLayout?.setData(data)
                } else {
                    binding?.recurringOrderLayout?.visibility = View.GONE
                    binding?.recurringOrderLayoutGap?.visibility = View.GONE
                }
            }
        })
    }

    /**
     * Each section title shows its stock and fund counts added together. For example, 2 open and 1
     * fund-open orders make the open title 3, and with 1 IPO order the tab becomes "(4)".
     */
    private fun updateTitleCounts() {
        val openCount = binding?.openOrderLayout?.getCount().orElse(0) + binding?.openFundOrderLayout?.getCount().orElse(0)
        binding?.openOrderLayout?.updateTitleCount(openCount)
        val todayCount = binding?.todayOrderLayout?.getCount().orElse(0) + binding?.fundTodayOrderLayout?.getCount().orElse(0)
        binding?.todayOrderLayout?.updateTitleCount(todayCount)
        // The tab title counts open and IPO orders only
        EventBus.getDefault().post(PageTabTitleData("(${openCount + binding?.ipoOrderLayout?.getCount().orElse(0)})", 2))
    }

    /**
     * Shows the page loading state before reloading. The reload is still skipped if the page is
     * not user-visible.
     */
    override fun onRetry() {
        super.onRetry()
        showLoading()
        onAccountUpdated()
    }

    /**
     * Starts the stock-order load and the recurring-plan load. The fund-order load starts only for
     * accounts whose isOpenFund is true. All results come back through the observers registered in
     * initView.
     */
    override fun onAccountUpdated() {
        // Calls before isUserVisible() is true return without loading anything.
        if (!isUserVisible()) {
            return
        }
        (viewModel as? OrdersTradePageViewModel)?.loadOrders()
        // A null account or a false flag skips the fund load, and updateSectionVisibility then
        // keeps the fund sections hidden.
        if (accountInfo?.isOpenFund == true) {
            (viewModel as? OrdersTradePageViewModel)?.loadFundOrders()
        }
        (viewModel as? OrdersTradePageViewModel)?.loadRecurringOrders()
    }

    /**
     * Clears the flag only after the call, and the flag stays cleared even if the page was not
     * visible and nothing loaded.
     */
    override fun loadTradeData() {
        if (firstLoad) {
            onAccountUpdated()
            firstLoad = false
        }
    }

    /**
     * initAccount runs before the first loadOrders. This load skips the visibility check in
     * onAccountUpdated and is left out when AccountMaskSwitch is on.
     */
    override fun initListener() {
        if (accountInfo != null) {
            (viewModel as? OrdersTradePageViewModel?)?.initAccount(accountInfo!!)
            if (!AccountMaskSwitch.isOn()) {
                (viewModel as? OrdersTradePageViewModel)?.loadOrders()
            }
        }
    }

    /**
     * Hides the loading dialog in every case and treats errCode 1 as success. An empty cancellable
     * list gets an untitled notice. Otherwise the orders are copied into an ArrayList for the
     * confirm dialog, which needs the context to be an AppCompatActivity.
     */
    private val modelListener = BaseModel.ModelListener { model, errCode, msg, statue, token, exchange ->
        LoadingDialogManager.hideLoading()
        if (errCode == 1) {
            if (model is ListCanCancelOrdersModel) {
                val list = model.getOrders()
                if (CollectionUtils.isEmpty(list)) {
                    DialogHelper.showSimpleDialog(context, "", resources.getString(R.string.JY_XD_12_1034))
                } else {
                    val confirmDialog = CancelAllOrderConfirmDialog.newInstance(accountInfo, ArrayList<Order2>(list))
                    val appCompatActivity = context as AppCompatActivity?
                    confirmDialog.showDialog(appCompatActivity!!.supportFragmentManager)
                }
            } else {
               Logger2.log(logTag, "model is not ListCanCancelOrdersModel:" + model)
            }
        } else {
            ToastHelper.showToast(msg)
        }
    }

    /**
     * The listener is registered before load so that the result reaches it. The loading dialog
     * started here is closed by modelListener.
     */
    override fun onCancelAllClick() {
        LoadingDialogManager.showLoadingNotCancelable(ContextUtils.getActivity(context), "")
        val model = ListCanCancelOrdersModel(accountInfo, "")
        model.register(modelListener)
        model.load()
    }

    /**
     * The modify action on a row opens the IPO cancel dialog. A null model is ignored.
     */
    override fun onModifyOrder(orderModel: OrderItemModel?) {
        orderModel?.run { showIpoCancelDialog(orderModel) }
    }

    /**
     * On confirm it shows a loading dialog and asks the view model to cancel the IPO order.
     * onCancel does nothing beyond closing the dialog.
     */
    private fun showIpoCancelDialog(orderModel: OrderItemModel) {
        // Broker 8/80 accounts get a generic message. Other accounts get a message that names the ticker.
        val message = if (TradeHelper.isBroker8Or80(accountInfo)) {
            getString(R.string.JY_ZHZB_DDXQ_IPO_1031)
        } else {
            getString(R.string.HK_IPO_Order_1097, orderModel.tickerName)
        }
        DialogHelper.showOptionDialog(activity, getString(R.string.Account_Amt_Chck_1069), message,
                getString(R.string.JY_ZHZB_DDXQ_IPO_1033),
                getString(R.string.JY_ZHZB_DDXQ_IPO_1032),
                object : DialogHelper.ConfirmListener {
                    override fun onConfirm() {
                        LoadingDialogManager.showLoadingNotCancelable(activity, "")
                        (viewModel as? OrdersTradePageViewModel)?.cancelIpoOrder(accountInfo, orderModel)
                    }

                    override fun onCancel() {
                    }
                }, true)
    }

    /**
     * Combination orders need trade-token verification first. On success the data is reloaded and
     * the leg-specific dialog is shown, and on failure nothing happens. A null model throws at the
     * `!!`.
     */
    override fun onCancelOrder(orderModel: OrderItemModel?) {
        if (orderModel!!.isCombinationOrder) {
            TradeTokenGuard.verifyToken(context, object : TradeTokenGuard.TokenCallback {
                override fun onSuccess() {
                    onAccountUpdated()
                    showCancelChildOrderDialog(orderModel)
                }

                override fun onFailure() {
                }
            })
        } else {
            showCancelOrderDialog(orderModel)
        }
    }

    /**
     * Reloads only stock orders, not fund orders or recurring plans.
     */
    override fun onLoginSuccess() {
        super.onLoginSuccess()
        (viewModel as? OrdersTradePageViewModel)?.loadOrders()
    }

    override fun getScrollableView(): View? {
        return binding?.scrollView
    }

    /**
     * A fund section shows only for open-fund accounts whose fund list is non-empty. While it
     * shows, the matching stock section hides its footer and shows a subtitle. For example, a
     * non-empty fund open list puts the footer on openFundOrderLayout and removes it from
     * openOrderLayout. Stock open and today sections keep their visibility. The IPO section and
     * viewIPO are shown and hidden together.
     */
    private fun updateSectionVisibility() {
        val openFundVisible = accountInfo?.isOpenFund == true &&
                !(viewModel as? OrdersTradePageViewModel)?.fundOrdersData?.value?.openList.isNullOrEmpty()

        val todayFundVisible = accountInfo?.isOpenFund == true &&
                !(viewModel as? OrdersTradePageViewModel)?.fundOrdersData?.value?.todayList.isNullOrEmpty()

        binding?.openFundOrderLayout?.visibility = if(openFundVisible) View.VISIBLE else View.GONE
        binding?.fundTodayOrderLayout?.visibility = if(todayFundVisible) View.VISIBLE else View.GONE

        binding?.openFundOrderLayout?.setShowFooter(openFundVisible)
        binding?.fundTodayOrderLayout?.setShowFooter(todayFundVisible)
        binding?.openOrderLayout?.setSubTittleVisible(openFundVisible)
        binding?.todayOrderLayout?.setSubTittleVisible(todayFundVisible)

        val openVisible = if (openFundVisible) false
            else !(viewModel as? OrdersTradePageViewModel)?.ordersData?.value?.openList.isNullOrEmpty()

        val todayVisible = if (todayFundVisible) false
            else !(viewModel as? OrdersTradePageViewModel)?.ordersData?.value?.todayList.isNullOrEmpty()
        binding?.openOrderLayout?.setShowFooter(openVisible)
        binding?.todayOrderLayout?.setShowFooter(todayVisible)

        val ipoVisible = !(viewModel as? OrdersTradePageViewModel)?.ordersData?.value?.ipoList.isNullOrEmpty()
        binding?.ipoOrderLayout?.visibility = if(ipoVisible) View.VISIBLE else View.GONE
        binding?.viewIPO?.visibility = if (ipoVisible) View.VISIBLE else View.GONE
        binding?.ipoOrderLayout?.setShowFooter(ipoVisible)

    }

    /**
     * Returns 0 because the view is inflated through the binding in onCreateView.
     */
    override fun getLayoutId() = 0

    /**
     * Takes accountStateData values and discards them.
     */
    class EmptyObserver : SafeObserver<OrdersAccountState>() {
        override fun onDataReceived(t: OrdersAccountState?) {
        }
    }
}
