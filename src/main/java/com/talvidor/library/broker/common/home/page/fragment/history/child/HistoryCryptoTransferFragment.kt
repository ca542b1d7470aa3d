/*
 * Shows crypto transfer history as a paged table with a fixed header column and a horizontally
 * scrolling header that follows the rows' scroll offset. A presenter built from accountInfo loads
 * data: reset() restarts from the first page (on first load, pull-to-refresh, error retry and
 * reload), and refresh() runs on load-more. showTransfers replaces the rows and ends a refresh,
 * while appendTransfers adds rows and ends a load-more. The adapter is only created on the first
 * showTransfers call, so initView wires it up only if it already exists. Tapping a row opens that
 * transfer's detail screen.
 */
package com.talvidor.library.broker.common.home.page.fragment.history.child

import android.view.View
import android.widget.LinearLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.talvidor.broker.wallet.crypto.us.ui.detail.CoinOrderDetailActivityLauncher
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout
import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.library.broker.common.order.list.date.OrderDateFilterPopup
import com.talvidor.library.broker.talvidor.crypto.wallet.transfer.history.CryptoTransferHistoryAdapter
import com.talvidor.library.broker.talvidor.crypto.wallet.transfer.history.CryptoTransferHistoryItem
import com.talvidor.library.broker.talvidor.crypto.wallet.transfer.history.CryptoTransferHistoryPresenter
import com.talvidor.library.trade.R
import com.talvidor.views.table.TableCustomHorizontalScrollView
import com.talvidor.views.table.TalvidorTableView
import java.util.ArrayList

