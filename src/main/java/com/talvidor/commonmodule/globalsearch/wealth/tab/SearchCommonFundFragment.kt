/*
 * Shows fund search results for a keyword as a paged list. When the tab becomes visible with
 * nothing loaded, it asks the view model to search. The fund list LiveData then either replaces or
 * appends to the adapter, depending on whether the first page is being shown. Load-state updates
 * switch load-more on or off, show the skeleton loading view and offer a retry screen. Listeners
 * on AddPortfolioHelper and the portfolio service redraw the list when a ticker is added or a
 * subscribed item changes. keyword, type and source must be set before the view model and adapter
 * are first created, because both read them at creation.
 */
package com.talvidor.commonmodule.globalsearch.wealth.tab

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentWarnIgnore
import androidx.lifecycle.observeSafe
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.databinding.FragmentSearchTabFundBinding
import com.talvidor.commonmodule.globalsearch.wealth.adapter.SearchResultAdapter
import com.talvidor.commonmodule.globalsearch.wealth.viewmodel.SearchFundTabViewModel
import com.talvidor.commonmodule.navigation.ModuleConstants.MessageTypes
import com.talvidor.commonmodule.utils.addPortfolio.AddPortfolioHelper
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration
import com.talvidor.core.framework.baseui.fragment.AppBaseVisibleFragment
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.service.services.portfolio.PortfolioService
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker
import com.talvidor.core.framework.service.services.portfolio.listener.SubscriptionListener
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.net.observeNetworkChange
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.utils.ThemeUtils

class SearchCommonFundFragment : AppBaseVisibleFragment<FragmentSearchTabFundBinding, SearchFundTabViewModel>(),
    FragmentWarnIgnore, AddPortfolioHelper.PortfolioAddedListener, SubscriptionListener {

    override fun getCustomViewModel(): SearchFundTabViewModel {
        // The factory lambda reads source and type when the view model is created, so later
        // changes to those fields do not reach an existing view model.
        return getViewModel<SearchFundTabViewModel> { SearchFundTabViewModel(source, type) }
    }

    private val emptyBinding by lazy { binding.emptyView }
    /**
     * Created on first access, which happens in setupRecyclerView, so the keyword and source
     * values at that moment are fixed into the adapter.
     */
    private val adapter by lazy {
        SearchResultAdapter(ArrayList(), keyword, source)
    }

    var keyword: String = ""
    var type:String = ""
    var source: String = ""
    /**
     * Looked up when the fragment object is constructed; if it is null, subscription callbacks are
     * never registered or removed.
     */
    private val eventService: PortfolioService? = getService(PortfolioService::class.java)

    override fun getLoadingResId() = R.drawable.search_tab_tickers_skeleton

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        //addPortfolioProxy
        AddPortfolioHelper.addListener(this)
        //zixuan cbListener
        eventService?.addSubscriptionListener(this)
    }

    /**
     * With the view gone, onPortfolioAdded no longer arrives, while subscription callbacks keep
     * coming until onDestroy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        AddPortfolioHelper.removeListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        AddPortfolioHelper.removeListener(this)
        //cbListener
        eventService?.removeSubscriptionListener(this)
    }

    fun setupRecyclerView() {
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addItemDecoration(
            DividerItemDecoration.DividerBuilder(context)
                .setMargin(
                    ThemeUtils.resolveThemeDimenPixelSize(
                        context,
                        com.talvidor.resource.R.attr.page_margin
                    ), 0
                )
                .setColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx006))
                .setDividerHeight(1)
                .build()
        )
    }

    override fun onFragmentVisible() {
        super.onFragmentVisible()
        // A search starts only when nothing is loaded, so returning to this tab keeps the existing
        // results instead of searching again.
        if (adapter.data.isEmpty()){
            viewModel.setKeyword(keyword)
        }
        // Paired with endStatistics in onFragmentInvisible.
        startStatistics()
    }

    override fun onFragmentInvisible() {
        super.onFragmentInvisible()
        endStatistics()
    }

    override fun isReverseReport(): Boolean {
        // Social-type tabs count as reverse reports and use a fixed page name in getPageName.
        return MessageTypes.MessageType.SOCIAL.type == this.type
    }

    override fun getPageName(): String {
        return if (isReverseReport()) {
            "Community_search_detail"
        } else {
            super.getPageName()
        }
    }


    override fun getReportExtra(): String {
        return ""
    }

    override fun observePageState() {
        super.observePageState()

        // After a network change, loading is retried only while the list is still empty, such as
        // after a failed first load.
        viewLifecycleOwner.observeNetworkChange {
            if (adapter.data.isEmpty()) {
                viewModel.refreshOrLoadMore()
            }
        }

        viewModel.getFundList().observe(viewLifecycleOwner) { tickers ->
            if (viewModel.isFirstPage()) {
                if (tickers.isEmpty()) {
                    showEmpty()
                } else {
                    adapter.setList(tickers)
                    showContent()
                }
            } else {
                binding.SwipeRefreshLayout.finishLoadmore()
                adapter.addData(tickers)
            }
        }
        viewModel.getLoadStateLiveData().observeSafe(viewLifecycleOwner){ it ->
            when {
                // Idle turns load-more back on, because an earlier Success with no more pages
                // turned it off.
                it is LoadState.Idle -> {
                   binding.SwipeRefreshLayout.setEnableLoadmore(true)
                    showLoading()
                }
                it is LoadState.Success -> {
                    if (!it.hasMore) {
                        binding.SwipeRefreshLayout.setEnableLoadmore(false)
                    }
                }
                // Errors on later pages get no handling here; only a first-page error replaces the
                // screen with a retry that shows loading and reloads.
                it is LoadState.Error && it.isFirst -> {
                    showError {
                        showLoading()
                        viewModel.refreshOrLoadMore()
                    }
                }
            }
        }
    }

    override fun initViews() {
        super.initViews()
        // Pull-to-refresh is disabled, so the layout serves only load-more, which passes true to
        // request the next page.
        binding.SwipeRefreshLayout.setEnableRefresh(false)
        binding.SwipeRefreshLayout.setOnLoadmoreListener {
            viewModel.refreshOrLoadMore(true)
        }
    }

    override fun showContent() {
        super.showContent()
        binding.SwipeRefreshLayout.visibility = View.VISIBLE
        emptyBinding.root.visibility = View.GONE
    }

    override fun showError(msg: String, retry: () -> Unit) {
        loadingLayout.showErrorWithRetry(msg, false, retry)
    }

    /**
     * msg is ignored; super.showContent clears the base loading or error state, then the list is
     * swapped for the empty view.
     */
    override fun showEmpty(msg: CharSequence) {
        super.showContent()
        binding.SwipeRefreshLayout.visibility = View.GONE
        emptyBinding.root.visibility = View.VISIBLE
    }

    /**
     * The whole list is redrawn rather than one row, so position here and tickerId below go
     * unused.
     */
    override fun onItemChanged(position: Int) {
        adapter.notifyDataSetChanged()
    }

    override fun onPortfolioAdded(tickerId: String) {
        adapter.notifyDataSetChanged()
    }

    override fun onTickerChanged(ticker: PortfolioTicker) {}

    override fun onTickerListChanged(tickers: List<PortfolioTicker>, position: Int) {}
}
