/*
 * Shows a paged history of IPO orders in a table whose header is split into a fixed part and a
 * horizontally scrolled part that follows the rows' scroll. IPOOrderListPresenter drives the data.
 * The fragment asks it to load, refresh or filter, and it answers through the IPOOrderListView
 * callbacks, which update the adapter, the swipe layout's load-more footer and the shimmer, error
 * and empty states. initView must run before any of those callbacks, since the lateinit views are
 * bound there. Tapping a row opens the order detail screen, and a successful return refreshes the
 * list.
 */
package com.talvidor.library.broker.common.home.page.fragment.history.child

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import com.talvidor.commonmodule.widget.table.ColumnBase
import com.talvidor.commonmodule.widget.table.TickerTableAdapter
import com.talvidor.core.framework.baseui.callback.ActivityResultListener
import com.talvidor.core.framework.baseui.presenter.MvpPresenter
import com.talvidor.core.framework.baseui.views.LoadingLayout
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout
import com.talvidor.library.broker.talvidor.ipo.order.details.IPOOrderDetailsActivity
import com.talvidor.library.broker.talvidor.ipo.order.list.IPOOrderListItems
import com.talvidor.library.broker.talvidor.ipo.order.list.IPOOrderListPresenter
import com.talvidor.library.trade.R
import com.talvidor.library.tradenetwork.bean.IpoOrder
import com.talvidor.views.table.TableCustomHorizontalScrollView
import com.talvidor.views.table.TalvidorTableView
import com.talvidor.views.table.adapter.TableAdapter

class HistoryIPOChildFragment : HistoryBaseChildFragment<IPOOrderListPresenter>(), ActivityResultListener, IPOOrderListPresenter.IPOOrderListView, TableAdapter.OnItemClickListener {

    private lateinit var mRefreshLayout: WbSwipeRefreshLayout
    private lateinit var mTableFixedLayout: LinearLayout
    private lateinit var mTableScrolledLayout: TableCustomHorizontalScrollView
    private lateinit var mTalvidorTableView: TalvidorTableView
    private lateinit var mChildLoadingLayout: LoadingLayout

    private var tableAdapter : TickerTableAdapter? = null

    /**
     * Last rows handed over by showItems, kept so onItemClick can map a tapped index back to its
     * order.
     */
    private var orderItems : List<ColumnBase>? = null
    /**
     * Request code for the detail screen; onResult reacts only to this value.
     */
    private val detailRequestCode = 16

    /**
     * Readable from outside but written only by setFilter; "all" and the empty status hold until a
     * filter is first applied.
     */
    var dateValue = "all"
        private set
    var status = ""
        private set

    override fun createPresenter(): IPOOrderListPresenter {
        return newPresenter()
    }

    protected open fun newPresenter(): IPOOrderListPresenter {
        // Falls back to 0 when accountInfo or its secAccountId is null.
        return IPOOrderListPresenter(accountInfo?.secAccountId?:0L)
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_history_ipo_child
    }

    /**
     * Returns the presenter's startDate, or -1 while there is no presenter; getLastOrderId does
     * the same with endDate.
     */
    fun getFirstOrderId(): Long {
        return if (presenter == null) -1 else presenter!!.startDate
    }

    fun getLastOrderId(): Long {
        return if (presenter == null) -1 else presenter!!.endDate
    }

    /**
     * Stores the chosen date and status for callers to read back, shows the shimmer, then hands
     * the range and status to the presenter; the presenter must already exist or the non-null
     * assertion throws.
     */
    fun setFilter(dateValue : String, startDate : Long, endDate : Long, status : String){
        this.dateValue = dateValue
        this.status = status
        showLoading()
        presenter!!.setFilter(startDate, endDate, status)
    }

    fun initListeners() {
        // A pull-to-refresh first clears any no-more-data state so paging can resume, then asks
        // the presenter to refresh.
        mRefreshLayout.setOnRefreshListener { ->
            mRefreshLayout.resetNoMoreData()
            presenter?.refresh()
        }
        mRefreshLayout.setEnableLoadmore(true)
        mRefreshLayout.setOnLoadmoreListener {
            presenter?.reset()
        }
        // 表头跟随列表横向滚动
        mTalvidorTableView.setTableItemScrollViewListener { view, scrollX, scrollY, oldScrollX, oldScrollY ->
            mTableScrolledLayout.scrollX = scrollX
        }
    }

