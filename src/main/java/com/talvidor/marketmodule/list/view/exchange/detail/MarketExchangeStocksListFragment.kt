/*
 * Shows a stock ranking table with a four-column grid of rank-type tabs above it. Its own view
 * model supplies the rows and the tab list. A view model shared with the parent fragment carries
 * page state both ways: this fragment reports its request state up, and reacts to Refreshing or
 * Loading coming down only while visible. Tab clicks go to both adapters and the view model, and
 * sort changes go to the view model. exchangeId and tabId must be set before the view model is
 * first built, since its factory reads them.
 */
package com.talvidor.marketmodule.list.view.exchange.detail

import android.os.Bundle
import android.view.View
import androidx.lifecycle.observeSafe
import androidx.recyclerview.widget.GridLayoutManager
import com.talvidor.commonmodule.fragment.simplepostlist.PostListParentViewModel
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonTabBean
import com.talvidor.commonmodule.views.decoration.DividerDecoration
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration
import com.talvidor.commonmodule.views.scollable.ScrollableViews
import com.talvidor.core.framework.baseui.fragment.AppBaseVisibleFragment
import com.talvidor.core.ktx.thread.ThreadUtils
import com.talvidor.core.ktx.datastore.getBlockStoreNullValue
import com.talvidor.core.ktx.prefs.put
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.marketmodule.databinding.FragmentMarketExchangeListLayoutBinding
import com.talvidor.marketmodule.list.view.title.tab.MarketTabAdapter
import com.talvidor.marketmodule.list.viewmodel.MarketExchangePostParentViewModel
import com.talvidor.resource.R
import com.talvidor.views.table.TableCustomRecyclerView

class MarketExchangeStocksListFragment :
    AppBaseVisibleFragment<FragmentMarketExchangeListLayoutBinding, ExchangeStocksListViewModel>(),
    ScrollableViews.Scrollable {

    /**
     * With no parent fragment, this fragment itself becomes the owner, so the lookup still
     * resolves.
     */
    private val parentViewModel by lazy {
        (parentFragment ?: this).getViewModel(MarketExchangePostParentViewModel::class.java, "", null)
    }

    private val tableAdapter by lazy {
        // tabId is read only when the adapter is first accessed; later tab changes reach it
        // through setRankType.
        ExchangeRankAdapter(context, tabId)
    }

    val tabAdapter by lazy {
        MarketTabAdapter(context)
    }

    var exchangeId = ""

    var tabId = ""

    override fun getScrollableView(): TableCustomRecyclerView = binding.talvidorTableView.recyclerView

    override fun getCustomViewModel(): ExchangeStocksListViewModel {
        // The factory lambda captures exchangeId and tabId as they are at creation time, so
        // changes made afterwards do not reach the view model this way.
        return getViewModel(
                this,
                ExchangeStocksListViewModel::class.java,
                "") { ExchangeStocksListViewModel(exchangeId, tabId) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.talvidorTableView.setAdapter(tableAdapter)
        val gridLayoutManager = GridLayoutManager(context, 4)
        binding.tabRecyclerView.let {
            it.layoutManager = gridLayoutManager
            it.addItemDecoration(DividerDecoration.DividerBuilder(context).sizeRes(R.dimen.dd04).color(0).build())
            it.addItemDecoration(DividerItemDecoration.DividerBuilder(context).sizeRes(R.dimen.dd04).color(0).build())
            // Setting the selection before attaching the adapter means the first bind already
            // highlights the initial tab.
            tabAdapter.setSelectedId(tabId)
            it.adapter = tabAdapter
            // With no item animator, selection changes redraw the tabs without the default change
            // animation.
            it.itemAnimator = null
        }
        viewModel.loadData()
    }

    override fun observePageState() {
        super.observePageState()
        viewModel.data.observeSafe(viewLifecycleOwner) {
            tableAdapter.updateData(it.dataList, it.updateIndex, it.count)
            if (it.dataList.size > 0) {
                // The guide is shown only once; the flag is kept in the "appConfig" store
                val hasShow = getBlockStoreNullValue(
                        key = "had_show_guide" + javaClass.name,
                        defaultValue = false,
                        configName = "appConfig")
                if (!hasShow) {
                    // The hint plays 100 ms later, but the flag is written at once, so the guide
                    // is not offered again even if the animation never runs.
                    ThreadUtils.postAction(100) {
                        tableAdapter.playHintAnimation()
                    }
                    put("had_show_guide" + javaClass.name, true)
                }
            }
        }
        viewModel.pageRequestState.observe(viewLifecycleOwner) {
            parentViewModel.updatePageState(it)
        }
        viewModel.getTabList().observeSafe(viewLifecycleOwner) {
            // If several beans are checked, the last one wins. If none is checked, tabId keeps its
            // earlier value.
            it.forEach { bean ->
                if (bean.checked) {
                    tabId = bean.id
                }
            }
            tabAdapter.setSelectedId(tabId)
            tabAdapter.replaceItems(it)
        }
        parentViewModel.pageState.observeSafe(viewLifecycleOwner) {
            // Only the visible fragment acts, so a page state shared by all child fragments
            // refreshes or pages just the one on screen.
            if (isVisibleToUser()) {
                when (it) {
                    is PostListParentViewModel.PageState.Refreshing -> {
                        viewModel.refreshData()
                    }
                    is PostListParentViewModel.PageState.Loading -> {
                        viewModel.loadMore()
                    }
                    else -> {}
                }
            }
        }
    }

    override fun initViews() {
        super.initViews()
        tableAdapter.setSortChangeListener { order, sort ->
            viewModel.setSortOrder(order, sort)
        }
        tabAdapter.setClickListener { key: String?, tab: MarketCommonTabBean ->
            tabAdapter.setSelectedId(tab.id)
            tableAdapter.setRankType(tab.id)
            viewModel.setRankType(tab.id)
        }
    }

    override fun onFragmentVisible() {
        super.onFragmentVisible()
        // On becoming visible, this fragment pushes its latest request state, which may be null,
        // to the parent. The parent then reflects this page rather than the one shown before.
        parentViewModel.updatePageState(viewModel.pageRequestState.value)
    }

}
