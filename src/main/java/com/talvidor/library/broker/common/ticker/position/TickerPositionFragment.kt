/*
 * Shows one ticker's positions and open orders for a single broker account in a RecyclerView, with
 * cancel actions for those orders. initParameters reads the ticker JSON, broker id and switch flag
 * from the arguments, initView builds the title bar and adapter, and initData subscribes to two
 * view models. The position model emits PositionState lists for the adapter, and the order model
 * emits order lists and cancel results. Cancel actions from the adapter go through token checks
 * and dialogs to the order model, and most results then reload positions. The paused flag, shared
 * by the show and reload methods, keeps loaded content from being replaced by the empty view.
 */
package com.talvidor.library.broker.common.ticker.position

import android.content.DialogInterface
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.talvidor.commonmodule.trade.model.Order2
import com.talvidor.commonmodule.utils.CommonDialogBuilder
import com.talvidor.commonmodule.views.scollable.ScrollableViews
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.dialog.DialogHelper
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager
import com.talvidor.core.framework.baseui.fragment.BaseVisibleNoMVPFragment
import com.talvidor.core.framework.bean.Ticker
import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.core.framework.databus.ListenerObserver
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.ContextUtils
import com.talvidor.core.utils.ToastHelper
import com.talvidor.library.broker.common.abtest.BrokerABTestManager
import com.talvidor.library.broker.common.home.page.fragment.orders.OrdersResult
import com.talvidor.library.broker.common.order.list.format.OrderItemModel
import com.talvidor.library.broker.common.order.openorder.adapter.OpenOrderAdapter
import com.talvidor.library.broker.common.order.openorder.confirm.CancelAllOrderConfirmDialog
import com.talvidor.library.broker.common.ticker.position.item.DialogStyleItem
import com.talvidor.library.broker.common.ticker.position.item.TickerHeaderItem
import com.talvidor.library.broker.common.ticker.position.view.ItemPositionTitleLayout
import com.talvidor.library.trade.R
import com.talvidor.library.trade.model.TradeMultiItem
import com.talvidor.library.trade.framework.tracking.TradeEventTracker
import com.talvidor.library.trade.framework.common.EventType
import com.talvidor.library.trade.mananger.BrokerPermissionManager
import com.talvidor.library.trade.mananger.TradeTokenGuard
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.library.trade.mananger.cache.TickerTradeCache
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.networkapi.logging.CollectionUtils
import com.talvidor.networkapi.logging.JsonUtils
import java.util.Locale

/**
 * The adapter calls back into this fragment through OrderActionListener, set as
 * cancelOrderListener in initView. ScrollableViews gets the position list through
 * getScrollableView.
 */
class TickerPositionFragment : BaseVisibleNoMVPFragment(), OnRefreshListener, ScrollableViews.Scrollable, OpenOrderAdapter.OrderActionListener {

    override fun initParameters() {
        super.initParameters()
        val extInfo = getStringArgument("ticker")
        // With an empty "ticker" argument, tickerInfo and tickerId stay null, and every later use
        // goes through null-safe calls.
        if (!CollectionUtils.isEmpty(extInfo)) {
            tickerInfo = JsonUtils.parseObject(extInfo, Ticker::class.java)
            tickerId = tickerInfo?.tickerId
        }
        // A missing argument gives -1; if no account matches, brokerAccount is null and
        // setPositionItems only strips header items.
        val brokerId = getIntArgument("broker_id", -1)
        brokerAccount = TradeAccountDataManager.getInstance().getAccountByBrokerId(brokerId)
        tickerViewModel.needBrokerSwitch = getBooleanArgument("show_broker_switch", true)
    }

    override fun initData() {
        super.initData()
        // The loading state stays until the first Loaded or Empty state reaches the observer
        // below.
        showLoading()
        val liveData = tickerViewModel.liveData
        liveData.observe(this, ListenerObserver<PositionState> { state ->
            if (state is PositionState.Loaded) {
                showContent()
                mAdapter.items = state.data
                // For ticker type 3 the emitted list is shown as is. For other types,
                // setPositionItems may strip or insert header items, and the cast lets it add to
                // the same list in place.
                if (tickerInfo?.type != 3) {
                    setPositionItems(state.data as MutableList<TradeMultiItem>)
                }
            } else if (state is PositionState.Empty) {
                showEmpty()
            }
        })
        tickerViewModel.readCache()
        tickerViewModel.onRunLooper()
        // An empty order list opens a simple dialog with an empty title. Otherwise the cancel-all
        // confirmation gets a new ArrayList copy of the emitted list.
        orderViewModel.liveData.observe(this, ListenerObserver<List<Order2>> { list ->
            if (CollectionUtils.isEmpty(list)) {
                DialogHelper.showSimpleDialog(context, "", resources.getString(R.string.JY_XD_12_1034))
            } else {
                CancelAllOrderConfirmDialog.newInstance(brokerAccount, ArrayList<Order2>(list)).show(childFragmentManager)
            }
        })
        orderViewModel.ordersCancelEvent.observe(this, ListenerObserver<OrdersResult> { handleOrderEvent(it) })
    }

