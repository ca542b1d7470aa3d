/*
 * Shows one account's orders in a header row plus a two-way scrolling list, and changes the
 * header, title and row handling by an order type string. setOrderTypeAndAccount must be called
 * first: it builds the header and hooks up the sort control and header scroll view. setOrderList
 * then stores the groups, sorts them by ticker if a sort is active, and flattens them into rows
 * for OrderListAdapter2. The chosen sort is kept in AppSettings, clicks open a detail screen
 * picked by order type, and horizontal scroll offsets are kept in step between the header and the
 * rows.
 */
package com.talvidor.library.broker.common.home.page.fragment.orders.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.talvidor.commonmodule.position.view.HeaderSortView
import com.talvidor.commonmodule.views.adapter.LoadMoreRecyclerAdapter
import com.talvidor.commonmodule.views.scollable.ScrollableViews
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.PreferenceService
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.ScreenUtils
import com.talvidor.library.broker.common.home.page.fragment.assets.view.position.utils.TradeLayoutV2Manager
import com.talvidor.library.broker.common.home.page.fragment.orders.view.adapter.OrderListAdapter2
import com.talvidor.library.broker.common.home.view.state.active.overview.position.view.HorizontalScrollListener
import com.talvidor.library.broker.common.home.view.state.active.overview.position.view.TradeCustomHorizontalScrollView
import com.talvidor.library.broker.common.order.list.format.OrderGroupItem
import com.talvidor.library.broker.common.order.list.format.OrderItemModel
import com.talvidor.library.broker.common.order.openorder.adapter.OpenOrderAdapter
import com.talvidor.library.broker.common.order.openorder.confirm.CancelAllOrderFooterItem
import com.talvidor.library.broker.common.order.openorder.confirm.CancelAllOrderHeaderItem
import com.talvidor.library.broker.wbhk.fund.order.details.FundOrderDetailsActivityLauncher
import com.talvidor.library.broker.talvidor.ipo.order.details.IPOOrderDetailsActivity
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.LayoutFundOpenOrdersHeadPadBinding
import com.talvidor.library.trade.databinding.LayoutFundTodayOrdersHeadBinding
import com.talvidor.library.trade.databinding.LayoutOpenOrdersBinding
import com.talvidor.library.trade.entrust.activity.OptionOrderDetailsActivity
import com.talvidor.library.trade.entrust.activity.OrderDetailsActivityV2
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.library.trade.order.talvidor.combination.details.CombinationOrderDetailsActivity
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.TradeLockInfo
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.session.TradeStatusListener
import com.talvidor.library.tradenetwork.session.TradeTokenStore
import com.talvidor.networkapi.logging.AppSettings
import com.talvidor.networkapi.logging.CollectionUtils
import com.talvidor.trade.wefolio.us.ui.detail.WefolioOrderDetailActivity
import com.talvidor.views.skin.listener.SkinChangeListener
import java.util.ArrayList
import java.util.Collections

