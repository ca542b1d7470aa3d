/*
 * Shows a ranked OTC market list as a sortable table, with a four-column grid of tab chips above
 * it. The data comes from a MarketOTCListViewModel built from marketCode and sortKey.
 * onViewCreated wires both adapters and starts the first load. observePageState then feeds
 * view-model data into the table and tabs, shows a subscription prompt when permission is missing,
 * and relays paging state to and from a view model shared with the parent fragment. Refresh and
 * load-more requests from the parent reach this page only while it is visible.
 */
package com.talvidor.marketmodule.otc.rank.detail.list

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.lifecycle.observeSafe
import androidx.recyclerview.widget.GridLayoutManager
import com.talvidor.commonmodule.fragment.simplepostlist.PostListParentViewModel
import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService
import com.talvidor.commonmodule.views.decoration.DividerDecoration
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration
import com.talvidor.commonmodule.views.scollable.ScrollableViews
import com.talvidor.core.framework.baseui.fragment.AppBaseVisibleFragment
import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.thread.postAction
import com.talvidor.core.ktx.datastore.getStore
import com.talvidor.core.ktx.prefs.put
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.ui.span.appendClickable
import com.talvidor.core.ktx.ui.span.toSpannable
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.marketmodule.R
import com.talvidor.marketmodule.databinding.FragmentMarketOtcTradableListLayoutBinding
import com.talvidor.marketmodule.list.callback.SortChangeListener
import com.talvidor.marketmodule.list.view.title.tab.MarketTabAdapter
import com.talvidor.marketmodule.list.viewmodel.MarketExchangePostParentViewModel
import com.talvidor.views.table.TableCustomRecyclerView
import kotlinx.coroutines.runBlocking

