/*
 * Lists a fund's dividend records with pull-to-refresh enabled. The presenter is built from the
 * ticker id and is asked to refresh on first view creation and on reload. It replies through
 * showItems, which swaps in the new rows, closes both the refresh and load-more indicators, and
 * turns load-more on or off from presenter.hasMoreData().
 */
package com.talvidor.ticker.detail.tab.funds.summary.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.resource.R
import com.talvidor.ticker.detail.tab.base.BaseRecyclerTabFragment
import com.talvidor.ticker.detail.tab.funds.summary.adapter.FundDividendAdapter
import com.talvidor.ticker.detail.tab.stock.announce.presenter.FundDividendPresenter

class FundDividendFragment : BaseRecyclerTabFragment<FundDividendPresenter>(), FundDividendPresenter.FundDividendView {

    private val viewModels = ArrayList<ListItem>()
    private val adapter = FundDividendAdapter(viewModels)

    override fun createPresenter() = FundDividendPresenter(tickerKey.tickerId)

    override fun loadMore() {
        presenter.release()
    }

    override fun onViewFirstCreated() {
        super.onViewFirstCreated()
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        presenter.refreshData()
    }

    override fun getBackgroundColor(): Int {
        return ThemeUtils.resolveThemeColor(context, R.attr.nc102)
    }

    override fun showItems(viweModels: List<ListItem>) {
        // Calling clear and then addAll means each call replaces the whole list, so the
        // presenter's list is taken as the complete set of rows.
        this.viewModels.clear()
        this.viewModels.addAll(viweModels)
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        // This is evaluated after each result, so load-more stays off once the presenter reports
        // no more data.
        refreshLayout.setEnableLoadmore(presenter.hasMoreData())
        adapter.notifyDataSetChanged()
    }

    override fun onReload() {
        super.onReload()
        presenter.refreshData()
        showLoading()
    }

    override fun isRefreshEnabled(): Boolean {
        return true
    }

    override fun hasContentPadding(): Boolean {
        return false
    }
}
