/*
 * Shows simulated-trade order groups in a RecyclerView, flattening each group's items into one
 * adapter list with an empty state, optional cancel-all rows and a ticker-name sort saved per
 * order type. Callers first call bind to set the order type and account, which rebuilds the header
 * and wires the sort control, then setOrders to supply data; both the sort control and setOrders
 * render through setDataAfterSort. orderList keeps the groups in arrival order so a sort can be
 * undone, and mAdapter is shared by every step. Clicks resolve an account and go to the subclass
 * through onOrderClickWithAccount, and onResult moves header children into an enclosing
 * ConsecutiveScrollerLayout.
 */
package com.talvidor.trade.simulated.home.view.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.position.view.HeaderSortView
import com.talvidor.commonmodule.views.adapter.LoadMoreRecyclerAdapter
import com.talvidor.commonmodule.views.scollable.ScrollableViews
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.PreferenceService
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.broker.common.home.page.fragment.orders.OrdersCallback
import com.talvidor.library.broker.common.order.list.format.OrderGroupItem
import com.talvidor.library.broker.common.order.list.format.OrderItemModel
import com.talvidor.library.broker.common.order.openorder.adapter.OpenOrderAdapter
import com.talvidor.library.broker.common.order.openorder.confirm.CancelAllOrderFooterItem
import com.talvidor.library.broker.common.order.openorder.confirm.CancelAllOrderHeaderItem
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.networkapi.logging.AppSettings
import com.talvidor.networkapi.logging.CollectionUtils
import com.talvidor.resource.R
import com.talvidor.trade.simulated.order.adapter.SimulatedOrderAdapter
import com.talvidor.trademodule.databinding.LayoutSimulatedOpenOrdersBinding
import com.talvidor.views.consecutivescroller.ConsecutiveScrollable
import com.talvidor.views.consecutivescroller.ConsecutiveScrollerLayout
import com.talvidor.views.skin.listener.SkinChangeListener
import java.util.ArrayList
import java.util.Collections

