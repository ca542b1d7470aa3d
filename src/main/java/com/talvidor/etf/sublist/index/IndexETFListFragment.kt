/*
 * A fragment that shows a paged, sortable table of index ETF quotes, with direction and leverage
 * filter popups above it. The host passes in the region id, category key and selected tab through
 * setters. getCustomViewModel copies the region and category values into the view model as they
 * stand when it runs. onViewCreated attaches the adapter and starts the first refresh. Each data
 * emission then fills the adapter and may play a one-time hint, and handleRequestState closes the
 * pull-to-refresh and load-more indicators. A filter selection stores its value in the view model,
 * reports a click through the parent IndexETFFragment, refreshes the list and relabels its header.
 */
package com.talvidor.etf.sublist.index

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.observeSafe
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.talvidor.commonmodule.views.scollable.ScrollableViews
import com.talvidor.core.basicdata.UserRegionId
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.baseui.fragment.AppBaseVisibleFragment
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.framework.model.PageRequestState
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.thread.postAction
import com.talvidor.core.ktx.datastore.getStore
import com.talvidor.core.ktx.prefs.put
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.etf.network.pojo.ETFCardTab
import com.talvidor.marketmodule.R
import com.talvidor.marketmodule.databinding.FragmentIndexEtfListBinding
import com.talvidor.marketmodule.list.callback.SortChangeListener
import com.talvidor.marketmodule.list.view.hotetf.details.filter.DirectionFilterPopup
import com.talvidor.marketmodule.list.view.hotetf.details.filter.LeverageFilterPopup
import com.talvidor.views.table.TableCustomRecyclerView
import kotlinx.coroutines.runBlocking

