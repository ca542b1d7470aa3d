/*
 * Shows option exercise records as a table with a fixed left header and a horizontally scrolling
 * header, filled with rows by an adapter that the presenter feeds through showRecords and
 * appendRecords. initView binds the views, reattaches any adapter that survived, wires
 * pull-to-refresh and load-more to the presenter, then starts loading, and onFirstLoad asks for
 * the first refresh. The presenter's loading, error, empty and has-more callbacks switch between
 * the loading layout and the refresh layout. The adapter is created on the first showRecords call,
 * and buildTableViews runs after each adapter attach because it creates the header scroll view
 * that the row scroll listener moves.
 */
package com.talvidor.library.broker.common.home.page.fragment.history.child

import android.view.View
import android.widget.LinearLayout
import com.talvidor.core.framework.baseui.views.LoadingLayout
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout
import com.talvidor.library.broker.talvidor.option.exercise.record.detail.ExerciseRecordDetailsActivity
import com.talvidor.library.broker.talvidor.option.exercise.record.list.adapter.ExerciseTableAdapter
import com.talvidor.library.broker.talvidor.option.exercise.record.list.presenter.ExerciseRecordListPresenter
import com.talvidor.library.trade.R
import com.talvidor.library.tradenetwork.bean.OptionExecutionSummary
import com.talvidor.views.table.TableCustomHorizontalScrollView
import com.talvidor.views.table.TalvidorTableView

open class HistoryOptionChildFragment : HistoryBaseChildFragment<ExerciseRecordListPresenter>(), ExerciseRecordListPresenter.ExerciseRecordListView {

    private lateinit var mTableFixedLayout: LinearLayout
    private lateinit var mTalvidorTableView: TalvidorTableView
    private lateinit var mTableScrolledLayout: TableCustomHorizontalScrollView
    private lateinit var scrollViewLayout: LinearLayout
    private lateinit var mTableDivider: View
    private lateinit var mRefreshLayout: WbSwipeRefreshLayout
    private lateinit var mChildLoadingLayout: LoadingLayout

    private var recordAdapter: ExerciseTableAdapter? = null
    /**
     * When both dateFrom and dateTo are non-empty, initData passes them to the presenter's custom
     * filter together with statusFilter.
     */
    private var dateFrom: String? = null
    private var dateTo: String? = null
    private var statusFilter: String? = null
    private var contentShown = false

    /**
     * Rebuilt by buildHeaders on every initData call and handed to the adapter when showRecords
     * first creates it.
     */
    private val headerItems = ArrayList<ExerciseTableAdapter.HeaderItem>()

    override fun getLayoutId(): Int = R.layout.layout_history_option_child

    override fun createPresenter(): ExerciseRecordListPresenter {
        return ExerciseRecordListPresenter(getAccountInfo())
    }

    override fun initView() {
        mTableFixedLayout = findViewById(R.id.table_fixed_layout)

        mTalvidorTableView = findViewById(R.id.talvidor_table_view_id)
        scrollViewLayout = findViewById(R.id.horizontalScrollViewLayout)
        mTableDivider = findViewById(R.id.table_divider)

        mRefreshLayout = findViewById(R.id.refreshLayout)
        mChildLoadingLayout = findViewById<LoadingLayout>(R.id.loadingLayout)

        // When the view is rebuilt while the instance is kept, the existing adapter is attached
        // to the new table view.
        recordAdapter?.let {
            it.onHeaderBound(mTableDivider)
            mTalvidorTableView.setAdapter(it)
            buildTableViews()
        }

        setupListeners()
        initData()
    }

    private fun setupListeners() {
        // Copies the rows' horizontal offset l onto the header scroll view so header columns stay
        // aligned with the data columns; the vertical and old offsets are ignored.
        mTalvidorTableView.setTableItemScrollViewListener { scrollView, l, t, oldl, oldt ->
            mTableScrolledLayout.scrollX = l
        }

        mRefreshLayout.setOnRefreshListener { refreshLayout ->
            mRefreshLayout.resetNoMoreData()
            (presenter as? ExerciseRecordListPresenter)?.refresh()
        }

        mRefreshLayout.setEnableLoadMore(true)
        mRefreshLayout.setOnLoadmoreListener { refreshLayout ->
            (presenter as? ExerciseRecordListPresenter)?.loadMore()
        }
    }

    private fun initData() {
        buildHeaders()
        showLoading()
        (presenter as ExerciseRecordListPresenter).initModel()
        // The custom filter needs both bounds; if only one date is set, the presenter keeps its
        // default range.
        if (!dateFrom.isNullOrEmpty() && !dateTo.isNullOrEmpty()) {
            (presenter as ExerciseRecordListPresenter).applyCustomFilter(dateFrom, dateTo, statusFilter)
        }
    }

    override fun onFirstLoad() {
        super.onFirstLoad()
        (presenter as? ExerciseRecordListPresenter)?.refresh()
    }

    override fun showLoading() {
        // Shows a skeleton image while the list is hidden; hideLoading reverses both steps.
        mChildLoadingLayout.setShimmerImageResId(getSkeletonResId())
        mChildLoadingLayout.showShimmer()
        mRefreshLayout.visibility = View.GONE
    }

    override fun showError() {
        mChildLoadingLayout.showError()
        // Retry shows the skeleton again before asking for a fresh load, so the error view does
        // not stay up during the request.
        mChildLoadingLayout.setRetryClickListener { showLoading(); (presenter as? ExerciseRecordListPresenter)?.refresh() }
        mRefreshLayout.visibility = View.GONE
    }