class MarketOTCListFragment :
    AppBaseVisibleFragment<FragmentMarketOtcTradableListLayoutBinding, MarketOTCListViewModel>(),
    ScrollableViews.Scrollable {
    /**
     * Scoped to the parent fragment when there is one, so sibling pages share one parent view
     * model; without a parent it falls back to this fragment.
     */
    private val parentViewModel by lazy {
        (parentFragment ?: this).getViewModel(MarketExchangePostParentViewModel::class.java, "", null)
    }

    /**
     * The adapter takes the sortKey value current at its first access; later tab changes reach it
     * only through setRankType.
     */
    private val tableAdapter by lazy { OtcRankListAdapter(context, sortKey) }

    private val tabAdapter by lazy { MarketTabAdapter(context) }

    /**
     * Starts true so the first tabs emission whose selected id matches a tab reports one click_tab
     * event; it is cleared after that report.
     */
    var tabClicked = true
    var marketCode = ""

    /**
     * Read when the view model is created, so it must be set before the view model is first
     * accessed.
     */
    var sortKey = "otc.volume"

    override fun getScrollableView(): View {
        return tableRecyclerView
    }

    override fun getCustomViewModel(): MarketOTCListViewModel {
        return createListViewModel()
    }

    override val loadingLayout: LoadingLayoutV2
        get() = binding.loadingLayout

    /**
     * The factory runs only when no instance exists under this key, so marketCode and sortKey are
     * read just once.
     */
    fun createListViewModel() = getViewModel(
        MarketOTCListViewModel::class.java,
        ""
    ) { MarketOTCListViewModel(marketCode, sortKey) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.talvidorTableView.setAdapter(tableAdapter)

        val gridLayoutManager = GridLayoutManager(context, 4)
        binding.tabRecyclerView.layoutManager = gridLayoutManager
        // This and the next decoration are transparent and sized by dd04, so they add gaps between
        // chips without drawing lines.
        binding.tabRecyclerView.addItemDecoration(
            DividerDecoration.DividerBuilder(context)
                .setSizeRes(com.talvidor.resource.R.dimen.dd04).setColor(Color.TRANSPARENT).build()
        )
        binding.tabRecyclerView.addItemDecoration(
            DividerItemDecoration.DividerBuilder(context)
                .setSizeRes(com.talvidor.resource.R.dimen.dd04).setColor(Color.TRANSPARENT).build()
        )
        // Set before the adapter is attached so the first bind already highlights the chip
        // matching sortKey.
        tabAdapter.selectedId = sortKey
        binding.tabRecyclerView.adapter = tabAdapter
        // Turns off the default item animations, so replacing items or changing the selection
        // redraws without animation.
        binding.tabRecyclerView.itemAnimator = null
        viewModel.loadData()
    }

    /**
     * Whatever the caller passes, the progress indicator is never shown.
     */
    override fun showLoading(text: CharSequence?, showProgress: Boolean) {
        super.showLoading(text, false)
    }

    override fun observePageState() {
        super.observePageState()
        // When permission is false, the empty view shows a message plus a clickable link that
        // opens the product details of the subscription service. If that service is absent, the
        // click does nothing.
        viewModel.hasPermission.observe(viewLifecycleOwner) { pgs ->
            if (!pgs) {
                val data = getFormattedString(R.string.List_OTCPage_1013).toSpannable()
                data.appendClickable(
                    "${getFormattedString(R.string.List_OTCPage_1014)}",
                    color = com.talvidor.resource.R.attr.cg006.resolveColor()
                ) { _, _ ->
                    context?.let { getService(ISubscriptionService::class.java)?.showProductDetails(it, "") }
                }
                showEmpty(data)
            }
        }

        viewModel.data.observeSafe(viewLifecycleOwner) { list ->
            tableAdapter.updateDataList(
                list.dataList,
                list.updateIndex,
                list.count
            )
            if (list.dataList.isNotEmpty()) {
                // The guide is shown only once; the flag is kept in the "appConfig" store
                val guideKey = "had_show_guide" + javaClass.name
                val defaultValue = false
                // This blocks the observing thread while the store is read. A null result or any
                // exception falls back to false, so the guide is shown.
                val hadShowGuide = runBlocking<Boolean?> {
                    try {
                        getStore("appConfig").get(
                            guideKey,
                            Boolean::class.javaObjectType,
                            defaultValue
                        ) { } ?: defaultValue
                    } catch (e: Exception) {
                        e.printStackTrace()
                        defaultValue
                    }
                } ?: defaultValue
                // This returns only from the observer lambda, so the hint animation and the flag
                // write are skipped.
                if (hadShowGuide) return@observeSafe
                // The animation is delayed 100 ms. The flag below is written right away, before
                // the animation plays.
                postAction(100L) {
                    tableAdapter.playHintAnimation()
                }
                put("had_show_guide" + javaClass.name, true)
            }
        }

        viewModel.tabs.observeSafe(viewLifecycleOwner) { list ->
            list.forEach {
                // If several tabs are checked, the last one wins. If none is checked, sortKey
                // keeps its previous value.
                if (it.checked) sortKey = it.id
            }
            tabAdapter.selectedId = sortKey
            tabAdapter.replaceItems(list)
            // If no tab matches sortKey, the flag stays true and the report is tried again on the
            // next emission.
            if (tabClicked) {
                val tabBean = list.firstOrNull { it.id == sortKey }
                if (tabBean != null) {
                    TalvidorReportManager.reportPageWithExtra(
                        "Markets.${marketCode}_details_cboe",
                        "click_tab",
                        ReportParams.from("tab_id", tabBean.id).addKeyMap("tab_name", tabBean.name)
                    )
                    tabClicked = false
                }
            }
        }

        viewModel.pageRequestState.observe(viewLifecycleOwner) {
            parentViewModel.updatePageState(it)
        }

        parentViewModel.pageState.observeSafe(viewLifecycleOwner) {
            // Hidden sibling pages ignore parent refresh and load-more states, so only the visible
            // page requests data.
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
        // Sort changes from the table header are passed to the view model.
        tableAdapter.setSortChangeListener(SortChangeListener { sortOrder, order ->
            viewModel.changeSort(sortOrder, order)
        })
        // A click updates the chip highlight, the table's rank type and the view model. sortKey
        // itself changes only when a later tabs emission marks a tab as checked.
        tabAdapter.setClickListener { extraInfo, data ->
            tabAdapter.selectedId = data.id
            tableAdapter.setRankType(data.id)
            viewModel.changeRankType(data.id)
            TalvidorReportManager.reportPageWithExtra(
                "Markets.${marketCode}_details_cboe",
                "click_tab",
                ReportParams.from("tab_id", data.id).addKeyMap("tab_name", data.name)
            )
        }
    }

    override fun onFragmentVisible() {
        super.onFragmentVisible()
        // Re-publishes this page's latest request state to the parent on becoming visible. The
        // value can be null before any request has been made.
        parentViewModel.updatePageState(viewModel.pageRequestState.value, true)
    }

    /**
     * Returned by getScrollableView, so outer scroll handling acts on the table's inner
     * RecyclerView.
     */
    val tableRecyclerView: TableCustomRecyclerView
        get() = binding.talvidorTableView.recyclerView
}