public class OrdersCardTradeLayoutPad constructor(
    context: Context,
    attrs: AttributeSet
) : LinearLayout(context, attrs), LoadMoreRecyclerAdapter.OnItemClickListener<Any>, ScrollableViews.Scrollable,
    PreferenceService.PreferenceChangeListener,
    HorizontalScrollListener,
    SkinChangeListener {


    /**
     * Lazy, so the layout is inflated into this view the first time binding is used, which is the
     * clearBackgrounds call in init.
     */
    private val binding by lazy {
        LayoutOpenOrdersBinding.inflate(LayoutInflater.from(context), this)
    }

    /**
     * Picks the header layout, title text and detail screen; null until setOrderTypeAndAccount
     * runs, so updateTitleCount and openOrderDetail match no named branch before then.
     */
    private var orderType: String? = null

    /**
     * Number of groups from the last setOrderList, not the number of flattened rows; reset to 0
     * when the list is null.
     */
    private var itemCount = 0

    /**
     * When true and no cancel-all header row is added, a cancel-all footer row is appended after
     * the orders.
     */
    private var showFooter = false
    /**
     * 0 means unsorted, 1 ascending by ticker, and any other value descending, as sortItems
     * applies it.
     */
    private var sortType = 0
    private val sortKeySuffix = "ipo_order_trade_list_sort_type"
    private var sortKeyPrefix: String? = null
    var tvTickerNameKey: HeaderSortView? = null
    private var scrollView: TradeCustomHorizontalScrollView? = null
    private var emptyView: View? = null
    /**
     * Sorts a copy, so orderItems keeps the order setOrderList gave it; with sortType 0 the copy
     * is shown in that order.
     */
    private fun onSortChanged(accountSortView: View, sortType: Int) {
        this.sortType = sortType
        saveSortType(sortType)
        val copyData: MutableList<OrderGroupItem?> = ArrayList(orderItems)
        if (sortType != 0) {
            sortItems(copyData, sortType)
        }
        setDataAfterSort(copyData)
    }

    private var account: AccountInfo? = null
    /**
     * The header is rebuilt only when the type differs from the last call, while adapter settings,
     * the title count, the sort listener and subtitle state are refreshed on every call.
     */
    fun setOrderTypeAndAccount(type: String, f: AccountInfo?) {
        val orderTypeChanged = type != orderType
        account = f
        orderType = type
        // The ipo_order type hides the whole card here; setOrderList makes it visible again once
        // it receives at least one group.
        if (type == "ipo_order") {
            visibility = View.GONE
        }
        orderAdapter?.setTradeOrderType(orderType)
        orderAdapter?.setAccountInfo(account)
        if (orderTypeChanged) {
            // Clears the previous type's header before inflating the new one, so header views
            // never stack.
            binding.headLayout.removeAllViews()

            when (orderType) {
                "ipo_order" -> {
                    LayoutInflater.from(context).inflate(R.layout.layout_ipo_orders_head_pad, this.binding.headLayout, true)
                    // On isCnLegacy in landscape (width greater than height) the IPO header also
                    // shows its empty_view spacer.
                    if (BaseApplication.instance.isCnLegacy && ScreenUtils.getScreenWidth(context) > ScreenUtils.getScreenHeight(context)) {
                        binding.headLayout.findViewById<View>(R.id.empty_view)?.visibility = View.VISIBLE
                    }
                }

                "fund_open_order" -> {
                    binding.ivIconModeRight.visibility = View.GONE
                    val inflate = LayoutFundOpenOrdersHeadPadBinding.inflate(
                        LayoutInflater.from(context),
                        this.binding.headLayout,
                        true
                    )
                    val lastV = inflate.columnQty
                    val lp = lastV.layoutParams
                    // In the same landscape case the quantity column gets the wider landscape
                    // width so it lines up with the rows.
                    if (BaseApplication.instance.isCnLegacy && ScreenUtils.getScreenWidth(context) > ScreenUtils.getScreenHeight(context)) {
                        lp.width = resources.getDimensionPixelSize(R.dimen.pad_fund_open_order_last_item_width_land)
                    }
                    lastV.layoutParams = lp
                    // Searched from this whole view, so it finds the placeEmpty view wherever the
                    // layout puts it; setDataAfterSort toggles it.
                    emptyView = findViewById(R.id.placeEmpty)
                }

                "open_order" -> {
                    binding.ivIconModeRight.visibility = View.GONE
                    LayoutInflater.from(context)
                        .inflate(R.layout.layout_open_orders_head_pad, binding.headLayout, true)
                }

                "today_order" -> {
                    LayoutInflater.from(context).inflate(R.layout.layout_today_orders_head_pad, binding.headLayout, true)
                }

                "fund_today_order" -> {
                    val inflate = LayoutFundTodayOrdersHeadBinding.inflate(
                        LayoutInflater.from(context),
                        this.binding.headLayout,
                        true
                    )
                    val quantityN = inflate.tvQty
                    val lp = quantityN.layoutParams
                    if (BaseApplication.instance.isCnLegacy && ScreenUtils.getScreenWidth(context) > ScreenUtils.getScreenHeight(context)) {
                        // Uses the same landscape width as the fund open-order column, minus 12
                        // dp.
                        lp.width = resources.getDimensionPixelSize(R.dimen.pad_fund_open_order_last_item_width_land) - dpToPx(
                            12
                        )
                    }
                    quantityN.layoutParams = lp
                }

                "fund_position_open_order" -> {
                    binding.ivIconModeRight.visibility = View.GONE
                    LayoutInflater.from(context)
                        .inflate(R.layout.layout_fund_position_open_orders_head, binding.headLayout, true)
                    emptyView = findViewById(R.id.placeEmpty)
                }
            }
            // Looked up after the header is inflated, since the scroll view the listener attaches
            // to may belong to the new header.
            scrollView = this.findViewById(R.id.scroll_layout)
            scrollView?.setScrollViewListener(this)
        }
        // Resets the title to the bare label for the new type until setOrderList supplies a count.
        updateTitleCount(0)
        // Looked up again on each call, because the header may have been replaced above.
        tvTickerNameKey = this.binding.headLayout.findViewById(R.id.tvTickerNameKey)
        tvTickerNameKey?.setFirstUp(true)
        tvTickerNameKey?.setOnSortChangeListener { sortView: View, sortType: Int ->
            onSortChanged(
                    sortView,
                sortType
            )
        }

        // Default state: subtitle hidden, title shown; only open-fund accounts change it below.
        binding.subtitleView.visibility = View.GONE
        binding.titleLayout.visibility = View.VISIBLE
        if (account != null && account!!.isOpenFund) {
            binding.subtitleView.apply {
                when (orderType) {
                    "open_order", "today_order" -> {
                        // The subtitle text is set while the view stays GONE, so it shows only
                        // after setSubTittleVisible(true).
                        text = context.getString(R.string.Funds_Trd_Prf_1063)
                    }

                    "fund_open_order", "fund_today_order" -> {
                        text = context.getString(R.string.Funds_Trd_Prf_1064)
                        // Fund order types drop the title row, leaving only the header columns.
                        binding.titleLayout.visibility = View.GONE
                    }

                    "fund_position_open_order" -> {
                        binding.subtitleView.visibility = View.GONE
                        binding.titleLayout.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    fun updateTitleCount(count: Int) {
        // A count of 0 gives no suffix and 3 gives "(3)", so the open-order title reads its label
        // followed by "(3)".
        val countStr = if (count == 0) "" else "($count)"
        when (orderType) {
            "ipo_order" -> {
                binding.tvOrdersTitle.text = context.getString(R.string.JY_ZHZB_ZH_1168) + countStr
            }

            "fund_open_order" -> {
                // Fund order types show no title text, whatever the count.
                binding.tvOrdersTitle.text = ""
            }

            "open_order" -> {
                binding.tvOrdersTitle.text = context.getString(R.string.JY_ZHZB_ZH_1163) + countStr
            }

            "today_order" -> {
                binding.tvOrdersTitle.text = context.getString(R.string.JY_ZHZB_ZH_1164) + countStr
            }

            "fund_today_order" -> {
                binding.tvOrdersTitle.text = ""
            }

            "fund_position_open_order" -> {
                binding.tvOrdersTitle.text = context.getString(R.string.JY_ZHZB_ZH_1163) + countStr
            }
        }
    }

    /**
     * Sorts in place by ticker text; a null group compares as "", and any exception makes the pair
     * count as equal.
     */
    private fun sortItems(datas: List<OrderGroupItem?>, sortType: Int) {
        Collections.sort(datas) { o1: OrderGroupItem?, o2: OrderGroupItem? ->
            try {
                val name1: String = if (o1 == null) "" else o1.getTickerCompareString()
                val name2: String = if (o2 == null) "" else o2.getTickerCompareString()
                if (name1.compareTo(name2) == 0) {
                    return@sort 0
                }
                // With sortType 1 and "A" vs "B": the compare is not greater, and false xor true
                // gives -1, so "A" comes first. With sortType 2 it gives false xor false, so 1 is
                // returned and "B" comes first.
                if ((name1.compareTo(name2) > 0) xor (sortType == 1)) {
                    return@sort -1
                }
                return@sort 1
            } catch (e: Exception) {
                return@sort 0
            }
        }
    }

    private fun saveSortType(index: Int) {
        AppSettings.getInstance().putInt(getSortCacheKey(), index)
    }

    /**
     * The key joins the prefix and the fixed suffix, so sort choices sharing a prefix share one
     * stored value.
     */
    private fun getSortCacheKey() = sortKeyPrefix + sortKeySuffix

    /**
     * When init calls this, tvTickerNameKey is still null, so only the field is restored;
     * setOrderTypeAndAccount binds the listener to the header control later.
     */
    private fun restoreSortType() {
        val index = AppSettings.getInstance().getInt(getSortCacheKey(), 0)
        sortType = index
        tvTickerNameKey?.setSortType(index)
    }

    /**
     * Passed to the adapter when it is built and again through setCancelOrderListener.
     */
    protected var mCancelOrderListener: OpenOrderAdapter.OrderActionListener? = null


    /**
     * On trade token expiry, hides any loading dialog shown by the shared manager.
     */
    private class ErrorListener : TradeStatusListener {
        override fun onTokenExpire(errorResponse: TradeLockInfo) {
            LoadingDialogManager.hideLoading()
        }
    }

    private val logTag = "IPOOrdersLayout"
    /**
     * Last group list passed to setOrderList; sorted in place when a sort is active.
     */
    private val orderItems: MutableList<OrderGroupItem?> = ArrayList()
    private var orderAdapter: OrderListAdapter2? = null
    private var layoutManager: TradeLayoutV2Manager<OrderListAdapter2>? = null
    /**
     * Kept as one instance so onDetachedFromWindow removes the same listener that
     * onAttachedToWindow added.
     */
    private var tradeToken: ErrorListener? = null
    fun getCount(): Int {
        return itemCount
    }

    /**
     * Gives ScrollableViews the recycler so scroll position checks such as isAtTop use the list.
     */
    override fun getScrollableView(): View? {
        return binding.recyclerView
    }

    /**
     * 初始化recyclerview
     */
    private fun setupRecyclerView() {
        // Built in init while orderType is still null; setOrderTypeAndAccount passes the real type
        // to the adapter later.
        orderAdapter = (OrderListAdapter2(context, orderType)).apply {
            setItemClickListener { view, data, pos -> onItemClick(view, data, pos) }
            setActionListener(mCancelOrderListener)
            setHasLoadMore(true)
            // The adapter reports row scrolls back through onScrolled so the header can follow.
            setScrollViewListener(this@OrdersCardTradeLayoutPad)
        }
        layoutManager = TradeLayoutV2Manager<OrderListAdapter2>(context).apply {
            setHorizontalScrollAllowed(true)
            setVerticalScrollAllowed(true)
        }

        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = orderAdapter
        DensityUtils.setupRecyclerView(binding.recyclerView)
    }

    /**
     * Flattens each group's rows in order, skipping null groups and groups with null datas, then
     * shows either the empty state or the list.
     */
    private fun setDataAfterSort(datas: List<OrderGroupItem?>?) {
        val result: MutableList<OrderItemModel> = ArrayList()
        if (!CollectionUtils.isEmpty(datas)) {
            for (group in datas!!) {
                if (group == null || group.datas == null) {
                    continue
                }
                result.addAll(group.datas)
            }
        }
        // Read before the items change, so the list jumps back to the top only if it was already
        // at the top.
        val shouldScrollToFirst: Boolean = ScrollableViews.isAtTop(binding.recyclerView)
        // Set once with the plain rows, and again below after a header or footer row is appended.
        orderAdapter!!.setItems(result)
        if (CollectionUtils.isEmpty(result)) {
            binding.loadingLayout.showEmptyWithIcon(resources.getString(R.string.JY_ZHZB_SY_1043))
            binding.recyclerView.visibility = View.GONE
            binding.emptyLine.visibility = View.VISIBLE
        } else {
            binding.loadingLayout.hideAll()
            binding.recyclerView.visibility = View.VISIBLE
            binding.emptyLine.visibility = View.VISIBLE
            // The cancel-all header row is added only for an Arms broker account on open_order
            // with at least one EQUITY or stock row; otherwise the footer is considered.
            if (TradeHelper.isArmsBroker(account) && "open_order" == orderType && !CollectionUtils.isEmpty(
                    orderItems
                )
                && containsEquityOrder(datas)
            ) {
                result.add(CancelAllOrderHeaderItem())
            } else if (showFooter) {
                // Keeps the footer from sitting next to a cancel-all header row in the same list.
                if (!result.any { it is CancelAllOrderHeaderItem }) {
                    result.add(CancelAllOrderFooterItem())
                }
            }
            orderAdapter!!.setItems(result)
        }
        if (shouldScrollToFirst) {
            layoutManager!!.scrollToPositionWithOffset(0, 0)
        }
        // 存在可撤单的订单时显示占位视图
        val orderEquityNotContain = result.any { (it as OrderItemModel).canCancel }
        // Only the two fund header types assign emptyView, so other types change nothing here
        // unless an earlier fund header set it.
        emptyView?.visibility = if (orderEquityNotContain) {
            VISIBLE
        } else {
            GONE
        }
    }

    /**
     * True as soon as any row has comboTickerType "EQUITY" or "stock"; null and empty groups are
     * skipped.
     */
    private fun containsEquityOrder(list: List<OrderGroupItem?>?): Boolean {
        if (CollectionUtils.isEmpty(list)) {
            return false
        }
        for (item in list!!) {
            if (item == null || CollectionUtils.isEmpty(item.datas)) {
                continue
            }
            for (orderItem in item.datas) {
                if (orderItem.comboTickerType == "EQUITY" || orderItem.comboTickerType == "stock") {
                    return true
                }
            }
        }
        return false
    }

    /**
     * A null list clears the adapter and shows the empty state but keeps orderItems, so a later
     * sort change still sees the earlier groups.
     */
    fun setOrderList(datas: List<OrderGroupItem?>?, isCutAccount: Boolean) {
        orderAdapter?.setFlagEnabled(isCutAccount)
        if (datas == null) {
            orderAdapter!!.getItems().clear()
            orderAdapter!!.notifyDataSetChanged()
            updateTitleCount(0)
            binding.loadingLayout.showEmptyWithIcon(resources.getString(R.string.JY_ZHZB_SY_1043))
            binding.recyclerView.visibility = View.GONE
            binding.emptyLine.visibility = View.VISIBLE
            itemCount = 0
            return
        }
        // The title count is the number of groups, not rows: two groups holding five orders show
        // "(2)".
        itemCount = datas.size
        updateTitleCount(datas.size)
        // An empty but non-null list does not change visibility, so a card hidden for ipo_order
        // stays hidden.
        if (itemCount > 0) {
            visibility = View.VISIBLE
        }

        orderItems.clear()
        orderItems.addAll(datas)

        // 排序
        if (!CollectionUtils.isEmpty(orderItems) && sortType != 0) {
            sortItems(orderItems, sortType)
        }
        setDataAfterSort(orderItems)
    }

    /**
     * Opens the detail screen for the row's order, chosen by orderType and then by the kind of
     * order; a null item does nothing.
     */
    fun openOrderDetail(view: View?, item: OrderItemModel?, position: Int) {
        if (item == null) {
            return
        }

        when (orderType) {
            "ipo_order" -> {
                IPOOrderDetailsActivity.start(
                    context,
                    account,
                    item.orderId,
                    16
                )
            }
            "fund_open_order", "fund_today_order", "fund_position_open_order" -> {
                // Without an account the broker id passed is -1.
                FundOrderDetailsActivityLauncher.startActivity(context, account?.brokerId ?: -1, item.orderId)
            }

            else -> {
                // Stock and option rows need the order itself; without it, or without any account,
                // the click is dropped.
                val order = item.order ?: return
                // Falls back to the account stored for the order's broker id when this card has
                // none.
                val account1 = account ?: TradeAccountDataManager.getInstance().getAccountByBrokerId(order.brokerId) ?: return
                if (item.isCombinationOrder) {
                    val comboId = order.comboId
                    if (comboId != null) {
                        // Wefolio orders open only when this card's own account is set; the
                        // fallback account is not used for them.
                        if (item.isWefolio) {
                            account?.let {
                                WefolioOrderDetailActivity.launch(context, it, comboId)
                            }
                        } else {
                            // The last flag is true for option combinations.
                            CombinationOrderDetailsActivity.start(
                                    context,
                                    account1,
                                comboId,
                                    "OPTION" == item.comboTickerType
                            )
                        }
                    }
                } else if ("OPTION" == item.comboTickerType || item.isOptionStrategyOrder) {
                    // Option orders and option strategy orders open by the original order's id,
                    // which may be null.
                    val optionOrderData = item.originOrderData
                    OptionOrderDetailsActivity.launch(context, account1, optionOrderData?.orderId, "")
                } else {
                    OrderDetailsActivityV2.startWithOrder(context, account1, order)
                }
            }
        }
    }

    override fun onItemClick(view: View?, value: Any?, position: Int) {
        // A null value passes through and openOrderDetail returns early.
        openOrderDetail(view, value as OrderItemModel?, position)
    }



    /**
     * Also forwards the listener to an existing adapter, since the adapter built in init got the
     * value mCancelOrderListener had then.
     */
    fun setCancelOrderListener(listener: OpenOrderAdapter.OrderActionListener) {
        mCancelOrderListener = listener
        if (orderAdapter != null) {
            orderAdapter!!.setActionListener(mCancelOrderListener)
        }
    }

    override fun onSkinChanged(currentSkinId: Int) {
        binding.loadingLayout.clearBackgrounds()
    }

    override fun onPreferenceChange(code: Int) {
        // Rebinds every row so the visible rows redraw after the preference change.
        orderAdapter?.notifyDataSetChanged()
    }

    /**
     * Placed after all field declarations: Kotlin runs initializers in source order, so an init
     * above orderAdapter or layoutManager would have its assignments reset to null.
     */
    init {
        orientation = VERTICAL
        binding.loadingLayout.clearBackgrounds()
        setupRecyclerView()
        restoreSortType()
        tradeToken = ErrorListener()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Listeners are added only while attached and removed in onDetachedFromWindow, so a
        // detached card gets no token or preference callbacks.
        TradeTokenStore.getInstance().addListener(tradeToken)
        val eventService: PreferenceService =
            ServiceRegistry.getInstance().getService(PreferenceService::class.java)!! as PreferenceService
        // Registers for preference codes 1 and 7; each change triggers onPreferenceChange.
        eventService.addListener(1, this)
        eventService.addListener(7, this)
    }

    override fun onDetachedFromWindow() {
        TradeTokenStore.getInstance().removeListener(tradeToken)
        val eventService: PreferenceService =
            ServiceRegistry.getInstance().getService(PreferenceService::class.java)!! as PreferenceService
        eventService.removeListener(1, this)
        eventService.removeListener(7, this)
        // Listeners are removed before the superclass detach runs.
        super.onDetachedFromWindow()
    }

    /**
     * Read only by setDataAfterSort, so it applies from the next list update.
     */
    fun setShowFooter(showFooter: Boolean) {
        this.showFooter = showFooter
    }

    override fun onScrolled(view: TradeCustomHorizontalScrollView, x: Int, y: Int, oldX: Int, oldY: Int) {
        // A scroll from the header scroll view moves the rows to the same offset; a scroll from
        // anywhere else moves the header to match.
        if (view === scrollView) {
            orderAdapter?.setScrollOffset(x)
        } else {
            scrollView?.scrollX = x
        }
    }

    public fun setSubTittleVisible(isVisible: Boolean) {
        binding.subtitleView.visibility = if (isVisible) VISIBLE else GONE
    }
}
