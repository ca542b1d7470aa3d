/*
 * Shows a fund order history list as a table whose header is split into a fixed part and a
 * horizontally scrolled part. FundOrderListPresenter drives the screen through the OrderListView
 * callbacks. setOrders replaces the rows and appendOrders adds further pages. The loading, error
 * and empty callbacks switch between the loading layout and the refresh layout that holds the
 * table. initView must run first, because every other method uses the lateinit views it binds.
 */
package com.talvidor.library.broker.wbhk.fund.history

import android.view.View
import android.widget.LinearLayout
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.presenter.MvpPresenter
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout
import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2
import com.talvidor.library.broker.common.home.page.fragment.history.child.HistoryBaseChildFragment
import com.talvidor.library.broker.common.order.list.OrderListView
import com.talvidor.library.broker.common.order.list.adapter.OrderListAdapter
import com.talvidor.library.broker.common.order.list.format.OrderItemModel
import com.talvidor.library.broker.wbhk.fund.history.presenter.FundOrderListPresenter
import com.talvidor.library.broker.wbhk.fund.order.details.FundOrderDetailsActivityLauncher
import com.talvidor.library.trade.R
import com.talvidor.views.table.TableCustomHorizontalScrollView
import com.talvidor.views.table.TalvidorTableView

class HistoryFundOrderFragment : HistoryBaseChildFragment<FundOrderListPresenter>(), OrderListView {
    private lateinit var mRefreshLayout: WbSwipeRefreshLayout
    private lateinit var mTalvidorTableView: TalvidorTableView
    private lateinit var mTableScrolledLayout: TableCustomHorizontalScrollView
    private lateinit var mTableFixedLayout: LinearLayout
    private lateinit var mTableDivider: View
    private lateinit var mOrderLoadingLayout: LoadingLayoutV2
    private var dataShown = false

    /**
     * Stays null until the first setOrders call, so appendOrders before then adds nothing and only
     * ends the load-more state.
     */
    private var adapter: OrderListAdapter? = null
    /**
     * Filled once in initView and given to the adapter as its column headers when the adapter is
     * created.
     */
    private val orderItems = ArrayList<OrderListAdapter.HeaderItem>()

    override fun createPresenter(): FundOrderListPresenter {
        return createFundOrderListPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_fund_history_order_child
    }

    protected fun createFundOrderListPresenter(): FundOrderListPresenter {
        return FundOrderListPresenter(accountInfo)
    }

    /**
     * Binds the views, wires the listeners and builds the headers, then shows the skeleton before
     * asking the presenter to initialise its model.
     */
    override fun initView() {
        mRefreshLayout = findViewById(R.id.refreshLayout)
        mTableFixedLayout = findViewById(R.id.table_fixed_layout)
        mTableDivider = findViewById(R.id.table_divider)
        mTalvidorTableView = findViewById(R.id.talvidor_table_view_id)
        mTableScrolledLayout = findViewById(R.id.item_table_Horizontal_scroll_layout)
        mOrderLoadingLayout = findViewById(R.id.loadingLayout)
        setupListeners()
        addHeaderItems()
        showLoading()
        (presenter as FundOrderListPresenter).initModel()
    }

    /**
     * Only redraws the rows already held by the adapter and fetches nothing new.
     */
    override fun onReload() {
        super.onReload()
        adapter?.notifyDataSetChanged()
    }

    override fun onFirstLoad() {
        super.onFirstLoad()
        (presenter as FundOrderListPresenter?).apply {
            this?.reloadList()
        }
    }

    fun setupListeners() {
        // Load-more is turned off when isCnLegacy returns true, and turned on otherwise.
        mRefreshLayout.setEnableLoadMore(!BaseApplication.instance.isCnLegacy())
        // Pull-to-refresh reloads the whole list, and the spinner stops when setOrders,
        // hideOrderLoading or showEmpty calls finishRefresh.
        mRefreshLayout.setOnRefreshListener { ->
            mRefreshLayout.autoRefresh()
            presenter?.apply {
                (this as FundOrderListPresenter?)!!.reloadList()
            }
        }
        mRefreshLayout.setEnableRefresh(true)
        mRefreshLayout.setOnLoadmoreListener {
            presenter?.apply {
                (this as FundOrderListPresenter?)!!.loadMore()
            }
        }
        // Keeps the scrollable header row in step with the table rows
        mTalvidorTableView.setTableItemScrollViewListener { view, x, y, oldX, oldY ->
            mTableScrolledLayout.scrollX = x
        }
    }

    /**
     * The shimmer skeleton stands in for the list, which stays hidden until hideLoading makes it
     * visible again.
     */
    override fun showLoading() {
        mOrderLoadingLayout.setShimmerImageResId(R.drawable.bg_trade_history_order_skeleton)
        mOrderLoadingLayout.showShimmer()
        mRefreshLayout.visibility = View.GONE
    }