class IndexETFListFragment : AppBaseVisibleFragment<FragmentIndexEtfListBinding, FragmentIndexEtfListViewModel>(), ScrollableViews.Scrollable,
    DirectionFilterPopup.DirectionFilterListener, LeverageFilterPopup.LeverageFilterListener {
    /**
     * Starts from the user's region singleton; setRegionId replaces it, and getCustomViewModel
     * hands it to the view model as categoryId.
     */
    private var regionId: Int = UserRegionId.getInstance().regionId
    private var categoryKey: String? = null
    private var selectedTab: ETFCardTab? = null
    /**
     * Created on first use; reports a symbol click only when the parent is an IndexETFFragment,
     * sending an empty content_value if the item or its tickerId is null.
     */
    private val tickerListener by lazy {
        object : EtfIndexListAdapter.TickerClickListener {
            override fun onTickerClick(item: TickerQuote?) {
                (parentFragment as? IndexETFFragment)?.let {
                    TalvidorReportManager.reportPageWithSource(
                        it.getPageName(),
                        SuperBaseActivity.lastPageName,
                        "click",
                        ReportParams.from("content_type", "symbol_list")
                            .addKeyMap("content_value", item?.tickerId ?: "")
                            .addKeyMap("tab_name", getSelectedTab()?.name)
                    )
                }
            }
        }
    }
    private var directionPopup: DirectionFilterPopup? = null
    private var leveragePopup: LeverageFilterPopup? = null
    /**
     * Built lazily with the fragment's context, so the first access must come after the fragment
     * is attached.
     */
    private val adapter by lazy {
        EtfIndexListAdapter(context).apply {
            setListener(tickerListener)
        }
    }

    /**
     * Only affects the view model if called before getCustomViewModel copies the value; a later
     * call changes only this field.
     */
    fun setRegionId(regionId: Int) {
        this.regionId = regionId
    }

    fun setSelectedTab(tab: ETFCardTab?) {
        this.selectedTab = tab
    }

    fun getSelectedTab(): ETFCardTab? = selectedTab

    fun setCategoryKey(key: String?) {
        this.categoryKey = key
    }

    override fun getScrollableView(): TableCustomRecyclerView {
        return recyclerView
    }

    override fun getCustomViewModel(): FragmentIndexEtfListViewModel {
        return getViewModel(FragmentIndexEtfListViewModel::class.java).apply {
            categoryId = regionId
            sectionTitle = categoryKey
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is bound before refreshList, so the observer always has a table to fill;
        // showLoading then shows text only while the adapter is still empty.
        binding.talviDorTableView.setAdapter(adapter)
        viewModel.refreshList()
        showLoading()
    }

    private val recyclerView: TableCustomRecyclerView
        get() = binding.talviDorTableView.recyclerView

    override fun observePageState() {
        super.observePageState()
        // Runs on every emission, for the first page and for each appended page alike.
        viewModel.data.observeSafe(viewLifecycleOwner) { it ->
            adapter.setSortKey(viewModel.sortField)
            adapter.setSortType(viewModel.leveraged)
            // Load-more is switched off as soon as a page reports hasMore false, and back on when
            // a refresh reports more.
            binding.swipeRefreshLayout.setEnableLoadmore(it.hasMore)
            adapter.updateData(it.dataList, it.updateIndex, it.count)

            if (it.dataList.isNotEmpty()) {
                // The guide is shown once; the flag is kept in the "appConfig" store
                val guideValue = "had_show_guide" + javaClass.name
                val defaultValue = false
                val configName = "appConfig"
                // Reads the flag synchronously on the observer's thread; any exception falls back
                // to false, which lets the hint play again.
                val hadShowGuide = runBlocking {
                    try {
                        getStore(configName).get(guideValue, Boolean::class.javaObjectType, defaultValue) { }
                            ?: defaultValue
                    } catch (e: Exception) {
                        e.printStackTrace()
                        defaultValue
                    }
                }
                if (!hadShowGuide) {
                    // The hint runs 100 ms later, after this update has returned, while the flag
                    // is written at once.
                    postAction(100L) {
                        adapter.playHintAnimation()
                    }
                    put("had_show_guide" + javaClass.name, true)
                }
            }

            // Zero or one item counts as empty, so an emission that leaves a single row still
            // shows the empty state.
            if (adapter.itemCount <= 1) {
                showEmpty()
            }
        }
    }

    override fun initViews() {
        super.initViews()
        // Each popup opens preselected with the view model's current value, and double taps are
        // filtered out.
        binding.directionLayout.setOnClickNotDoubleListener {
            showDirectionPopup(viewModel.order)
        }
        binding.leverageLayout.setOnClickNotDoubleListener {
            showLeveragePopup(viewModel.rankType)
        }
        adapter.setSortChangeListener(SortChangeListener { sortOrder, sortType ->
            onSortChanged(sortOrder)
            // The adapter passes both values through, and the view model applies them.
            viewModel.applySort(sortOrder, sortType)
        })
        binding.swipeRefreshLayout.apply {
            // Pull-to-refresh reloads from the first page, and load-more asks the view model for
            // the next one.
            setOnRefreshListener(OnRefreshListener {
                viewModel.refreshList()
            })
            setOnLoadmoreListener(OnLoadmoreListener {
                viewModel.loadMore()
            })
        }
    }

    private fun onSortChanged(field: String) {
    }

    /**
     * Example: the first page succeeds and only finishRefresh runs; a later page with hasMore true
     * calls finishLoadmore; a later page with hasMore false marks no more data.
     */
    override fun handleRequestState(pageState: PageRequestState) {
        super.handleRequestState(pageState)
        if (pageState is PageRequestState.SuccessState) {
            if (pageState.isFirst) {
                binding.swipeRefreshLayout.finishRefresh()
            } else if (pageState.hasMore) {
                binding.swipeRefreshLayout.finishLoadmore()
            } else {
                binding.swipeRefreshLayout.finishLoadmoreWithNoMoreData()
            }
        } else if (pageState is PageRequestState.MessageState) {
            // On a message state both indicators stop, and load-more is marked exhausted until a
            // later success resets it.
            binding.swipeRefreshLayout.finishRefresh()
            binding.swipeRefreshLayout.finishLoadmoreWithNoMoreData()
        }
    }

    /**
     * Ignores showLoadingLayout; loading text appears only while the adapter has no items, so a
     * refresh over existing rows keeps the table visible.
     */
    override fun showLoading(message: CharSequence?, showLoadingLayout: Boolean) {
        if (adapter.itemCount <= 0) {
            binding.indexEtfLoadingLayout.showLoadingText(message)
        }
    }

    override fun showContent() {
        super.showContent()
        binding.indexEtfLoadingLayout.hideAll()
    }

    override fun showEmpty(message: CharSequence) {
        // The layout is made visible first because showContent hides it through hideAll.
        binding.indexEtfLoadingLayout.visibility = View.VISIBLE
        binding.indexEtfLoadingLayout.showEmptyWithIcon(message)
    }

    /**
     * The popup is created once and reused; on each tap it takes the anchor's current width, and a
     * second tap while it is open dismisses it.
     */
    private fun showDirectionPopup(selectedValue: String?) {
        if (directionPopup == null) {
            directionPopup = DirectionFilterPopup(context)
            directionPopup?.setListener(this)
        }
        directionPopup?.let { popup ->
            popup.width = binding.directionLayout.width
            popup.updateSelection(selectedValue)
            if (!popup.isShowing) {
                // Drops down 6 dp below the direction header, aligned to its left edge.
                popup.showAsDropDown(binding.directionLayout, 0, 6.dpToPx())
            } else {
                popup.dismiss()
            }
        }
    }

    private fun showLeveragePopup(selectedValue: String?) {
        if (leveragePopup == null) {
            leveragePopup = LeverageFilterPopup(context)
            leveragePopup?.setListener(this)
        }
        leveragePopup?.let { popup ->
            popup.width = binding.leverageLayout.width
            popup.updateSelection(selectedValue)
            if (!popup.isShowing) {
                popup.showAsDropDown(binding.leverageLayout, 0, 6.dpToPx())
            } else {
                popup.dismiss()
            }
        }
    }

    override fun onDirectionSelected(order: String?) {
        // Maps the order value to a report label, and any unrecognised value is reported as an
        // empty string.
        val tabName = when (order) {
            "long" -> "Long"
            "short" -> "Short"
            "all" -> "All"
            else -> ""
        }
        (parentFragment as? IndexETFFragment)?.let {
            TalvidorReportManager.reportPageWithSource(
                it.getPageName(),
                SuperBaseActivity.lastPageName,
                "click",
                ReportParams.from("content_type", "long/short_btn").addKeyMap("content_value", tabName)
                    .addKeyMap("tab_name", selectedTab?.name)
            )
        }

        // The order is stored before refreshList, so the reload uses the new filter, and the label
        // follows the same value.
        viewModel.order = order
        viewModel.refreshList()
        binding.tvDirection.text = getDirectionLabel(order)
    }

    override fun onLeverageSelected(rankType: String?) {
        // Example: rate2 is reported as 2X, while rate1 is reported as None.
        val tabName = when (rankType) {
            "rate1" -> "None"
            "rate2" -> "2X"
            "rate3" -> "3X"
            "all" -> "All"
            else -> ""
        }

        (parentFragment as? IndexETFFragment)?.let {
            TalvidorReportManager.reportPageWithSource(
                it.getPageName(),
                SuperBaseActivity.lastPageName,
                "click",
                ReportParams.from("content_type", "leverage_btn").addKeyMap("content_value", tabName)
                    .addKeyMap("tab_name", selectedTab?.name)
            )
        }

        // Same order as the direction handler: store the value, reload, then relabel.
        viewModel.rankType = rankType
        viewModel.refreshList()
        binding.tvLeverage.text = getLeverageLabel(rankType)
    }

    private fun getDirectionLabel(order: String?): String {
        return when {
            // Empty, null, "all" and unknown values all get the default label; only long and short
            // get their own strings.
            TextUtils.isEmpty(order) -> getString(R.string.SC_ETF_49_1009)
            order == null -> getString(R.string.SC_ETF_49_1009)
            order == "long" -> getString(R.string.SC_ETF_49_1010)
            order == "short" -> getString(R.string.SC_ETF_49_1011)
            order == "all" -> getString(R.string.SC_ETF_49_1009)
            else -> getString(R.string.SC_ETF_49_1009)
        }
    }

    private fun getLeverageLabel(rankType: String?): String {
        return when {
            // Only rate1, rate2 and rate3 get specific labels; empty, null, "all" and any other
            // value use the default one.
            TextUtils.isEmpty(rankType) -> getString(R.string.SC_ETF_49_1012)
            rankType == null -> getString(R.string.SC_ETF_49_1012)
            rankType == "rate1" -> getString(R.string.SC_ETF_49_1013)
            rankType == "rate2" -> getString(R.string.SC_ETF_49_1014)
            rankType == "rate3" -> getString(R.string.SC_ETF_49_1015)
            rankType == "all" -> getString(R.string.SC_ETF_49_1012)
            else -> getString(R.string.SC_ETF_49_1012)
        }
    }
}
