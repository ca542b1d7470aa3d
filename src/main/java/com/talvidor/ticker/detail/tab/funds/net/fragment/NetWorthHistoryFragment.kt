/*
 * Shows a refreshable, pageable list of a fund's net worth history for one ticker id and acts as
 * the presenter's view. The ticker id is read from the arguments and handed to the presenter, and
 * setupViews starts the first refresh. The presenter then calls showList after a refresh,
 * appendList after load more, and showError or showMoreError on failure. Rows live in items, the
 * same list object the adapter reads, so each callback edits items in place and notifies the
 * adapter. A loading-layout view takes turns with the refresh layout to show the loading, empty
 * and retry states.
 */
package com.talvidor.ticker.detail.tab.funds.net.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.talvidor.commonmodule.framework.fragment.BaseViewBindingFragment
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.NetWorthHistoryListBean
import com.talvidor.commonmodule.views.decoration.SpaceItemDecoration
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration
import com.talvidor.core.framework.baseui.activity.ActivityCallbacks
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.ticker.R
import com.talvidor.ticker.databinding.FragmentFundNetWorthHistoryBinding
import com.talvidor.ticker.detail.tab.funds.net.adapter.NetWorthHistoryAdapter
import com.talvidor.ticker.detail.tab.funds.net.presenter.NetWorthHistoryPresenter