    override fun showError() {
        // The retry action puts the skeleton back before reloading, so the user sees loading again
        // instead of the error.
        mOrderLoadingLayout.showErrorWithRetry {
            showLoading()
            presenter?.apply {
                (this as FundOrderListPresenter?)!!.reloadList()
            }
        }
        mRefreshLayout.visibility = View.GONE
    }

    override fun hideLoading() {
        dataShown = true
        mOrderLoadingLayout.hideAll()
        mRefreshLayout.visibility = View.VISIBLE
    }

    /**
     * Replaces the list with an empty-state message and icon.
     */
    override fun onUnload() {
        mOrderLoadingLayout.showEmptyWithIcon(getString(R.string.JY_ZHZB_SY_1043))
        mRefreshLayout.visibility = View.GONE
    }

    /**
     * Adds the two column titles in display order.
     */
    private fun addHeaderItems() {
        orderItems.add(OrderListAdapter.HeaderItem(R.string.Funds_Trd_Prf_1241))
        orderItems.add(OrderListAdapter.HeaderItem(R.string.Funds_Trd_Prf_1086))
    }

    /**
     * Opens the details screen only when the item, accountInfo and orderId are all non-null, and
     * silently ignores the click otherwise.
     */
    fun openOrderDetail(item: OrderItemModel?) {
        if (item == null) {
            return
        }
        if (accountInfo != null && item.orderId != null) {
            FundOrderDetailsActivityLauncher.startActivity(context, accountInfo!!.brokerId, item.orderId)
        }
    }

    override fun setOrders(list: ArrayList<OrderItemModel>?) {
        // The first call builds the adapter, gives it the divider, headers and click handler,
        // attaches it to the table and creates the header views. Later calls only replace the
        // rows. finishRefresh runs in both cases.
        if (adapter == null) {
            adapter = OrderListAdapter(context)
            adapter!!.onHeaderBound(mTableDivider)
            adapter!!.headers = orderItems
            // The bounds check skips positions past the loaded orders. For example, with 5 orders
            // a click at i = 5 is ignored.
            adapter!!.setOnItemClickListener { view, i ->
                if (adapter != null && i < adapter!!.orders.size) {
                    openOrderDetail(adapter!!.orders[i])
                }
            }
            mTalvidorTableView.setAdapter(adapter)
            populateTable()
        }
        if (adapter != null) {
            adapter!!.replaceOrders(list)
        }
        mRefreshLayout.finishRefresh()
    }

    override fun appendOrders(list: ArrayList<OrderItemModel>?) {
        if (adapter != null) {
            adapter!!.appendOrders(list)
        }
        // Runs even when there is no adapter, so the load-more footer always stops.
        mRefreshLayout.finishLoadMore()
    }

    override fun updateOrderState(orderId: String?, state: Boolean) {}
    override fun showOrderDialog(cancelWarning: String?, amendWarning: String?) {}
    /**
     * Shows the refresh spinner for an order operation, and re-enables refresh first in case it
     * was disabled.
     */
    override fun showOrderLoading() {
        mRefreshLayout.setEnableRefresh(true)
        mRefreshLayout.autoRefresh()
    }

    override fun hideOrderLoading() {
        mRefreshLayout.finishRefresh()
    }

    override fun showEmpty() {
        mRefreshLayout.finishRefresh(false)
    }

    override fun showMessage(msg: String?) {}
    override fun showError(error: String?) {}

    /**
     * Any message from the presenter ends a pending load-more, and msg itself is not displayed.
     */
    override fun onMessage(msg: String?) {
        mRefreshLayout.finishLoadMore(0, false)
    }

    private fun populateTable() {
        if (adapter != null) {
            // Both header containers are cleared before views are added, so a repeated call
            // replaces the header views instead of stacking duplicates.
            mTableFixedLayout.removeAllViews()
            val fixedHeaderView = if (adapter != null) adapter!!.createFixedHeaderView(context) else null
            if (fixedHeaderView != null) {
                mTableFixedLayout.addView(fixedHeaderView)
            }
            mTableScrolledLayout.removeAllViews()
            val scrollHeaderView = if (adapter != null) adapter!!.createScrollHeaderView(context) else null
            if (scrollHeaderView != null) {
                mTableScrolledLayout.addView(scrollHeaderView)
            }
        }
    }

    /**
     * Hands the table's RecyclerView to the base fragment as its scrolling content.
     */
    override fun getContentView(): View? {
        return mTalvidorTableView.getRecyclerView()
    }

    override fun onRefreshData() {
        super.onRefreshData()
        // After the base refresh, the list scrolls back to its first row.
        if (mTalvidorTableView.getRecyclerView() != null) {
            mTalvidorTableView.getRecyclerView().smoothScrollToPosition(0)
        }
    }
}
