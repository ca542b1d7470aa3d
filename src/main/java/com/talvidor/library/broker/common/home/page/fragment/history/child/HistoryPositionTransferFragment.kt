/*
 * Shows a paged list of position transfer records with pull-to-refresh and load-more. The
 * presenter calls back into the view methods. setData replaces the list and appendData extends it.
 * The page-state callbacks stop or disable the load-more footer. The loading and error callbacks
 * toggle between the loading view and the header plus list. Pull-to-refresh, the error retry
 * buttons and the first load all end in presenter.refresh, while load-more calls
 * presenter.loadMore.
 */
package com.talvidor.library.broker.common.home.page.fragment.history.child

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.talvidor.commonmodule.trade.model.TransferRecord
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout
import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2
import com.talvidor.core.utils.ToastHelper
import com.talvidor.library.broker.common.position.TickerTransferRecordPresent
import com.talvidor.library.broker.common.position.TickerTransferRecordView2
import com.talvidor.library.broker.common.position.adapter.TransferRecordAdapter2
import com.talvidor.library.trade.R

class HistoryPositionTransferFragment : HistoryBaseChildFragment<TickerTransferRecordPresent>(), TickerTransferRecordView2 {

    /**
     * These views are looked up lazily on first access, so they must not be touched before the
     * layout exists; initView is the first place that reads them.
     */
    private val loadingView by lazy { findViewById<LoadingLayoutV2>(R.id.loadingView) }
    private val refreshLayout by lazy { findViewById<WbSwipeRefreshLayout>(R.id.load_more_layout) }
    private val header by lazy { findViewById<LinearLayout>(R.id.header) }
    private var adapter: TransferRecordAdapter2? = null
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.recyclerView) }

    override fun getLayoutId(): Int = R.layout.ticker_position_record_view2

    override fun initView() {
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setEnableLoadmore(true)
        // Pull-to-refresh goes through onBeforeLoad, the same entry the retry buttons use, so
        // every reload path calls presenter.refresh.
        refreshLayout.setOnRefreshListener { -> onRefreshAction(refreshLayout) }
        refreshLayout.setOnLoadmoreListener { onLoadMoreAction(it) }

        recyclerView.layoutManager = LinearLayoutManager(context)
        adapter = TransferRecordAdapter2(context, true)
        recyclerView.adapter = adapter

        // Triggers the first page load once the list and adapter are wired, so results arriving
        // through setData have an adapter to fill.
        presenter.refresh()
    }

    private fun onRefreshAction(refreshLayout: RefreshLayout) {
        onBeforeLoad()
    }

    private fun onLoadMoreAction(refreshLayout: RefreshLayout) {
        presenter.loadMore()
    }

    /**
     * The account id is read when the presenter is created and may be null if accountInfo is not
     * set yet.
     */
    override fun createPresenter() = TickerTransferRecordPresent(accountInfo?.secAccountId)

    override fun getContentView(): RecyclerView {
        return recyclerView
    }

    override fun setData(datas: List<TransferRecord>) {
        adapter?.setItems(datas)
        // Both setData and appendData end only the refresh animation. The load-more footer is
        // ended separately by showHasNextPage, showNoNextPage or showLoadMoreFailed.
        refreshLayout?.finishRefresh()
    }

    override fun appendData(list: List<TransferRecord>) {
        adapter?.appendItems(list)
        refreshLayout?.finishRefresh()
    }

    override fun onMessage(msg: String?) {
        ToastHelper.showToast(msg)
        refreshLayout?.finishRefresh()
    }

    override fun showHasNextPage() {
        refreshLayout.finishLoadmore()
        // Clears any earlier no-more-data state, so load-more works again after a refresh follows
        // a final page.
        refreshLayout.resetNoMoreData()
        refreshLayout.setEnableLoadmore(true)
    }

    override fun showNoNextPage() {
        refreshLayout.finishLoadmoreWithNoMoreData()
    }

    override fun showLoadMoreFailed() {
        refreshLayout.finishLoadmore()
    }

    /**
     * The header and list stay hidden while loadingView shows a loading, error or empty state.
     * Only hideLoading makes them visible again and hides loadingView.
     */
    override fun showLoading() {
        header.visibility = View.GONE
        refreshLayout.visibility = View.GONE
        loadingView.showLoadingText()
    }

    override fun onSchemeNavigate(msg: String?) {
        loadingView.showErrorWithRetry(msg) {
            onBeforeLoad()
        }
        header.visibility = View.GONE
        refreshLayout.visibility = View.GONE
    }

    override fun showError() {
        loadingView.showErrorWithRetry {
            onBeforeLoad()
        }
        header.visibility = View.GONE
        refreshLayout.visibility = View.GONE
    }

    /**
     * The empty state replaces the list, and nothing brings the list back except a later
     * hideLoading.
     */
    override fun onUnload() {
        loadingView.showEmptyWithIcon()
        header.visibility = View.GONE
        refreshLayout.visibility = View.GONE
    }

    override fun hideLoading() {
        loadingView.visibility = View.GONE
        header.visibility = View.VISIBLE
        refreshLayout.visibility = View.VISIBLE
    }

    override fun onBeforeLoad() {
        presenter.refresh()
    }
}