class NetWorthHistoryFragment :
    BaseViewBindingFragment<FragmentFundNetWorthHistoryBinding, NetWorthHistoryPresenter>(), View.OnClickListener,
    OnLoadmoreListener, OnRefreshListener, ActivityCallbacks, NetWorthHistoryPresenter.View {
    /**
     * The adapter holds this same list object, so it must be changed in place and not reassigned,
     * or the adapter would keep drawing the old list.
     */
    private var items: ArrayList<NetWorthHistoryListBean> = arrayListOf()
    private var adapter: NetWorthHistoryAdapter = NetWorthHistoryAdapter(items)
    private var tickerId: String = ""

    override fun initParameter() {
        super.initParameter()
        // Read under the same key newInstance writes; createPresenter passes this value on, so it
        // has to be set before the presenter is created.
        tickerId = getParm("key_ticker_id")
    }

    override fun createViewBinding(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
        FragmentFundNetWorthHistoryBinding.inflate(inflater, parent, attachToParent)

    override fun createPresenter(): NetWorthHistoryPresenter {
        return NetWorthHistoryPresenter(tickerId)
    }

    override fun setupViews() {
        showLoadingLayout()
        setTitle(getString(R.string.GGXQ_Funds_2106_1042))
        viewBinding.refreshLayoutFundNetWorthHistory.setVisibility(View.VISIBLE)
        viewBinding.refreshLayoutFundNetWorthHistory.setOnRefreshListener(this as OnRefreshListener)
        viewBinding.refreshLayoutFundNetWorthHistory.setOnLoadmoreListener(this as OnLoadmoreListener)
        val layoutManager = LinearLayoutManager(context)
        viewBinding.recyclerViewFundNetWorthHistoryAll.setLayoutManager(layoutManager)
        val dividerItemDecoration = DividerItemDecoration(context, 1)
        dividerItemDecoration.setShowLastDivider(false)
        viewBinding.recyclerViewFundNetWorthHistoryAll.addItemDecoration(dividerItemDecoration)
        val decoration = SpaceItemDecoration(resources.getDimensionPixelOffset(com.talvidor.resource.R.dimen.dd40))
        decoration.setColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc102))
        viewBinding.recyclerViewFundNetWorthHistoryAll.addItemDecoration(decoration)
        viewBinding.recyclerViewFundNetWorthHistoryAll.setAdapter(adapter)
        viewBinding.ldlFundNetWorthHistory.setRetryClickListener(this)
        // Without a ticker id no request is made and the empty state is shown.
        if (tickerId.isNotEmpty()) {
            presenter.refresh()
        } else {
            showEmpty()
        }
    }

    override fun onLoadmore(refreshlayout: RefreshLayout?) {
        presenter.loadMore()
    }

    override fun onRefresh(refreshlayout: RefreshLayout?) {
        presenter.refresh()
    }

    /**
     * Replaces the rows with a refresh result; an empty result shows the empty state instead of an
     * empty list.
     */
    override fun showList(result: List<NetWorthHistoryListBean>) {
        items.clear()
        if (result.isEmpty()) {
            showEmpty()
        } else {
            items.addAll(result)
            showContent()
            adapter.notifyDataSetChanged()
        }
        // Both outcomes end the pull-to-refresh animation and leave load more enabled only while
        // the presenter reports another page.
        viewBinding.refreshLayoutFundNetWorthHistory.finishRefresh()
        viewBinding.refreshLayoutFundNetWorthHistory.setEnableLoadmore(presenter.hasNextPage())
    }

    /**
     * The rows shown become exactly result and earlier rows are dropped, so result has to contain
     * the earlier pages as well as the new one.
     */
    override fun appendList(result: List<NetWorthHistoryListBean>) {
        items.clear()
        items.addAll(result)
        adapter.notifyDataSetChanged()
        viewBinding.refreshLayoutFundNetWorthHistory.finishLoadmore()
        viewBinding.refreshLayoutFundNetWorthHistory.setEnableLoadmore(presenter.hasNextPage())
    }

    /**
     * When a refresh fails, existing rows stay on screen; the retry state appears only if nothing
     * has been shown yet.
     */
    override fun showError(errorMsg: String?) {
        if (items.isEmpty()) {
            showRetryState()
        }
        viewBinding.refreshLayoutFundNetWorthHistory.finishRefresh()
    }

    /**
     * A failed load more only stops the load-more animation, and the rows and the load-more
     * setting stay as they were.
     */
    override fun showMoreError(errorMsg: String?) {
        viewBinding.refreshLayoutFundNetWorthHistory.finishLoadmore()
    }

    /**
     * The loading, empty and retry states all hide the refresh layout and show the loading-layout
     * view in a different mode, and showContent reverses this.
     */
    private fun showLoadingLayout() {
        viewBinding.refreshLayoutFundNetWorthHistory.setVisibility(View.GONE)
        viewBinding.ldlFundNetWorthHistory.setVisibility(View.VISIBLE)
        viewBinding.ldlFundNetWorthHistory.showLoading()
    }

    override fun showContent() {
        viewBinding.refreshLayoutFundNetWorthHistory.setVisibility(View.VISIBLE)
        viewBinding.ldlFundNetWorthHistory.setVisibility(View.GONE)
    }

    override fun showEmpty() {
        viewBinding.refreshLayoutFundNetWorthHistory.setVisibility(View.GONE)
        viewBinding.ldlFundNetWorthHistory.setVisibility(View.VISIBLE)
        viewBinding.ldlFundNetWorthHistory.showEmpty()
    }

    private fun showRetryState() {
        viewBinding.refreshLayoutFundNetWorthHistory.setVisibility(View.GONE)
        viewBinding.ldlFundNetWorthHistory.setVisibility(View.VISIBLE)
        viewBinding.ldlFundNetWorthHistory.showError()
    }

    /**
     * A retry click on the loading-layout view restarts loading from the first page.
     */
    override fun onClick(v: View?) {
        presenter.refresh()
        showLoading()
    }

    companion object {
        /**
         * Stores the ticker id under key_ticker_id, which initParameter reads back.
         */
        fun newInstance(tickerId: String): NetWorthHistoryFragment {
            val fragment = NetWorthHistoryFragment()
            val bundle = Bundle()
            bundle.putString("key_ticker_id", tickerId)
            fragment.setArguments(bundle)
            return fragment
        }
    }
}
