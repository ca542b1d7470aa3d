/*
 * Shows HK IPO records as a plain RecyclerView list with pull-to-refresh and load-more, and the
 * fragment itself serves as both listeners. HKIPORecordPresenter is built for the account's
 * secAccountId and reports back through HKIPORecordView. showRecords replaces the whole list,
 * appendRecords adds a page, and showNoMore and showHasMore switch the load-more footer. The first
 * load and every reload both run a refresh, and tapping a record opens its order detail screen.
 */
package com.talvidor.library.broker.common.home.page.fragment.history.child

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.talvidor.core.framework.baseui.presenter.MvpPresenter
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout
import com.talvidor.library.broker.wbhk.ipo.HKIPORecordAdapter
import com.talvidor.library.broker.wbhk.ipo.HKIPORecord
import com.talvidor.library.broker.wbhk.presenter.HKIPORecordPresenter
import com.talvidor.library.broker.talvidor.ipo.order.details.IPOOrderDetailsActivity
import com.talvidor.library.trade.R

class HistoryIPOHKChildFragment : HistoryBaseChildFragment<HKIPORecordPresenter>(), OnLoadmoreListener, OnRefreshListener, HKIPORecordPresenter.HKIPORecordView {

    private var refreshLayout: WbSwipeRefreshLayout? = null
    private var recyclerView: RecyclerView? = null

    private var listAdapter: HKIPORecordAdapter? = null

    override fun createPresenter(): HKIPORecordPresenter {
        return newPresenter()
    }

    protected open fun newPresenter(): HKIPORecordPresenter {
        // Falls back to 0 when accountInfo or its secAccountId is null.
        return HKIPORecordPresenter(accountInfo?.secAccountId?:0L)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_hk_ipo_record
    }

    override fun initView() {
        recyclerView = findViewById(R.id.recyclerView)
        refreshLayout = findViewById(R.id.refresh)

        refreshLayout?.setEnableRefresh(true)
        refreshLayout?.setEnableLoadmore(true)
        // Registering the fragment itself routes the layout's gestures to onRefresh and onLoadmore
        // below.
        refreshLayout?.setOnRefreshListener(this)
        refreshLayout?.setOnLoadmoreListener(this)


        listAdapter = HKIPORecordAdapter().also {
            // Opens the tapped record's detail screen with -1 as the request code, unlike the 16
            // used by the table fragment.
            it.setItemClickListener { view, position, item ->
                IPOOrderDetailsActivity.start(context, accountInfo, item.id, -1)
            }
        }
        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.adapter = listAdapter

        // The shimmer stays up until the presenter answers; the request itself is made in
        // onFirstLoad.
        showLoading()
    }

    override fun onRefresh(refreshLayout: RefreshLayout?) {
        presenter?.refresh()
    }

    override fun onFirstLoad() {
        super.onFirstLoad()
        // Refresh runs on first load and again on every onReload.
        if (presenter != null) {
            presenter?.refresh()
        }
    }

    override fun onLoadmore(refreshlayout: RefreshLayout?) {
        presenter?.loadMore()
    }

    override fun stopRefreshing() {
        refreshLayout?.finishRefresh()
    }

    /**
     * Replaces the whole list and closes any pending load-more footer.
     */
    override fun showRecords(viewModels: List<HKIPORecord>) {
        listAdapter?.setItems(viewModels)
        listAdapter?.notifyDataSetChanged()
        refreshLayout?.finishLoadmore()
    }

    /**
     * startPosition is the index of the first new item; the items from there to the end of the
     * whole new list are notified as inserted.
     */
    override fun appendRecords(viewModelList: List<HKIPORecord>, startPosition: Int) {
        // If the adapter was never created, nothing happens here, and the footer is not closed
        // either.
        if (listAdapter != null) {
            listAdapter?.setItems(viewModelList)
            // For example, with 20 rows shown, a new list of 30 and startPosition 20, this
            // notifies 10 rows inserted at positions 20 to 29.
            listAdapter?.notifyItemRangeInserted(startPosition, viewModelList.size - startPosition)
            refreshLayout?.finishLoadmore()
        }
    }

    override fun showLoadMoreError() {
        // Ends the load-more footer at once and marks it as failed.
        refreshLayout?.finishLoadmore(0, false)
    }

    override fun showNoMore() {
        refreshLayout?.finishLoadmoreWithNoMoreData()
    }

    override fun showHasMore() {
        refreshLayout?.resetNoMoreData()
    }

    /**
     * Unlike onFirstLoad, a reload puts the shimmer back before refreshing.
     */
    override fun onReload() {
        super.onReload()
        if (presenter != null) {
            showLoading()
            presenter?.refresh()
        }
    }

    /**
     * Null until initView has bound the view.
     */
    override fun getContentView(): View? {
        return recyclerView
    }

    override fun onRefreshData() {
        super.onRefreshData()
        recyclerView?.smoothScrollToPosition(0)
    }
}
