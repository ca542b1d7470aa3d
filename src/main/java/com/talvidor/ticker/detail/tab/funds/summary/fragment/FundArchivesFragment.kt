/*
 * Shows a fund's archive details as one unpaged list for the ticker in tickerKey. On first view
 * creation it sets up the list, shows the loading state and asks the presenter to load. The
 * presenter answers through showArchives, which fills the shared list and switches to content.
 * Reload repeats the same load.
 */
package com.talvidor.ticker.detail.tab.funds.summary.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.resource.R
import com.talvidor.ticker.detail.tab.base.BaseRecyclerTabFragment
import com.talvidor.ticker.detail.tab.funds.summary.adapter.FundArchivesAdapter
import com.talvidor.ticker.detail.tab.funds.summary.presenter.FundArchivesPresenter

class FundArchivesFragment : BaseRecyclerTabFragment<FundArchivesPresenter>(), FundArchivesPresenter.FundArchivesView {
    private val viewModels = ArrayList<ListItem>()
    /**
     * The adapter wraps this same list instance, so changes to viewModels reach the screen only
     * after notifyDataSetChanged.
     */
    private val adapter = FundArchivesAdapter(viewModels)

    override fun createPresenter() = FundArchivesPresenter(tickerKey.tickerId)

    override fun onViewFirstCreated() {
        super.onViewFirstCreated()
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        showLoading()
        presenter.loadData()
    }

    override fun loadMore() {

    }

    override fun getBackgroundColor(): Int = ThemeUtils.resolveThemeColor(context, R.attr.nc102)

    override fun showArchives(list: List<ListItem>) {
        // Appends without clearing first, so each call adds to whatever rows the list already
        // holds.
        viewModels.addAll(list)
        showContent()
        stopRefreshing()
        adapter.notifyDataSetChanged()
    }

    override fun onReload() {
        super.onReload()
        presenter.loadData()
        showLoading()
    }

    override fun hasContentPadding(): Boolean {
        return false
    }
}
