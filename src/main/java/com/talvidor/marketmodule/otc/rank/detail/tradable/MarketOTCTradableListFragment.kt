/*
 * Shows a ranked table of OTC tradable items together with a four-column grid of rank-type tabs,
 * with the view model supplying the rows and the tab list. A tab click updates the tab highlight,
 * the table adapter's rank type and the view model, then reports a click event. Paging is bridged
 * through a parent view model: this fragment forwards its request state upward, and reacts to the
 * parent's Refreshing and Loading states only while it is visible. A hint animation on the table
 * plays once, guarded by a flag kept in the preference store. marketName and tabId must be set
 * before the view is created, because the adapter and view model read them when first built.
 */
package com.talvidor.marketmodule.otc.rank.detail.tradable

import android.os.Bundle
import android.view.View
import androidx.lifecycle.observeSafe
import androidx.recyclerview.widget.GridLayoutManager
import com.talvidor.commonmodule.fragment.simplepostlist.PostListParentViewModel
import com.talvidor.commonmodule.views.decoration.DividerDecoration
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration
import com.talvidor.commonmodule.views.scollable.ScrollableViews
import com.talvidor.core.framework.baseui.fragment.AppBaseVisibleFragment
import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2
import com.talvidor.core.ktx.thread.ThreadUtils
import com.talvidor.core.ktx.prefs.put
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.marketmodule.databinding.FragmentMarketOtcTradableListLayoutBinding
import com.talvidor.marketmodule.list.view.title.tab.MarketTabAdapter
import com.talvidor.marketmodule.list.viewmodel.MarketExchangePostParentViewModel
import com.talvidor.resource.R
import com.talvidor.views.table.TableCustomRecyclerView
import kotlinx.coroutines.runBlocking