    override fun hideLoading() {
        contentShown = true
        mChildLoadingLayout.hideAll()
        mRefreshLayout.visibility = View.VISIBLE
    }

    override fun onUnload() {
        // An empty result replaces the list with a no-data message.
        mChildLoadingLayout.showEmptyMessage(getString(R.string.Android_talvidor_trade_no_data))
        mRefreshLayout.visibility = View.GONE
    }

    override fun onHasMore() {
        // Re-enables paging after onListEmpty has marked the list as finished.
        mRefreshLayout.setEnableLoadMore(true)
        mRefreshLayout.resetNoMoreData()
    }

    override fun onListEmpty() {
        // Marks the end of the list so no further load-more requests are made until onHasMore or a
        // refresh resets it.
        mRefreshLayout.setNoMoreData(true)
    }

    override fun onListError() {
    }

    private fun buildHeaders() {
        headerItems.clear()
        headerItems.add(ExerciseTableAdapter.HeaderItem(getString(R.string.JY_XD_Options_Exercise_1038) + "/" + getString(R.string.JY_XD_Options_Exercise_1039)))
        headerItems.add(ExerciseTableAdapter.HeaderItem(getString(R.string.JY_XD_Options_Exercise_1037) + "/" + getString(R.string.JY_XD_Options_Exercise_1040)))
    }

    /**
     * Replaces the whole list, as on a first page or a refresh, and also ends the refresh spinner.
     */
    override fun showRecords(exercises: ArrayList<OptionExecutionSummary>) {
        if (recordAdapter == null) {
            recordAdapter = ExerciseTableAdapter(context, getAccountInfo())
            recordAdapter!!.onHeaderBound(mTableDivider)
            recordAdapter!!.setHeaderItems(headerItems)
            recordAdapter!!.setOnItemClickListener { view, index ->
                if (index < (recordAdapter?.getExercises()?.size ?: 0)) {
                    openDetail(recordAdapter?.getExercises()?.getOrNull(index))
                }
            }
            mTalvidorTableView.setAdapter(recordAdapter)
            buildTableViews()
        }
        recordAdapter?.setExercises(exercises)
        mRefreshLayout.finishRefresh()
    }

    override fun appendRecords(exercises: ArrayList<OptionExecutionSummary>) {
        // Adds a further page to the existing rows; if no adapter exists yet the call does
        // nothing, but the load-more spinner still stops.
        recordAdapter?.addExercises(exercises)
        mRefreshLayout.finishLoadMore()
    }

    fun openDetail(summary: OptionExecutionSummary?) {
        if (summary == null) return
        // Passes the summary's id and resultId along with the whole summary to the details screen.
        ExerciseRecordDetailsActivity.start(context, getAccountInfo(), summary.id, summary.resultId, summary)
    }

    private fun buildTableViews() {
        if (recordAdapter == null) return

        // Both header containers are cleared first so repeated calls do not stack duplicate
        // headers.
        mTableFixedLayout.removeAllViews()
        scrollViewLayout.removeAllViews()
        // A fresh scroll view is inflated on every call and replaces the one the row scroll
        // listener writes to.
        mTableScrolledLayout = View.inflate(context, R.layout.view_all_order_list_scrollview, null) as TableCustomHorizontalScrollView
        scrollViewLayout.addView(mTableScrolledLayout)
        mTableScrolledLayout.removeAllViews()

        val fixedHeaderView = recordAdapter?.createFixedHeaderView(context)
        if (fixedHeaderView != null) mTableFixedLayout.addView(fixedHeaderView)

        val scrollHeaderView = recordAdapter?.createScrollHeaderView(context)
        if (scrollHeaderView != null) mTableScrolledLayout.addView(scrollHeaderView)
    }

    /**
     * Forwards the filter choice to the presenter, which reloads the list.
     */
    fun filterRecords(type: String?, dateValue: String, startDate: Long, endDate: Long, status: String) {
        (presenter as? ExerciseRecordListPresenter)?.applyFullFilter(type, dateValue, startDate, endDate, status)
    }

    open fun getStatusFilter(): String {
        // These getters fall back to fixed defaults ("all", "3", -1) when the presenter is not an
        // ExerciseRecordListPresenter.
        return (presenter as? ExerciseRecordListPresenter)?.getFilterType() ?: "all"
    }

    open fun getCategoryFilter(): String {
        return (presenter as? ExerciseRecordListPresenter)?.getExerciseType() ?: "3"
    }

    open fun getStartTime(): Long {
        return (presenter as? ExerciseRecordListPresenter)?.getStartDate() ?: -1L
    }

    open fun getEndTime(): Long {
        return (presenter as? ExerciseRecordListPresenter)?.getEndDate() ?: -1L
    }

    /**
     * The table's inner RecyclerView is exposed as the content view so the base fragment can act
     * on the scrolling list.
     */
    override fun getContentView(): View = mTalvidorTableView.getRecyclerView()

    override fun onRefreshData() {
        super.onRefreshData()
        // After the base refresh, the list scrolls back to its first row.
        mTalvidorTableView.getRecyclerView().smoothScrollToPosition(0)
    }

    override fun showExerciseType(typeText: String?) {
    }

    override fun showFilter(type: String?, typeText: String?) {
    }

    override fun showSide(optionSide: String?) {
    }
}
