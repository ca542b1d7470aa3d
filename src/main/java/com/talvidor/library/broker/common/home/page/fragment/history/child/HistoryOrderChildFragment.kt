/*
 * Shows a history order list as a table whose header has a fixed part and a horizontally scrolling
 * part, with pull-to-refresh and load-more. initView binds the views and listeners, fills the
 * header list, shows a skeleton and calls presenter.initModel. onFirstLoad and the refresh, retry
 * and filter actions ask OrderListPresenter for data, which it returns through the OrderListView
 * callbacks. The first setOrders call creates the table adapter, attaches it and builds the header
 * views, and later calls only replace rows. Tapping a row opens one of four detail screens, chosen
 * by the kind of order.
 */
package com.talvidor.library.broker.common.home.page.fragment.history.child

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.broker.common.home.page.fragment.history.HistoryTradePageFragment
import com.talvidor.library.broker.common.order.list.OrderListView
import com.talvidor.library.broker.common.order.list.adapter.OrderTableAdapter
import com.talvidor.library.broker.common.order.list.adapter.OrderTableAdapter.HeaderItem
import com.talvidor.library.broker.common.order.list.format.OrderItemModel
import com.talvidor.library.broker.common.order.list.presenter.OrderListPresenter
import com.talvidor.library.trade.R
import com.talvidor.library.trade.entrust.activity.OptionOrderDetailsActivity
import com.talvidor.library.trade.entrust.activity.OrderDetailsActivityV2
import com.talvidor.library.trade.order.talvidor.combination.details.CombinationOrderDetailsActivity
import com.talvidor.trade.wefolio.us.ui.detail.WefolioOrderDetailActivity
import com.talvidor.views.table.TableCustomHorizontalScrollView
import com.talvidor.views.table.TalvidorTableView

/**
 * 历史订单列表子 Fragment
 */
class HistoryOrderChildFragment : HistoryBaseChildFragment<OrderListPresenter>(), OrderListView {

    override fun createPresenter(): OrderListPresenter {
        return createOrderPresenter()
    }

    protected fun createOrderPresenter(): OrderListPresenter {
        return OrderListPresenter(accountInfo)
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_history_order_child
    }

    // UI 组件
    private lateinit var mRefreshLayout: WbSwipeRefreshLayout
    /**
     * Holds the rows; its recyclerView is also the content view and the scroll-to-top target.
     */
    private lateinit var mTalvidorTableView: TalvidorTableView
    /**
     * Not set in initView: rebuildTable inflates a fresh instance each time it runs, and the row
     * scroll listener writes its scroll offset.
     */
    private lateinit var mTableScrolledLayout: TableCustomHorizontalScrollView
    private lateinit var mTableFixedLayout: LinearLayout
    private lateinit var mTableDivider: View
    private lateinit var scrollViewLayout: LinearLayout
    private lateinit var mOrderLoadingLayout: LoadingLayoutV2

    /**
     * Stays null until the first setOrders call, so initView only reattaches an adapter that
     * already exists on this instance.
     */
    private var tableAdapter: OrderTableAdapter? = null
    private var loadingShown = false
    private val headerItems: ArrayList<HeaderItem> = ArrayList()

    /* ========== 生命周期与初始化 ========== */

    override fun initView() {
        mRefreshLayout = findViewById(R.id.refreshLayout)
        mTableFixedLayout = findViewById(R.id.table_fixed_layout)
        scrollViewLayout = findViewById(R.id.horizontalScrollViewLayout)
        mTableDivider = findViewById(R.id.table_divider)
        mTalvidorTableView = findViewById(R.id.talvidor_table_view_id)
        mOrderLoadingLayout = findViewById(R.id.loadingLayout)
        bindRefreshListeners()
        initFilterItems()
        // Happens when the view is built again for an instance that already got data: the existing
        // adapter is bound to the new table and its header views are rebuilt.
        tableAdapter?.let {
            it.onHeaderBound(mTableDivider)
            mTalvidorTableView.setAdapter(it)
            rebuildTable()
        }
        showLoading()
        presenter.initModel()
    }

    override fun onFirstLoad() {
        super.onFirstLoad()
        presenter?.reloadList()
    }