class MarketOTCTradableListFragment :
    AppBaseVisibleFragment<FragmentMarketOtcTradableListLayoutBinding, MarketOTCTradableListViewModel>(),
    ScrollableViews.Scrollable {
    /**
     * Scoped to the parent fragment when there is one, otherwise to this fragment itself.
     */
    private val parentViewModel by lazy {
        val vm = parentFragment ?: this
        vm.getViewModel(MarketExchangePostParentViewModel::class.java, "", null)
    }

    /**
     * tabId is read only once, on first access in onViewCreated. Later tab changes reach the
     * adapter through setRankType.
     */
    private val tableAdapter by lazy { MarketOTCTradableListAdapter(context, tabId) }

    private val tabAdapter by lazy { MarketTabAdapter(context) }

    override fun getScrollableView(): View {
        return getTableRecyclerView()
    }


    override fun getCustomViewModel(): MarketOTCTradableListViewModel {
        return obtainViewModel()
    }

    /**
     * The factory captures the marketName and tabId current when the view model is first created.
     */
    fun obtainViewModel(): MarketOTCTradableListViewModel {
        return getViewModel(MarketOTCTradableListViewModel::class.java, "") {
            MarketOTCTradableListViewModel(marketName, tabId)
        }
    }

    override val loadingLayout: LoadingLayoutV2
        get() = binding.loadingLayout


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.talvidorTableView.setAdapter(tableAdapter)
        val layoutManager = GridLayoutManager(context, 4)
        binding.tabRecyclerView.layoutManager = layoutManager

        binding.tabRecyclerView.addItemDecoration(
            DividerDecoration.DividerBuilder(context)
                .dimen(R.dimen.dd04).inset(0)
                .build()
        )

        binding.tabRecyclerView.addItemDecoration(
            DividerItemDecoration.DividerBuilder(context)
                .dimen(R.dimen.dd04).inset(0)
                .build()
        )
        // The selection is set before the adapter is attached, so the first bind already
        // highlights the current tab.
        tabAdapter.setSelectedId(tabId)
        binding.tabRecyclerView.adapter = tabAdapter
        // With no item animator, selection changes redraw the tabs without change animations.
        binding.tabRecyclerView.itemAnimator = null
        viewModel.loadData()
    }

    override fun initViews() {
        super.initViews()
        tableAdapter.setSortChangeListener { sortOrder, isAscending ->
            viewModel.sortBy(sortOrder, isAscending)
        }

        // The order of calls is highlight, then the table's rank type, then the view model's
        // reload, so the table knows the new rank type before new data arrives.
        tabAdapter.setClickListener { _, tab ->
            tabAdapter.setSelectedId(tab.id)
            tableAdapter.setRankType(tab.id)
            viewModel.setRankType(tab.id)
            TalvidorReportManager.reportPageWithExtra(
                "Markets.${marketName}_details_cboe",
                "click_tab",
                ReportParams.from("tab_id", tab.id).addKeyMap("tab_name", tab.name)
            )
        }
    }

    // Loading never blocks the page here
    override fun showLoading(text: CharSequence?, isBlock: Boolean) {
        // isBlock is always replaced with false.
        super.showLoading(text, false)
    }

    override fun observePageState() {
        super.observePageState()
        viewModel.data.observeSafe(viewLifecycleOwner) {
            // The adapter is updated before the empty check, so an empty result still reaches the
            // table.
            tableAdapter.updateData(it.dataList, it.updateIndex, it.count)
            if (it.dataList.size <= 0) return@observeSafe
            // The hint animation is played only once, the flag is kept in the data store
            val hadVisitKey = "had_show_guide" + this::class.java.name
            // runBlocking waits for the store read on the calling thread, and a null result counts
            // as not yet shown.
            val hadVisit = runBlocking {
                get(
                    hadVisitKey,
                    false
                )
            } ?: false
            if (hadVisit) return@observeSafe

            // The animation starts 100 ms later, but the flag is written right away, so a later
            // emission never schedules it a second time.
            ThreadUtils.postAction(100) {
                tableAdapter.playHintAnimation()
            }
            put("had_show_guide" + this::class.java.name, true)
        }

        viewModel.tabBeans.observeSafe(viewLifecycleOwner) {
            // If several tabs are checked, the last one wins. If none is checked, tabId keeps its
            // previous value.
            for (b in it) {
                if (b.checked) {
                    tabId = b.id
                }
            }
            tabAdapter.setSelectedId(tabId)
            tabAdapter.replaceItems(it)
            // The initial tab is reported once. The flag stays true until a list arrives that
            // contains a tab matching tabId.
            if (needsTabSelection) {
                val tab = it.firstOrNull { it.id == tabId }
                tab?.let {
                    TalvidorReportManager.reportPageWithExtra(
                        "Markets.${marketName}_details_cboe",
                        "click_tab",
                        ReportParams.from("tab_id", tab.id).addKeyMap("tab_name", tab.name)
                    )
                    needsTabSelection = false
                }
            }
        }

        // This fragment's request state is forwarded so the parent can reflect it.
        viewModel.pageRequestState.observe(viewLifecycleOwner) {
            parentViewModel.updatePageState(it)
        }

        parentViewModel.pageState.observeSafe(viewLifecycleOwner) {
            // Only the visible fragment acts on the parent's state, so hidden sibling fragments do
            // not refresh or page. All other states are ignored.
            if (isVisibleToUser()) {
                if (it is PostListParentViewModel.PageState.Refreshing) {
                    viewModel.refreshList()
                } else if (it is PostListParentViewModel.PageState.Loading) {
                    viewModel.loadNextPage()
                }
            }
        }
    }

    fun getTableRecyclerView(): TableCustomRecyclerView {
        return binding.talvidorTableView.recyclerView
    }


    override fun onFragmentVisible() {
        super.onFragmentVisible()
        // On becoming visible, this fragment re-sends its latest request state so the parent
        // reflects this fragment rather than the previously visible one.
        parentViewModel.updatePageState(viewModel.pageRequestState.value, true)
    }

    /**
     * Used in the report page name, for example "Markets.US_details_cboe" when marketName is "US".
     */
    var marketName: String = ""
    var tabId: String = ""
    var needsTabSelection = true
}
