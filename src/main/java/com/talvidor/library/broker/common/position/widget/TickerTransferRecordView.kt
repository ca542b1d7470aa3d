/*
 * Custom view that shows a paged list of TransferRecord items for one account and ticker,
 * following the MVP base layout. loadPositionRecords must be called first. It passes the ids to
 * TickerTransferRecordPresent, wires the swipe layout's load-more to presenter.loadMore, attaches
 * the adapter and starts the first refresh. The presenter then calls back through the
 * TickerTransferRecordView2 methods. Those methods fill or extend the adapter, set the load-more
 * state and swap between the loading or error view and the header plus list. After data or a
 * message arrives, mFinishRefreshListener is invoked so the host can end its own refresh
 * indicator.
 */
package com.talvidor.library.broker.common.position.widget

import android.content.Context
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.talvidor.commonmodule.trade.model.TransferRecord
import com.talvidor.core.framework.baseui.activity.MvpBaseLinearLayout
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout
import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2
import com.talvidor.core.framework.baseui.views.loading.applyHeightToViews
import com.talvidor.core.utils.ToastHelper
import com.talvidor.library.broker.common.position.TickerTransferRecordPresent
import com.talvidor.library.broker.common.position.TickerTransferRecordView2
import com.talvidor.library.broker.common.position.adapter.TransferRecordAdapter2
import com.talvidor.library.trade.R

class TickerTransferRecordView(context: Context) : MvpBaseLinearLayout<TickerTransferRecordPresent>(context, null), TickerTransferRecordView2 {
    /**
     * Child views are looked up on first use, so they must not be touched before the layout from
     * getLayoutId has been inflated.
     */
    private val loadingViewLazy = lazy { findViewById<LoadingLayoutV2>(R.id.loadingView) }
    private val loadMoreLayoutLazy = lazy { findViewById<WbSwipeRefreshLayout>(R.id.load_more_layout) }
    private val headerLazy = lazy { findViewById<LinearLayout>(R.id.header) }
    private val recyclerViewLazy = lazy { findViewById<RecyclerView>(R.id.recyclerView) }

    private var adapter: TransferRecordAdapter2? = null
    private val mLoadingView by loadingViewLazy
    private val mLoadMoreLayout by loadMoreLayoutLazy
    private val mHeader by headerLazy
    private val mRecyclerView by recyclerViewLazy
    /**
     * Tracks window attachment and is reported through isActivityAlive.
     */
    private var attachedToWindow = false
    /**
     * Invoked after setData, appendData and onMessage, whether the load succeeded or failed with a
     * message.
     */
    var mFinishRefreshListener: (() -> Unit)? = null

    override fun createPresenter(): TickerTransferRecordPresent {
        return TickerTransferRecordPresent()
    }

    override fun getLayoutId(): Int {
        return R.layout.ticker_position_record_view
    }

    override fun initViews() {
        orientation = LinearLayout.VERTICAL
    }

    /**
     * The ids are stored on the presenter before refresh at the end, so the first load uses them.
     * Calling this again creates a fresh adapter and drops the items shown so far.
     */
    fun loadPositionRecords(secAccountId: Long?, tickerId: String?) {
        (this.presenter as TickerTransferRecordPresent).updateIds(secAccountId, tickerId)
        mLoadingView.applyHeightToViews()
        mLoadMoreLayout.setOnLoadmoreListener(OnLoadmoreListener {
            (this.presenter as TickerTransferRecordPresent).loadMore()
        })
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        adapter = TransferRecordAdapter2(context)
        mRecyclerView.adapter = adapter
        (this.presenter as TickerTransferRecordPresent).refresh()
    }


    /**
     * Loads the records again from the first page, for the ids given to loadPositionRecords.
     */
    fun refresh() {
        (this.presenter as TickerTransferRecordPresent).refresh()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attachedToWindow = true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        attachedToWindow = false
    }


    /**
     * Before loadPositionRecords has created the adapter, the records are dropped, but the
     * listener still fires.
     */
    override fun setData(newData: List<TransferRecord>) {
        adapter?.setItems(newData)
        mFinishRefreshListener?.invoke()
    }

    override fun appendData(newData: List<TransferRecord>) {
        adapter?.appendItems(newData)
        mFinishRefreshListener?.invoke()
    }

    override fun onMessage(msg: String?) {
        ToastHelper.showToast(msg)
        mFinishRefreshListener?.invoke()
    }

    /**
     * Ends the current load-more and clears any earlier no-more-data state, so paging works again
     * after a refresh.
     */
    override fun showHasNextPage() {
        mLoadMoreLayout.finishLoadmore()
        mLoadMoreLayout.setEnableLoadmore(true)
        mLoadMoreLayout.resetNoMoreData()
    }

    override fun showNoNextPage() {
        mLoadMoreLayout.finishLoadmoreWithNoMoreData()
    }

    /**
     * Only stops the load-more animation. The enabled and no-more-data state is left unchanged, so
     * the user can try again.
     */
    override fun showLoadMoreFailed() {
        mLoadMoreLayout.finishLoadmore()
    }

    /**
     * The header and list are hidden while the loading view shows its text.
     */
    override fun showLoading() {
        mHeader.visibility = View.GONE
        mLoadMoreLayout.visibility = View.GONE
        mLoadingView.showLoadingText()
    }

    override fun onSchemeNavigate(msg: String?) {
        // The retry action goes through onBeforeLoad, which reloads from the first page.
        mLoadingView.showErrorWithRetry(msg) { onBeforeLoad() }
        mHeader.visibility = View.GONE
        mLoadMoreLayout.visibility = View.GONE
    }

    override fun showError() {
        mLoadingView.showErrorWithRetry { onBeforeLoad() }
        mHeader.visibility = View.GONE
        mLoadMoreLayout.visibility = View.GONE
    }

    override fun onUnload() {
        mLoadingView.showEmptyWithIcon()
        mHeader.visibility = View.GONE
        mLoadMoreLayout.visibility = View.GONE

    }

    /**
     * Reverses the hiding done by showLoading and the error and empty states.
     */
    override fun hideLoading() {
        mLoadingView.visibility = View.GONE
        mHeader.visibility = View.VISIBLE
        mLoadMoreLayout.visibility = View.VISIBLE
    }

    override fun onBeforeLoad() {
        (this.presenter as TickerTransferRecordPresent).refresh()
    }

    /**
     * Returns true only between onAttachedToWindow and onDetachedFromWindow.
     */
    override fun isActivityAlive(): Boolean {
        return attachedToWindow
    }

    fun getScrollableView(): View {
        return mRecyclerView
    }
}