class HistoryCryptoTransferFragment : HistoryBaseChildFragment<CryptoTransferHistoryPresenter>(),
    OrderDateFilterPopup.OnDateRangeSelectedListener {

    private lateinit var refreshLayout: WbSwipeRefreshLayout
    private lateinit var tableView: TalvidorTableView
    private lateinit var tableScrolledLayout: TableCustomHorizontalScrollView
    private lateinit var tableFixedLayout: LinearLayout
    private lateinit var tableDivider: View
    private lateinit var scrollViewLayout: LinearLayout
    private lateinit var orderLoadingLayout: LoadingLayoutV2

    private var adapter: CryptoTransferHistoryAdapter? = null
    private var loadingStarted = false
    private val headerItems = ArrayList<CryptoTransferHistoryAdapter.HeaderItem>()

    override fun getLayoutId() = R.layout.fragment_history_crypto_transfer

    override fun createPresenter(): CryptoTransferHistoryPresenter = CryptoTransferHistoryPresenter(accountInfo)

    override fun initView() {
        refreshLayout = findViewById(R.id.refreshLayout)
        tableFixedLayout = findViewById(R.id.table_fixed_layout)
        scrollViewLayout = findViewById(R.id.horizontalScrollViewLayout)
        tableDivider = findViewById(R.id.table_divider)
        tableView = findViewById(R.id.talvidor_table_view_id)
        orderLoadingLayout = findViewById(R.id.loadingLayout)
        initListeners()
        initHeaderItems()
        // The adapter is non-null here only if showTransfers ran before this view was built; its
        // header views must then be rebuilt inside the newly found layouts.
        adapter?.let {
            it.onHeaderBound(tableDivider)
            tableView.setAdapter(it)
            rebuildTableViews()
        }
        // The table stays hidden behind the skeleton until showContent makes it visible.
        showLoading()
    }

    override fun onFirstLoad() {
        super.onFirstLoad()
        presenter?.reset()
    }

    fun initListeners() {
        (refreshLayout as WbSwipeRefreshLayout).run {
            // Pull-to-refresh is turned off when isCnLegacy is true; a null application instance
            // counts as false, so refresh stays on.
            setEnableRefresh(!BaseApplication.instance?.isCnLegacy.orElse(false))
            setOnRefreshListener(OnRefreshListener {
                // Clears the no-more-data state that stopRefreshing sets, so load-more can fire
                // again after the list restarts from the first page.
                resetNoMoreData()
                presenter?.reset()
            })
            setEnableLoadmore(true)
            setOnLoadmoreListener(OnLoadmoreListener {
                presenter?.refresh()
            })
        }
        // Keep the scrollable header row aligned with the horizontally scrolled table rows.
        tableView.setTableItemScrollViewListener { _, l, _, _, _ -> tableScrolledLayout.scrollX = l }
    }

    override fun showLoading() {
        orderLoadingLayout.run {
            setShimmerImageResId(R.drawable.bg_trade_history_order_skeleton)
            showShimmer()
        }
        refreshLayout.visibility = View.GONE
    }

    fun showLoadingError() {
        // Retrying shows the skeleton again and restarts loading from the first page.
        orderLoadingLayout.showErrorWithRetry {
            showLoading()
            presenter?.reset()
        }
        refreshLayout.visibility = View.GONE
    }

    fun showTransfers(transfers: ArrayList<CryptoTransferHistoryItem>) {
        if (adapter == null) {
            adapter = CryptoTransferHistoryAdapter(requireContext()).apply {
                onHeaderBound(tableDivider)
                setHeaderItems(headerItems)
                setOnItemClickListener { _, position ->
                    adapter?.takeIf { position < it.getItems().size }?.run {
                        openTransferDetail(getItems()[position] as CryptoTransferHistoryItem)
                    }
                }
                tableView.setAdapter(this)
            }
            // Runs only after the adapter field is set, because rebuildTableViews returns at once
            // while it is null.
            rebuildTableViews()
        }
        adapter?.replaceItems(transfers)
        refreshLayout.finishRefresh()
    }

    fun appendTransfers(transfers: ArrayList<CryptoTransferHistoryItem>) {
        adapter?.appendItems(transfers)
        refreshLayout.finishLoadmore()
    }

    fun stopRefreshing() {
        // Ends load-more in the no-more-data state, which stays until resetNoMoreData runs on the
        // next pull-to-refresh.
        refreshLayout.finishLoadmoreWithNoMoreData()
    }

    fun disableLoadMore() {
        // Ends the load-more animation marked as failed, without the no-more-data state.
        refreshLayout.finishLoadmore(false)
    }

    override fun showContent() {
        loadingStarted = true
        orderLoadingLayout.hideAll()
        refreshLayout.visibility = View.VISIBLE
    }

    override fun showEmpty() {
        orderLoadingLayout.showEmptyWithIcon(getString(R.string.JY_ZHZB_SY_1043))
        refreshLayout.visibility = View.GONE
    }

    fun showRequestError(message: String) {
        // Ends the refresh at once, with a 0 ms delay, and marks it as failed.
        refreshLayout.finishRefresh(0, false)
    }

    override fun onRangeSelected(startDate: String?, endDate: String?, startTime: Long, endTime: Long) {
    }

    /**
     * Refills the list each time initView runs. The list is handed to the adapter when
     * showTransfers first creates it, so it must already be filled by then.
     */
    private fun initHeaderItems() {
        headerItems.clear()
        headerItems.add(CryptoTransferHistoryAdapter.HeaderItem(R.string.Coinout_Record_Transfer_1042))
        headerItems.add(CryptoTransferHistoryAdapter.HeaderItem(R.string.Coinout_Record_Transfer_1071))
    }

    private fun openTransferDetail(item: CryptoTransferHistoryItem?) {
        // A null item opens nothing.
        item ?: return
        CoinOrderDetailActivityLauncher.startActivity(context, item.transferId, accountInfo)
    }

    private fun rebuildTableViews() {
        // Both header views come from the adapter, so without one the old layout is left
        // untouched.
        adapter ?: return
        tableFixedLayout.removeAllViews()
        scrollViewLayout.removeAllViews()
        // A fresh scroll view replaces the field on each rebuild; the scroll listener reads this
        // field on every scroll, so it always moves the current header.
        tableScrolledLayout = View.inflate(context, R.layout.view_all_order_list_scrollview, null)
            as TableCustomHorizontalScrollView
        scrollViewLayout.addView(tableScrolledLayout)
        // Clears any children the inflated layout brings, so the scroll view holds only the
        // adapter's scroll header.
        tableScrolledLayout.removeAllViews()
        adapter?.createFixedHeaderView(requireContext())?.also { tableFixedLayout.addView(it) }
        adapter?.createScrollHeaderView(requireContext())?.also { tableScrolledLayout.addView(it) }
    }

    /**
     * The recycler inside the table counts as the content view, not the whole fragment layout.
     */
    override fun getContentView(): View = tableView.recyclerView

    override fun onReload() {
        super.onReload()
        // Shows the skeleton before restarting from the first page, like the error retry does.
        showLoading()
        presenter?.reset()
    }

    /**
     * Gives callers the presenter as its concrete type.
     */
    val transferPresenter: CryptoTransferHistoryPresenter
        get() = presenter
}