    /**
     * Header and footer rows appear only when there is an account, the list is not empty, the
     * recurring check passes, and the broker's cached permission allows fractional trading. In the
     * first three failing cases, any existing TickerHeaderItem rows are removed straight away.
     */
    private fun setPositionItems(list: MutableList<TradeMultiItem>) {
        if (brokerAccount == null || list.isEmpty()) {
            mAdapter.items = list.filter { it !is TickerHeaderItem }.toMutableList()
            return
        }
        val testManager: BrokerABTestManager = BrokerABTestManager.getInstance()
        if (!testManager.supportsRecurring(brokerAccount!!, ColorUtils.isCrypto(tickerInfo))) {
            mAdapter.items = list.filter { it !is TickerHeaderItem }.toMutableList()
            return
        }
        BrokerPermissionManager.getInstance().loadPermissions(
            BaseApplication.instance,
            tickerId,
            false,
            object : BrokerPermissionManager.PermissionCallback {
                override fun onPermissionsLoaded(cache: TickerTradeCache?) {
                    // Picks the first brokerEnableTrades entry whose brokerId equals brokerAccount
                    // as read when the callback runs. A null cache, no match or a null account
                    // leaves canFract null, and orElse then turns it into false.
                    val canFract =
                        cache?.brokerEnableTrades?.firstOrNull { brokerAccount?.let { brokerAccount -> it.brokerId == brokerAccount.brokerId } ?: false }?.canFract
                    val value = orElse(canFract, false)
                    val hasHeader = list.any { it is TickerHeaderItem }
                    // The hasHeader check stops a second insertion when the list already holds a
                    // header. Example: [A, B] becomes [A, footer, B] and then [A, header, footer,
                    // B], and A gets tag "1".
                    if (value && !hasHeader) {
                        list.add(1, positionFooter)
                        list.add(1, positionHeader)
                        list[0].tag = "1"
                        mAdapter.items = list
                    }
                }

                // On failure the list assigned in the Loaded observer stays on screen unchanged.
                override fun onLoadFailed(msg: String) {}
            }
        )
    }

    override fun onUserVisible() {
        super.onUserVisible()
        tickerViewModel.onUserVisible()
    }

    override fun onUserInvisible() {
        super.onUserInvisible()
        tickerViewModel.onUserInVisible()
    }

    /**
     * Clears paused so an Empty state after this reload can show the empty view again.
     */
    override fun onReload() {
        super.onReload()
        paused = false
        showLoading()
        tickerViewModel.loadData()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_trade_ticker_position
    }