abstract class SimulatedTradeOrderBaseListView(
    context: Context
) : LinearLayout(context), LoadMoreRecyclerAdapter.OnItemClickListener<OrderItemModel>, ScrollableViews.Scrollable,
    PreferenceService.PreferenceChangeListener, OrdersCallback, SkinChangeListener, ConsecutiveScrollable {

    /**
     * Inflates the layout with this view as parent; first touched in init, so the children exist
     * before setupRecyclerView runs.
     */
    private val viewBinding by lazy { LayoutSimulatedOpenOrdersBinding.inflate(LayoutInflater.from(context), this) }
    /**
     * Account passed to bind; when it is null, clicks look up an account by the order's broker id
     * instead.
     */
    var mAccountInfo: AccountInfo? = null
    private var cancelOrderListener: OpenOrderAdapter.OrderActionListener? = null

    /**
     * Built on first use inside init, while orderType is still null, so bind hands the real type
     * over with setOrderType.
     */
    private val mAdapter by lazy { SimulatedOrderAdapter(context, orderType) }
    /**
     * Groups from the last setOrders in arrival order; the sort listener works on a copy, so sort
     * type 0 brings this order back.
     */
    private val orderList: MutableList<OrderGroupItem> = mutableListOf()

    private var orderType: String? = null
    private var showCancelAll = false
    /**
     * 0 means unsorted; 1 sorts ticker names ascending and any other nonzero value sorts them
     * descending, see TickerNameComparator.
     */
    private var sortType = 0
    private var layoutManager: LinearLayoutManager? = null
    var tvTickerNameKey: HeaderSortView? = null
    private lateinit var orderService: PreferenceService
    /**
     * Placeholder found in the open_order header; hidden whenever rows are rendered or cleared.
     */
    private var emptyView: View? = null
    private var needConfirm = false
    /**
     * Number of groups, not rows, from the last setOrders; reset to 0 when null is passed.
     */
    var count = 0
        private set

    init {
        orientation = VERTICAL
        setBackgroundColor(ThemeUtils.resolveThemeColor(getContext(), R.attr.zx009))
        viewBinding.loadingLayout.clearBackgrounds()
        setupRecyclerView()
        // The !! throws if no PreferenceService is registered; changes for codes 1 and 7 both
        // reach onPreferenceChange.
        orderService = ServiceRegistry.getInstance().getService(PreferenceService::class.java)!! as PreferenceService
        orderService.addListener(1, this)
        orderService.addListener(7, this)
    }

    override fun onItemClick(view: View?, item: OrderItemModel?, position: Int) {
        onOrderClick(view, item as OrderItemModel?, position)
    }

    fun bind(type: String, accountInfo: AccountInfo?, hasCancelable: Boolean) {
        // Compared before orderType is overwritten; true on the first bind because orderType
        // starts null, so the header is built at least once.
        val typeChanged = type != this.orderType
        this.mAccountInfo = accountInfo
        this.orderType = type
        // Runs before tvTickerNameKey is found below, which then takes the loaded sortType.
        loadSortType()
        // Hides the whole view for ipo_order; a later setOrders with a non-null list makes it
        // visible again.
        if (this.orderType == "ipo_order") {
            visibility = GONE
        }
        mAdapter.setOrderType(type)
        mAdapter.setAccountInfo(this.mAccountInfo)
        mAdapter.hasCancelableOrders = hasCancelable
        // The header is rebuilt only when the type changes, and only open_order inflates a head
        // layout; other types leave it empty.
        if (typeChanged) {
            viewBinding.headLayout.run {
                removeAllViews()
                if (this@SimulatedTradeOrderBaseListView.orderType == "open_order") {
                    LayoutInflater.from(context).inflate(com.talvidor.library.trade.R.layout.layout_open_orders_head, this, true)
                    emptyView = findViewById(com.talvidor.library.trade.R.id.placeEmpty)
                }
            }
        }
        // Looked up on every bind, because the header may have just been replaced.
        tvTickerNameKey = viewBinding.headLayout.findViewById(com.talvidor.library.trade.R.id.tvTickerNameKey)
        tvTickerNameKey?.setFirstUp(true)
        tvTickerNameKey?.setSortType(sortType)

        // A sort change saves the new type, sorts a copy of orderList so the arrival order
        // survives, and renders; with type 0 the copy stays unsorted, which restores the original
        // order.
        tvTickerNameKey?.setOnSortChangeListener { view, sortType ->
            this.sortType = sortType
            saveSortType(sortType)
            val dataList = ArrayList(orderList)
            if (sortType != 0) {
                sortList(dataList, sortType)
            }
            setDataAfterSort(dataList)
        }
    }

    /**
     * Storage key for the sort type, one per order type; before bind sets a type it falls back to
     * a fixed key.
     */
    private val sortCacheKey: String
        get() {
            return orderType ?: "_ipo_order_trade_list_sort_type"
        }


    /**
     * Sorts the given list in place, so callers pass either a copy or a list whose order may
     * change.
     */
    private fun sortList(list: List<OrderGroupItem>, sortType: Int) {
        Collections.sort(list, TickerNameComparator(sortType))
    }


    private fun saveSortType(sortType: Int) {
        AppSettings.getInstance().saveInt(sortCacheKey, sortType)
    }

    /**
     * Also pushes the loaded value to a header left from an earlier bind; a missing key yields 0,
     * unsorted.
     */
    private fun loadSortType() {
        sortType = AppSettings.getInstance().getInt(sortCacheKey, 0)
        tvTickerNameKey?.setSortType(sortType)
    }

    /**
     * Stored and handed to the adapter here, because setupRecyclerView ran at construction while
     * it was still null.
     */
    fun setCancelOrderListener(cancelOrderListener: OpenOrderAdapter.OrderActionListener) {
        this.cancelOrderListener = cancelOrderListener
        mAdapter.setActionListener(this.cancelOrderListener)
    }

    /**
     * 初始化
     */
    private fun setupRecyclerView() {
        mAdapter.setItemClickListener(this)
        mAdapter.setActionListener(cancelOrderListener)
        mAdapter.setHasLoadMore(true)
        // Kept in a field so setDataAfterSort can scroll the list back to the top.
        layoutManager = LinearLayoutManager(context)
        viewBinding.recyclerView.run {
            layoutManager = this@SimulatedTradeOrderBaseListView.layoutManager
            adapter = mAdapter
        }
        DensityUtils.disableOverScroll(viewBinding.recyclerView)

    }


    /**
     * Flattens each group's datas into one row list, skipping null groups and null datas; groups
     * of 2 and 3 orders give 5 rows before any cancel-all row.
     */
    private fun setDataAfterSort(datas: List<OrderGroupItem>?) {
        val items = mutableListOf<OrderItemModel>()
        if (!CollectionUtils.isEmpty(datas)) {
            datas?.forEach {
                it?.apply {
                    this.datas?.let {
                        items.addAll(it)
                    }
                }
            }
        }
        val itemListEmpty = CollectionUtils.isEmpty(items)
        // With no rows the empty message replaces the list; emptyLine is shown in both branches.
        if (itemListEmpty) {
            viewBinding.loadingLayout.showEmptyWithIcon(resources.getString(com.talvidor.library.trade.R.string.JY_ZHZB_SY_1043), 0, true)
            viewBinding.recyclerView.visibility = View.GONE
            viewBinding.emptyLine.visibility = View.VISIBLE
        } else {
            viewBinding.loadingLayout.hideAll()
            viewBinding.recyclerView.visibility = View.VISIBLE
            viewBinding.emptyLine.visibility = View.VISIBLE
            // The cancel-all header goes after all order rows, only when TradeHelper.isArmsBroker
            // accepts the account, the type is open_order and at least one row is an EQUITY or
            // stock order.
            if (TradeHelper.isArmsBroker(mAccountInfo)) {
                if ("open_order" == orderType) {
                    if (!CollectionUtils.isEmpty(orderList) && hasEquityOrder(datas)) {
                        items.add(CancelAllOrderHeaderItem())
                    }
                }
            }
        }

        //加入取消全部订单按钮
        if (needConfirm) {
            // A footer is added only when no header was added above, so at most one cancel-all row
            // ends the list.
            var existCancelAllHeader = false
            for (i in items) {
                if (i is CancelAllOrderHeaderItem) {
                    existCancelAllHeader = true
                    break
                }
            }

            if (!existCancelAllHeader) {
                items.add(CancelAllOrderFooterItem())
            }
        }

        mAdapter.items = items
        // Jumps back to the first row after new data, but only when the list can scroll.
        if (ScrollableViews.isScrollable(viewBinding.recyclerView)) {
            layoutManager!!.scrollToPositionWithOffset(0, 0)
        }
        // The header placeholder stays hidden once rows are set, even when the list is empty.
        emptyView?.visibility = View.GONE
    }


    /**
     * Returns true at the first row whose comboTickerType is EQUITY or stock; return@forEach only
     * skips a group without rows, while return true leaves the whole function.
     */
    private fun hasEquityOrder(list: List<OrderGroupItem>?): Boolean {
        if (CollectionUtils.isEmpty(list)) {
            return false
        }
        list?.forEach {
            if (CollectionUtils.isEmpty(it?.datas)) {
                return@forEach
            }
            it?.datas?.forEach {
                if ("EQUITY" == it.comboTickerType || "stock" == it.comboTickerType) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Replaces the shown orders; a null list clears orderList and the adapter and shows the empty
     * state without going through setDataAfterSort.
     */
    fun setOrders(originalList: List<OrderGroupItem>?, hasCancelableOrders: Boolean) {
        mAdapter.hasCancelableOrders = hasCancelableOrders
        if (originalList == null) {
            orderList.clear()
            mAdapter.items.clear()
            mAdapter.notifyDataSetChanged()
            viewBinding.loadingLayout.showEmptyWithIcon(resources.getString(com.talvidor.library.trade.R.string.JY_ZHZB_SY_1043), 0, true)
            viewBinding.recyclerView.visibility = View.GONE
            viewBinding.emptyLine.visibility = View.VISIBLE
            emptyView?.visibility = View.GONE
            count = 0
            return
        }
        count = originalList.size
        visibility = View.VISIBLE

        // orderList takes the unsorted copy first, then originalList itself is sorted in place and
        // rendered, so the caller's list is reordered.
        orderList.clear()
        orderList.addAll(originalList)

        if (!CollectionUtils.isEmpty(orderList) && sortType != 0) {
            sortList(originalList, sortType)
        }

        setDataAfterSort(originalList)
    }

    /**
     * Does nothing when the item has no order or no account can be found; mAccountInfo takes
     * precedence over the broker id lookup.
     */
    open fun onOrderClick(view: View?, order: OrderItemModel?, position: Int) {
        val orderOb = order?.order ?: return
        var account = mAccountInfo
        if (account == null) {
            account = TradeAccountDataManager.getInstance().getAccountByBrokerId(orderOb.brokerId) ?: return
        }
        onOrderClickWithAccount(view, order, position, account)
    }

    /**
     * Subclasses handle the click here and always receive a non-null account.
     */
    abstract fun onOrderClickWithAccount(view: View?, order: OrderItemModel?, position: Int, accountInfo: AccountInfo)

    fun setShowCancelAll(showCancelAll: Boolean) {
        this.showCancelAll = showCancelAll
    }

    /**
     * Left empty, so listeners set on this view itself are dropped.
     */
    override fun setOnClickListener(listener: OnClickListener?) {

    }

    override fun getScrollableView(): View {
        return viewBinding.recyclerView
    }

    /**
     * Clears the loading layout backgrounds again after a theme change, as init does.
     */
    override fun onSkinChanged(themeId: Int) {
        viewBinding.loadingLayout.clearBackgrounds()
    }

    /**
     * Redraws every row without changing the data.
     */
    override fun onPreferenceChange(code: Int) {
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Orders groups by tickerCompareString; a null group compares as an empty string, and any
     * exception makes the pair equal.
     */
    class TickerNameComparator(private val sortType: Int) : Comparator<OrderGroupItem?> {
        override fun compare(o1: OrderGroupItem?, o2: OrderGroupItem?): Int {
            return compareTickers(o1, o2)
        }

        fun compareTickers(tui1: OrderGroupItem?, tui2: OrderGroupItem?): Int {
            return try {
                val value1 = if (tui1 == null) "" else tui1.tickerCompareString
                val value2 = if (tui2 == null) "" else tui2.tickerCompareString
                // For value1 B and value2 A, sortType 1 gives 1 so A sorts first (ascending),
                // while sortType 2 gives -1 so B sorts first (descending).
                if (value1.compareTo(value2) == 0) 0 else if ((value1.compareTo(value2) > 0) xor (sortType == 1)) -1 else 1
            } catch (e: Exception) {
                0
            }
        }
    }


    override fun getCurrentScrollerView(): View {
        return viewBinding.recyclerView
    }

    override fun getScrolledViews(): List<View> {
        return mutableListOf(viewBinding.recyclerView)
    }

    /**
     * Children moved out by onResult into the parent scroller; they keep following this view's
     * visibility.
     */
    private val hiddenViews = mutableListOf<View>()


    /**
     * Mirrors visibility onto moved children, which no longer sit inside this view and would
     * otherwise stay shown when it is hidden.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        hiddenViews.forEach {
            it.visibility = visibility
        }
    }

    /**
     * Lifts the children before the first RecyclerView out into an enclosing
     * ConsecutiveScrollerLayout, just above this view, so they scroll with it and a child tagged
     * sticky is marked sticky in its layout params.
     */
    override fun onResult() {
        hiddenViews.clear()
        if (parent != null && parent is ConsecutiveScrollerLayout) {
            val scrollerLayout = parent as ConsecutiveScrollerLayout
            for (i in 0 until childCount) {
                if ((getChildAt(i) is RecyclerView)) {
                    break
                }
                // Each moved child first takes this view's visibility, so a hidden list leaves no
                // visible headers behind.
                getChildAt(i).visibility = visibility
                hiddenViews.add(getChildAt(i))
            }
            val removedIndex = scrollerLayout.indexOfChild(this@SimulatedTradeOrderBaseListView)
            hiddenViews.forEachIndexed { index, view ->
                removeView(view)
                val isSticky: Boolean = view.tag == "sticky"
                val lp = ConsecutiveScrollerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                lp.isSticky = isSticky
                if (isSticky) {
                    // A sticky header gets the same theme background as this view.
                    view.setBackgroundColor(ThemeUtils.resolveThemeColor(getContext(), R.attr.zx009))
                }
                // Inserting at removedIndex + index keeps the original order above this view: with
                // this view at 2 and two headers, the first goes to 2, pushing this to 3, and the
                // second to 3, pushing this to 4.
                scrollerLayout.addView(view, index + removedIndex, lp)
            }
        }
    }

    companion object

}
