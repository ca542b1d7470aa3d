/*
 * Shows one account's capital detail entries as a paged list inside the history screen, with two
 * swipe layouts: one that only pulls to refresh and one that only loads more. User gestures and
 * lifecycle hooks call into the presenter, which answers through the CapitalDetailsView callbacks;
 * these fill the adapter and end the layout animations. Starting either operation disables the
 * other layout's gesture until a result callback turns it back on. On unload, the error view is
 * restyled with a no-data icon and a retry action that opens the host page's filter. Public
 * getters and setTimeRange let the host read and change the presenter's filters and time range.
 */
package com.talvidor.library.broker.common.home.page.fragment.history.child

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.broker.common.home.page.fragment.history.HistoryTradePageFragment
import com.talvidor.library.broker.talvidor.account.adapter.CapitalDetailsAdapter
import com.talvidor.library.broker.talvidor.account.presenter.TalvidorCapitalDetailsPresenter
import com.talvidor.library.broker.talvidor.account.viewmodel.CapitalDetailItem
import com.talvidor.library.broker.talvidor.account.viewmodel.CapitalUpdateInfo
import com.talvidor.library.trade.R
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.CapitalDetails
import com.talvidor.networkapi.logging.CollectionUtils

class HistoryFundsChildFragment : HistoryBaseChildFragment<TalvidorCapitalDetailsPresenter>(),
    OnRefreshLoadmoreListener, TalvidorCapitalDetailsPresenter.CapitalDetailsView {

    private var recyclerView: RecyclerView? = null
    private var adapter: CapitalDetailsAdapter? = null
    private var refreshLayout: WbSwipeRefreshLayout? = null
    private var updateTimeView: TalvidorTextView? = null
    private var amountLabel: TextView? = null
    private var loadMoreLayout: WbSwipeRefreshLayout? = null
    private var dataLoaded = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_history_funds
    }

    override fun initView() {
        recyclerView = findViewById(R.id.recyclerView) as RecyclerView?
        amountLabel = findViewById(R.id.tv_amount_label) as TextView?
        refreshLayout = findViewById(R.id.swipeRefreshLayout) as WbSwipeRefreshLayout?
        loadMoreLayout = findViewById(R.id.load_more_layout) as WbSwipeRefreshLayout?
        updateTimeView = findViewById(R.id.tv_update_time) as TalvidorTextView?
        recyclerView?.layoutManager = LinearLayoutManager(context)
        adapter = CapitalDetailsAdapter(context, getAccountInfo())
        recyclerView?.adapter = adapter as RecyclerView.Adapter<out RecyclerView.ViewHolder>?

        refreshLayout?.setEnableRefresh(true)
        // Each layout handles one gesture only. Both report to this fragment, so a callback is
        // matched to its layout by which listener method fires.
        refreshLayout?.setEnableLoadMore(false)
        loadMoreLayout?.setEnableRefresh(false)
        loadMoreLayout?.setEnableLoadMore(true)
        refreshLayout?.setOnRefreshLoadmoreListener(this)
        loadMoreLayout?.setOnRefreshLoadmoreListener(this@HistoryFundsChildFragment)
    }

    override fun createPresenter(): TalvidorCapitalDetailsPresenter {
        return TalvidorCapitalDetailsPresenter(getAccountInfo())
    }

    override fun onShow() {
        super.onShow()
        // The loading state is shown on every show. In the shown code only setDetails hides it
        // again.
        showLoading()
    }

    override fun onFirstLoad() {
        super.onFirstLoad()
        // The first load goes through loadData, while onReload and pull-to-refresh go through
        // refresh.
        presenter?.loadData()
    }

    override fun onReload() {
        showLoading()
        presenter.refresh()
    }

    override fun onLoadmore(layout: RefreshLayout?) {
        presenter.loadMore()
        // Pull-to-refresh stays off during a load-more until appendDetails or onLoadMoreFailed
        // turns it back on, so the two never run together.
        refreshLayout?.setEnableRefresh(false)
    }

    override fun onRefresh(layout: RefreshLayout?) {
        presenter.refresh()
        // Load-more stays off during a refresh until setDetails turns it back on.
        loadMoreLayout?.setEnableLoadMore(false)
    }

    /**
     * Replaces the whole list, ends the refresh with no delay, and re-enables the load-more that
     * onRefresh switched off.
     */
    override fun setDetails(list: List<CapitalDetailItem>?) {
        dataLoaded = true
        adapter?.setData(list)
        refreshLayout?.finishRefresh(0)
        loadMoreLayout?.setEnableLoadMore(true)
        hideLoading()
    }

    /**
     * Adds the new page after the existing entries and restores the pull-to-refresh that
     * onLoadmore switched off.
     */
    override fun appendDetails(list: List<CapitalDetailItem>?) {
        adapter?.appendData(list)
        refreshLayout?.setEnableRefresh(true)
        loadMoreLayout?.finishLoadmore(0)
    }

    override fun showUpdateInfo(viewHeader: CapitalUpdateInfo) {
        val label = resources.getString(R.string.JY_ZHZB_ZJMX_1013)

        // One broker type gets the full label followed by a currency code in parentheses. Everyone
        // else gets the text before the first "/", so "A/B" becomes "A"; a label with no "/" is
        // kept whole.
        if (TradeHelper.isArmsBroker(getAccountInfo())) {
            amountLabel?.text = String.format("%s(%s)", label, CurrencyUtils.getCurrencyCode(viewHeader.currencyId))
        } else {
            amountLabel?.text = label.split("/").firstOrNull().orElse(label)
        }

        // An empty update time leaves the previous text in place. A non-empty one is shown with a
        // leading space.
        if (!TextUtils.isEmpty(viewHeader.updateTime)) {
            updateTimeView?.text =  if (CollectionUtils.isEmpty(viewHeader.updateTime)) "" else " ${viewHeader.updateTime}"
        }
    }

    /**
     * Marks more pages as available and ends the load-more animation. onNoMore instead puts the
     * layout into its no-more-data state.
     */
    override fun onHasMore() {
        loadMoreLayout?.setEnableLoadMore(true)
        loadMoreLayout?.finishLoadmore()
    }

    override fun onNoMore() {
        loadMoreLayout?.finishLoadmoreWithNoMoreData()
    }

    /**
     * Ends the load-more as failed and gives pull-to-refresh back, so the user can still reload.
     */
    override fun onLoadMoreFailed() {
        loadMoreLayout?.finishLoadmore(false)
        refreshLayout?.setEnableRefresh(true)
    }
    /**
     * Treated as a failed request: the refresh ends as failed, and load-more is re-enabled and
     * ended as failed. Pull-to-refresh is not re-enabled here.
     */
    override fun onMessage(msg: String?) {
        refreshLayout?.finishRefresh(0, false)
        loadMoreLayout?.setEnableLoadMore(true)
        loadMoreLayout?.finishLoadmore(false)
    }

    override fun showGroupNames(nameStock: String?, nameOption: String?) {
    }

    override fun onUnload() {
        super.onUnload()
        // The icon is replaced only when the theme attribute resolves; otherwise the error view
        // keeps its current icon.
        ThemeUtils.resolveThemeDrawable(context, com.talvidor.resource.R.attr.icon_no_data_v6)?.let {
            val errorView = loadingLayout?.getErrorView()
            val imageView = errorView?.findViewById<AppCompatImageView>(R.id.load_state_icon)
            imageView?.setImageDrawable(it)
        }

        // Without a context, getString cannot be called, so empty text is used instead.
        loadingLayout?.showErrorMessage(if (context != null) getString(R.string.History_NoDataCurrentTime_0001) else "")
        loadingLayout?.getErrorView()?.findViewById<TalvidorTextView>(R.id.state_retry)?.text =
            if (context != null) getString(R.string.History_Filter_Reselect_0001) else ""
        loadingLayout?.setRetryClickListener {
            // Walk up the view tree to the hosting HistoryTradePageFragment
            var targetFragment: Fragment? = null
            var view: View? = loadingLayout
            while (view != null) {
                // The fragment container tag holds the fragment attached at that view. The search
                // stops at the first match or at the root; if no match is found, the retry click
                // does nothing.
                val tag = view.getTag(com.google.android.gms.auth.api.R.id.fragment_container_view_tag)
                if (tag is HistoryTradePageFragment) {
                    targetFragment = tag
                    break
                }
                view = view.parent as? View
            }
            (targetFragment as? HistoryTradePageFragment)?.apply {
                triggerFilterClick()
            }
        }
    }

    /**
     * These getters read straight from the presenter, so they are only valid once createPresenter
     * has run.
     */
    fun getFilterConditionGroups(): ArrayList<CapitalDetails.ConditionGroup> {
        return presenter.groups
    }

    fun getFilterSelectMap(): HashMap<String, List<CapitalDetails.Condition>> {
        return presenter.detailsMap
    }

    fun getBeginTime(): Long {
        return presenter.getFirstValue()
    }

    fun getEndTime(): Long {
        return presenter.getSecondValue()
    }

    /**
     * The range must be set before refresh so the new request uses it.
     */
    fun setTimeRange(beginTime: Long, endTime: Long) {
        presenter.loadByTimeRange(beginTime, endTime)
        presenter.refresh()
    }

    fun getRecyclerView(): RecyclerView? {
        return recyclerView
    }

    /**
     * The list serves as the content view that the base class works with.
     */
    override fun getContentView(): View? {
        return getRecyclerView()
    }

    override fun onRefreshData() {
        super.onRefreshData()
        // After the base refresh, the list scrolls back to its first entry.
        getRecyclerView()?.smoothScrollToPosition(0)
    }
}