    /**
     * The broker switch appears only when more than one permitted broker has non-empty types and
     * an active account. Example: three entries, two with types and active accounts, gives a count
     * of 2, so the switch is shown.
     */
    override fun initView() {
        loadingLayout.showShimmer()
        titleLayout = findView(R.id.title_layout) as ItemPositionTitleLayout
        val brokerPermission = BrokerPermissionManager.getInstance().getCachedInfo(tickerInfo?.tickerId)
        val brokerEnableTrades = brokerPermission?.brokerEnableTrades
        val showBrokerSwitch = if (brokerPermission != null && brokerEnableTrades != null) {
            brokerEnableTrades.filter { !CollectionUtils.isEmpty(it.types) }.filter { TradeAccountDataManager.getInstance().getAccountByBrokerId(it.brokerId)?.isActive == true }.map { TradeAccountDataManager.getInstance().getAccountByBrokerId(it.brokerId) }.size > 1
        } else {
            false
        }
        titleLayout?.setData(brokerAccount, tickerInfo?.tickerId, showBrokerSwitch)
        // Broker choices from the title bar and from the adapter both lead to switchBroker.
        titleLayout?.setListener {
            switchBroker(it)
        }
        titleLayout?.visibility = if (tickerViewModel.needBrokerSwitch) View.VISIBLE else View.GONE
        positionList = findView(R.id.rvPositionList) as RecyclerView
        positionList?.layoutManager = LinearLayoutManager(context)
        mAdapter = TickerPositionAdapter(context, ColorUtils.isCrypto(tickerInfo))
        mAdapter.closeListener = object : PositionCloseListener {
            override fun onClose() {
                listener?.onClose()
            }
        }
        // The cast assumes a DefaultItemAnimator. Turning off change animations makes updated rows
        // redraw in place without the default cross-fade.
        if (positionList != null) {
            (positionList?.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
        }
        mAdapter.brokerChangeListener = ItemPositionTitleLayout.BrokerChangeListener {
            switchBroker(it)
        }
        mAdapter.cancelOrderListener = this
        positionList?.adapter = mAdapter
        if (!tickerViewModel.needBrokerSwitch) {
            // Posting defers the margin change to fl_content's message queue, after initView
            // returns. It runs only when the title bar is hidden.
            findView(R.id.fl_content).post {
                adjustContentMargins()
            }
        }
    }

    /**
     * Negative 8dp start and end margins widen fl_content past its parent's padding. If anything
     * throws, such as a cast to other layout params, the margins stay unchanged.
     */
    private fun adjustContentMargins() {
        try {
            val flContent = findView(R.id.fl_content)
            val layoutParams = flContent.layoutParams as FrameLayout.LayoutParams
            layoutParams.marginStart = dpToPx(-8f)
            layoutParams.marginEnd = dpToPx(-8f)
            flContent.layoutParams = layoutParams
        } catch (e: Exception) {
        }
    }

    /**
     * Resets paused and shows loading before both view models reload for the new account, so the
     * next Empty state can display.
     */
    fun switchBroker(account: AccountInfo) {
        paused = false
        showLoading()
        brokerAccount = account
        tickerViewModel.onBrokerChange(account)
        orderViewModel.onBrokerChange(account)
    }

    override fun showContent() {
        super.showContent()
        // After content has been shown, showEmpty is ignored until the next reload or broker
        // switch, so a later Empty state never replaces loaded content.
        paused = true
    }

    override fun showEmpty() {
        if (paused) {
            return
        }
        super.showEmpty()
    }

    /**
     * Pull-to-refresh reloads positions without clearing paused, so an Empty result after loaded
     * content leaves that content showing.
     */
    override fun onRefresh(refreshLayout: RefreshLayout?) {
        tickerViewModel.loadData()
    }

    override fun onModifyOrder(item: OrderItemModel?) {}
    /**
     * Runs only after token verification succeeds. The non-cancelable loading dialog then stays up
     * while orderViewModel works, and the outcome reaches the observers registered in initData.
     */
    override fun onCancelAllClick() {
        TradeTokenGuard.verifyToken(context, object : TradeTokenGuard.TokenCallback {
            override fun onSuccess() {
                LoadingDialogManager.showLoadingNotCancelable(ContextUtils.getActivity(context), "")
                orderViewModel.cancelAllOrder()
            }

            override fun onFailure() {
            }
        })
    }

    /**
     * Combination orders need token verification before their tip dialog. Other orders, including
     * a null item, go straight to the generic confirmation without a token check.
     */
    override fun onCancelOrder(item: OrderItemModel?) {
        if (item?.isCombinationOrder == true) {
            TradeTokenGuard.verifyToken(context, object : TradeTokenGuard.TokenCallback {
                override fun onSuccess() {
                    showCancelChildOrderTip(item)
                }

                override fun onFailure() {
                }
            })
        } else {
            confirmCancelOrder(item)
        }
    }

    /**
     * A null order returns with no dialog. MASTER orders get one fixed message, and other legs get
     * a leg description inserted into a template. OCO numbers legs from position + 1 and OTO/OTOCO
     * from position, so position 0 gives suffix "1" and "0".
     */
    private fun showCancelChildOrderTip(item: OrderItemModel) {
        val order = item.order ?: return
        TradeEventTracker.log(this, EventType.Dialog, "showCancelChildOrderTip  order:" + JSON.toJSONString(order))
        val message = if (TextUtils.equals(order.comboType, "MASTER")) {
            getString(R.string.JY_ZHZB_DDXQ_1043)
        } else {
            var orderTypeDes = getString(R.string.JY_XD_ZHDD_1053)
            if (TextUtils.equals(order.comboType, "STOP_LOSS")) {
                orderTypeDes = getString(R.string.JY_XD_ZHDD_1015)
            } else if (TextUtils.equals(order.comboType, "STOP_PROFIT")) {
                orderTypeDes = getString(R.string.JY_XD_ZHDD_1017)
            } else if (TextUtils.equals(item.combinationOrderType, "OCO")) {
                orderTypeDes = String.format(Locale.getDefault(), "%s%s", getString(R.string.JY_XD_ZHDD_1053), (item.position + 1).toString())
            } else if (TextUtils.equals(item.combinationOrderType, "OTO") || TextUtils.equals(item.combinationOrderType, "OTOCO")) {
                orderTypeDes = String.format(Locale.getDefault(), "%s%s", getString(R.string.JY_XD_ZHDD_1039), item.position.toString())
            }
            getString(R.string.JY_ZHZB_DDXQ_1066, orderTypeDes)
        }
        CommonDialogBuilder(activity)
            .setTitleRes(R.string.Account_Amt_Chck_1069)
            .setMessage(message)
            .setPositiveButtonRes(R.string.JY_ZHZB_DDXQ_1068,
                DialogInterface.OnClickListener { _, _ -> cancelOrder2(item) })
            .setNegativeButtonRes(R.string.JY_ZHZB_DDXQ_1067, null)
            .show()
    }

    /**
     * Accepts a null item; cancelOrder2 then does nothing once the dialog is confirmed.
     */
    private fun confirmCancelOrder(item: OrderItemModel?) {
        CommonDialogBuilder(activity).setTitleRes(R.string.Order_Cancel_Sts_1007).setMessage(getString(R.string.GGXQ_Option_List_1101)).setPositiveButtonRes(R.string.JY_ZHZB_DDXQ_1068,
            DialogInterface.OnClickListener { dialog, which ->
                cancelOrder2(item)
            }).setNegativeButtonRes(R.string.IRA_Stock_Transfer_1029, null).show()
    }

    /**
     * Needs both an attached activity and a non-null item. The loading dialog shown here is hidden
     * at the start of handleOrderEvent.
     */
    private fun cancelOrder2(item: OrderItemModel?) {
        activity?.also {
            if (item != null) {
                LoadingDialogManager.showLoadingNotCancelable(it, R.string.Android_auth_submiting)
                orderViewModel.cancelOrder(item)
            }
        }
    }

    /**
     * Hides loading for every result first. Empty and Loading reload positions and show the same
     * toast. Idle reloads and opens a dialog. Error and Failure only toast their errorMsg and do
     * not reload.
     */
    private fun handleOrderEvent(result: OrdersResult) {
        LoadingDialogManager.hideLoading()
        if (result is OrdersResult.Empty) {
            tickerViewModel.loadData()
            if (activity != null) {
                ToastHelper.showToast(R.string.Order_Cancel_Sts_1008)
            }
            return
        }
        if (result is OrdersResult.Idle) {
            tickerViewModel.loadData()
            if (activity != null) {
                DialogHelper.showSimpleDialog(activity, getString(R.string.Android_cancel_order_not_exsit_title), getString(R.string.Buy_Sell_Order_1006))
            }
            return
        }
        if (result is OrdersResult.Error) {
            ToastHelper.showToast(result.errorMsg)
            return
        }
        if (result is OrdersResult.Loading) {
            tickerViewModel.loadData()
            ToastHelper.showToast(R.string.Order_Cancel_Sts_1008)
            return
        }
        if (result is OrdersResult.Failure) {
            ToastHelper.showToast(result.errorMsg)
        }
    }

    override fun getSkeletonResId(): Int {
        return R.drawable.bg_ticker_tab_position_skeleton
    }

    /**
     * Null until initView finds the view; getRecyclerView returns it as is.
     */
    private var positionList: RecyclerView? = null
    /**
     * Assigned in initView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mAdapter: TickerPositionAdapter
    private var tickerInfo: TickerBase? = null
    private var tickerId: String? = null
    private var brokerAccount: AccountInfo? = null
    /**
     * Called by the adapter's close listener; only this class can assign it.
     */
    var listener: PositionCloseListener? = null
        private set
    /**
     * Set true by showContent. Cleared by onReload and switchBroker, and while true showEmpty does
     * nothing.
     */
    private var paused = false
    private var titleLayout: ItemPositionTitleLayout? = null
    /**
     * Builds a new header on every access from the current account and ticker, so an inserted
     * header reflects the account at insertion time.
     */
    private val positionHeader get() = TickerHeaderItem(brokerAccount, tickerInfo)
    /**
     * A single footer instance, reused on every insertion.
     */
    private val positionFooter by lazy { DialogStyleItem(true) }
    /**
     * ViewModelProvider uses the factory only when no instance exists in this fragment's store.
     * Later account changes reach the model through onBrokerChange, not through the factory.
     */
    private val tickerViewModel by lazy {
        ViewModelProvider(this, TickerPositionViewModelFactory(brokerAccount, tickerInfo)).get(
            TickerPositionViewModel::class.java
        )
    }
    /**
     * Shares the factory arguments with tickerViewModel but is a separate instance, keyed by its
     * own class.
     */
    private val orderViewModel by lazy {
        ViewModelProvider(this, TickerPositionViewModelFactory(brokerAccount, tickerInfo)).get(
            TickerPositionOrderViewModel::class.java
        )
    }

    /**
     * Null before initView, because it returns positionList unchanged.
     */
    override fun getScrollableView(): View? {
        return getRecyclerView()
    }

    fun getRecyclerView(): RecyclerView? {
        return positionList
    }
}