    fun bindRefreshListeners() {
        // Pull-to-refresh is turned off when isCnLegacy() returns true, while load-more stays on
        // in every case.
        mRefreshLayout.setEnableRefresh(!BaseApplication.instance.isCnLegacy())
        mRefreshLayout.setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener {
            // Clears any earlier no-more-data state so load-more works again after a fresh first
            // page.
            mRefreshLayout.resetNoMoreData()
            presenter?.reloadList()
        })
        mRefreshLayout.setEnableLoadmore(true)
        mRefreshLayout.setOnLoadmoreListener(com.scwang.smartrefresh.layout.listener.OnLoadmoreListener { presenter?.loadMore() })
        // Each horizontal scroll of a row copies its x offset to the scrolling header, which keeps
        // the header columns lined up with the row cells.
        mTalvidorTableView.setTableItemScrollViewListener { scrollView, l, t, oldl, oldt ->
            mTableScrolledLayout.setScrollX(l)
        }
    }

    /**
     * 应用筛选条件
     */
    fun applyFilter(
        dateType: String,
        dateValue: String,
        startTime: Long,
        endTime: Long,
        status: String,
        action: String,
        market: String
    ) {
        presenter?.resetFilters(dateType, dateValue, startTime, endTime, status, action, market)
    }

    /* ========== OrderListView 实现 ========== */

    fun getQueryParams(): HashMap<String, Any>? {
        // These getters read the filter state held by the presenter. With no presenter they return
        // "" for strings and -1 for times.
        return presenter?.queryParams
    }

    fun getDateType(): String {
        return presenter?.dateType ?: ""
    }

    fun getDateValue(): String {
        return presenter?.dateRange ?: ""
    }

    fun getStatus(): String {
        return presenter?.status ?: ""
    }

    fun getAction(): String {
        return presenter?.action ?: ""
    }

    fun getMarket(): String {
        return presenter?.exchangeType ?: ""
    }

    fun getStartTime(): Long {
        return presenter?.startTime ?: -1
    }

    fun getEndTime(): Long {
        return presenter?.endTime ?: -1
    }

    override fun showMessage(message: String) {
    }

    override fun showOrderDialog(title: String, message: String) {
    }

    override fun showLoading() {
        // Shows a skeleton image and hides the list until hideLoading makes it visible again.
        mOrderLoadingLayout.setShimmerImageResId(R.drawable.bg_trade_history_order_skeleton)
        mOrderLoadingLayout.showLoading()
        mRefreshLayout.visibility = View.GONE
    }

    /**
     * The first call builds the adapter and the header views and then sets the rows; later calls
     * only replace the rows. In both cases the pull-to-refresh animation ends.
     */
    override fun setOrders(list: ArrayList<OrderItemModel>) {
        tableAdapter?.let {
            it.setOrders(list)
        } ?: run {
            tableAdapter = OrderTableAdapter(context).also {
                it.onHeaderBound(mTableDivider)
                it.setHeaders(headerItems)
                it.setOnItemClickListener { _, position ->
                    if (position < (tableAdapter?.orders?.size ?: 0)) {
                        openOrderDetail(tableAdapter?.orders?.get(position))
                    }
                }
                mTalvidorTableView.setAdapter(it)
                // Must come after tableAdapter is assigned, because rebuildTable does nothing
                // while the adapter is null.
                rebuildTable()
            }.also {
                it.setOrders(list)
            }
        }
        mRefreshLayout.finishRefresh()
    }

    override fun appendOrders(list: ArrayList<OrderItemModel>) {
        // Adds a load-more page to the end of the existing rows and ends the load-more animation.
        tableAdapter?.appendOrders(list)
        mRefreshLayout.finishLoadmore()
    }

    override fun showOrderLoading() {
        // Turns load-more back on and clears the no-more-data flag before a new paging run.
        mRefreshLayout.setEnableLoadmore(true)
        mRefreshLayout.resetNoMoreData()
    }

    override fun hideLoading() {
        loadingShown = true
        mOrderLoadingLayout.hideAll()
        mRefreshLayout.visibility = View.VISIBLE
    }

    override fun showError() {
        mOrderLoadingLayout.showErrorWithRetry {
            showLoading()
            presenter?.reloadList()
        }
        mRefreshLayout.visibility = View.GONE
    }

    override fun showError(message: String) {}

    override fun hideOrderLoading() {
        // Marks the end of the paging, so further pulls show no-more-data.
        mRefreshLayout.finishLoadmoreWithNoMoreData()
    }

    override fun showEmpty() {
        // Ends the load-more animation as failed and leaves the rows unchanged.
        mRefreshLayout.finishLoadmore(false)
    }

    override fun onMessage(message: String) {
        // Ends the refresh with no delay and marks it as failed.
        mRefreshLayout.finishRefresh(0, false)
    }

    override fun updateOrderState(orderId: String, cancel: Boolean) {
    }

    private fun initFilterItems() {
        // The list is refilled with six column headers each time initView runs. They are handed
        // to the adapter when it is first created.
        headerItems.clear()
        headerItems.add(HeaderItem(R.string.JY_ZHZB_DD_1041))
        headerItems.add(HeaderItem(R.string.JY_ZHZB_DD_1042))
        headerItems.add(HeaderItem(R.string.JY_ZHZB_DD_1043))
        headerItems.add(HeaderItem(R.string.JY_ZHZB_DD_1044))
        headerItems.add(HeaderItem(R.string.JY_ZHZB_DD_1045))
        headerItems.add(HeaderItem(R.string.JY_ZHZB_DD_1046))
    }

    /**
     * 打开订单详情页
     */
    private fun openOrderDetail(model: OrderItemModel?) {
        if (model == null) {
            return
        }

        val order = model.order
        val comboId = order?.comboId

        // The checks run in this order. For example, a combination order whose comboTickerType is
        // "OPTION" opens the combination screen with its option flag set to true, not the option
        // screen. Wefolio and combination orders open nothing when order or comboId is null.
        if (model.isWefolio) {
            // Wefolio orders
            if (order != null && comboId != null) {
                context?.let { ctx ->
                    accountInfo?.let { accountInfo ->
                        WefolioOrderDetailActivity.launch(
                            ctx,
                            accountInfo,
                            comboId
                        )
                    }
                }
            }
        } else if (model.isCombinationOrder) {
            // Combination orders
            if (order != null && comboId != null) {
                CombinationOrderDetailsActivity.start(
                    context,
                    accountInfo,
                    comboId,
                    "OPTION" == model.comboTickerType
                )
            }
        } else if ("OPTION" == model.comboTickerType) {
            // Option orders
            OptionOrderDetailsActivity.launch(
                context,
                accountInfo,
                model.originOrderData?.orderId,
                ""
            )
        } else {
            // Normal stock orders
            OrderDetailsActivityV2.startWithOrder(
                context,
                accountInfo,
                order
            )
        }
    }

    override fun onUnload() {
        // 无数据时显示空状态，点击后回到父页面重新筛选
        val nodataicon = ThemeUtils.resolveThemeDrawable(
            context,
            com.talvidor.resource.R.attr.icon_no_data_v6
        )
        // The default error icon is kept when the theme drawable cannot be resolved.
        if (nodataicon != null) {
            mOrderLoadingLayout.errorView.findViewById<AppCompatImageView>(
                R.id.load_state_icon
            ).setImageDrawable(nodataicon)
        }
        // With no context the retry label and the message become "".
        mOrderLoadingLayout.errorView.findViewById<TalvidorTextView>(R.id.state_retry)
            .setText(
                (if (context != null) getString(R.string.History_Filter_Reselect_0001) else null) ?: ""
            )
        mOrderLoadingLayout.showErrorWithRetry(
            (if (context != null) getString(R.string.History_NoDataCurrentTime_0001) else null) ?: ""
        ) {
            // 沿视图层级向上查找所属的 HistoryTradePageFragment
            var view: View? = mOrderLoadingLayout
            var fragment: HistoryTradePageFragment? = null
            // Walks up from the loading layout, checking each view's tag under the
            // fragment-container id. It stops at the first HistoryTradePageFragment, or at the
            // root, where the parent is no longer a View. If none is found, the tap does nothing.
            while (view != null) {
                val tag = view.getTag(
                    com.google.android.gms.auth.api.R.id.fragment_container_view_tag
                )
                if (tag is HistoryTradePageFragment) {
                    fragment = tag
                    break
                }
                val parent = view.parent
                view = if (parent is View) parent else null
            }
            fragment?.triggerFilterClick()
        }
        mRefreshLayout.visibility = View.GONE
    }

    private fun rebuildTable() {
        if (tableAdapter != null) {
            // Both containers are cleared first, so repeated calls replace the header views rather
            // than adding more of them.
            mTableFixedLayout.removeAllViews()
            scrollViewLayout.removeAllViews()
            mTableScrolledLayout = View.inflate(
                context,
                R.layout.view_all_order_list_scrollview,
                null
            ) as TableCustomHorizontalScrollView
            scrollViewLayout.addView(mTableScrolledLayout)
            // Removes any children the inflated layout brings with it, so only the adapter's
            // scroll header goes inside.
            mTableScrolledLayout.removeAllViews()
            tableAdapter?.createFixedHeaderView(context)?.let { mTableFixedLayout.addView(it) }
            tableAdapter?.createScrollHeaderView(context)?.let { mTableScrolledLayout.addView(it) }
        }
    }

    /* ========== HistoryBaseChildFragment 实现 ========== */

    override fun getContentView(): View {
        return mTalvidorTableView.recyclerView
    }

    override fun onRefreshData() {
        super.onRefreshData()
        // Returns the list to its first row after the base refresh work.
        mTalvidorTableView.recyclerView.smoothScrollToPosition(0)
    }
}