    override fun initView() {
        mRefreshLayout = findViewById(R.id.refreshLayout)

        mTableFixedLayout = findViewById(R.id.table_fixed_layout)
        mTableScrolledLayout = findViewById(R.id.horizontalScrollViewLayout)

        mTalvidorTableView = findViewById(R.id.talvidor_table_view_id)
        mChildLoadingLayout = findViewById(R.id.loadingLayout)

        // The views must be bound above before initListeners attaches listeners to them.
        initListeners()

        // The adapter is created before refreshTableViews because that method does nothing while
        // tableAdapter is null.
        tableAdapter = HistoryGridAdapter(requireContext(), IPOOrderListItems.buildColumns(), false)
        tableAdapter?.setOnItemClickListener(this)
        mTalvidorTableView.setAdapter(tableAdapter)
        refreshTableViews()
        // The list stays hidden behind the shimmer until hideLoading; the first page is requested
        // later, in onFirstLoad.
        showLoading()
    }

    override fun onFirstLoad() {
        super.onFirstLoad()
        // The first page is requested here rather than in initView.
        presenter?.loadMore()
    }

    /**
     * Rebuilds both header halves from the adapter; the old views are removed first so repeated
     * calls never stack duplicate headers.
     */
    private fun refreshTableViews() {
        if (tableAdapter != null) {
            mTableFixedLayout.removeAllViews()
            mTableScrolledLayout.removeAllViews()

            val fixedHeader = tableAdapter?.createFixedHeaderView(context)
            if (fixedHeader != null) {
                mTableFixedLayout.addView(fixedHeader)
            }

            val scrolledHeader = tableAdapter?.createScrollHeaderView(context)
            if (scrolledHeader != null) {
                mTableScrolledLayout.addView(scrolledHeader)
            }
        }
    }

    /**
     * Replaces all rows with the given list, which may be null, and closes any pending load-more
     * footer.
     */
    override fun showItems(items: List<ColumnBase>?) {
        orderItems = items
        tableAdapter?.setRows(items)
        tableAdapter?.notifyDataSetChanged()
        mRefreshLayout.finishLoadmore()
    }

    override fun showLoadMoreEnabled() {
        mRefreshLayout.setEnableLoadmore(true)
        mRefreshLayout.resetNoMoreData()
    }

    /**
     * Puts the footer into its no-more-data state; showLoadMoreEnabled undoes this.
     */
    override fun showLoadMoreDisabled() {
        mRefreshLayout.finishLoadmoreWithNoMoreData()
    }

    /**
     * Closes the load-more footer and marks it as failed.
     */
    override fun showLoadError() {
        mRefreshLayout.finishLoadmore(false)
    }

    /**
     * The message text is ignored; any message ends the refresh immediately and marks it as
     * failed.
     */
    override fun onMessage(msg: String?) {
        mRefreshLayout.finishRefresh(0, false)
    }

    override fun onItemClick(v: View?, idx: Int) {

        // With no rows yet the tap is ignored; an index past the end yields null below and also
        // opens nothing, as does a row whose origin data is not an IpoOrder.
        var item = orderItems?:return
        var columnBase = item?.getOrNull(idx)
        val orderItem = columnBase?.originData
        val order = orderItem as? IpoOrder
        if (order != null) {
            // Starts the detail screen with detailRequestCode, the code onResult checks for.
            IPOOrderDetailsActivity.start(activity, accountInfo, order.id, detailRequestCode)
        }
    }

    override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only RESULT_OK under this request code triggers a refresh; any other code or result is
        // ignored.
        if (requestCode == detailRequestCode) {
            // 详情页返回成功后，刷新列表
            if (resultCode == Activity.RESULT_OK) {
                presenter?.refresh()
            }
        }
    }

    override fun showLoading() {
        mChildLoadingLayout.setShimmerImageResId(getSkeletonResId())
        mChildLoadingLayout.showShimmer()
        mRefreshLayout.visibility = View.GONE
    }

    override fun showError() {
        mChildLoadingLayout.showError()
        // Retry brings the shimmer back and refreshes from the start.
        mChildLoadingLayout.setRetryClickListener {
            showLoading()
            presenter?.refresh()
        }
        mRefreshLayout.visibility = View.GONE
    }

    /**
     * Shows the list again and ends any running pull-to-refresh.
     */
    override fun hideLoading() {
        mChildLoadingLayout.hideAll()
        mRefreshLayout.finishRefresh()
        mRefreshLayout.visibility = View.VISIBLE
    }

    /**
     * Shows the empty state in place of the list.
     */
    override fun onUnload() {
        mChildLoadingLayout.showEmpty()
        mRefreshLayout.visibility = View.GONE
    }

    override fun getContentView(): View {
        return mTalvidorTableView.recyclerView
    }

    /**
     * After the base refresh, scrolls the table's rows back to the top.
     */
    override fun onRefreshData() {
        super.onRefreshData()
        mTalvidorTableView.recyclerView?.smoothScrollToPosition(0)
    }
}
