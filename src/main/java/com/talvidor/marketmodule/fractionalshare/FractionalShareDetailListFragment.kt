/*
 * Shows a fractional-share ranking screen: a four-column tab grid above a sortable table, inside a
 * scrollable layout wrapped in a pull-to-refresh container. Tab clicks and header sort changes
 * write the sort key, direction or tab id into the view model and call doRequest. Refresh and
 * load-more gestures call refresh and requestMore. Results come back through viewDataList into
 * submitList, which fills the table and stops both spinners. The views must be wired through
 * isParentBackStacked before the first request, which onViewCreated ensures.
 */
package com.talvidor.marketmodule.fractionalshare

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.talvidor.commonmodule.globalsearch.utils.getBrokerId
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonTabBean
import com.talvidor.commonmodule.views.decoration.DividerDecoration
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration
import com.talvidor.commonmodule.views.scollable.ScrollableViews
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.DensityUtils
import com.talvidor.marketmodule.R
import com.talvidor.marketmodule.databinding.FragmentShareDetailListBinding
import com.talvidor.marketmodule.fractionalshare.adapter.FractionalShareRankAdapter
import com.talvidor.marketmodule.fractionalshare.viewmodel.FractionalShareDetailViewModel
import com.talvidor.marketmodule.list.callback.CardTabClickListener
import com.talvidor.marketmodule.list.callback.SortChangeListener
import com.talvidor.marketmodule.list.view.base.viewmodel.BaseMarketDetailListFragment
import com.talvidor.marketmodule.list.view.base.viewmodel.BaseMarketDetailListViewModel
import com.talvidor.marketmodule.list.view.title.tab.MarketTabAdapter
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel

class FractionalShareDetailListFragment : BaseMarketDetailListFragment<FragmentShareDetailListBinding, FractionalShareDetailViewModel>(),
    ScrollableViews.Scrollable, SortChangeListener, CardTabClickListener {

    /**
     * Read in onViewCreated; a null or blank value is replaced there by the broker id as a string,
     * after any non-null value has been passed to selectRegionId.
     */
    var searchKeyword: String? = null

    /**
     * Both adapters stay null if no context was attached when the views were set up, so every use
     * goes through a safe call.
     */
    private var tableAdapter: FractionalShareRankAdapter? = null
    private var tabAdapter: MarketTabAdapter? = null

    /**
     * Gives the base class the binding's refresh layout.
     */
    override val swipeRefreshLayout: WbSwipeRefreshLayout
        get() = binding.wbSwipeRefreshLayout

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before the blank fallback below, so selectRegionId gets the caller's value, even a
        // blank one, but never the broker id.
        searchKeyword?.let {
            viewModel.selectRegionId(it)
        }
        if (searchKeyword.isNullOrBlank()) {
            searchKeyword = getBrokerId().toString()
        }
        appActionBar.appTitleTv.text =
            getFormattedString(R.string.FS_Landingpage_0001)
        // Wires tabs, table and listeners before doRequest, so the first results have an adapter
        // to land in.
        isParentBackStacked()
        viewModel.doRequest()
        viewModel.loadTabs()
    }

    override fun isParentBackStacked() {
        super.isParentBackStacked()
        initTabs()
        initTable()
        binding.scrollableLayout.helper.setScrollable(this)
        binding.scrollableLayout.setEnableOneDirectionTouch(true)
        // maxY is passed along but updateRefreshEnabled decides only from currentY and the
        // helper's top state.
        binding.scrollableLayout.setOnScrollListener { currentY: Int, maxY: Int ->
            updateRefreshEnabled(
                currentY,
                maxY
            )
        }
        val refreshLayout = binding.wbSwipeRefreshLayout
        refreshLayout.setEnableLoadmore(true)
        refreshLayout.setOnRefreshListener(
            OnRefreshListener {
                viewModel.refresh()
            }
        )
        refreshLayout.setOnLoadmoreListener(
            OnLoadmoreListener {
                viewModel.requestMore()
            }
        )
    }

    // Pull-to-refresh is only enabled while the scrollable content is at its top
    private fun updateRefreshEnabled(currentY: Int, maxY: Int) {
        val refreshLayout = binding.wbSwipeRefreshLayout
        // The isEnableRefresh checks make each branch fire only on a change of state.
        // finishRefresh(false) clears any refresh state left over before pull-to-refresh is
        // switched back on.
        if (currentY == 0 && binding.scrollableLayout.helper.isTop() && !refreshLayout.isEnableRefresh()) {
            refreshLayout.setEnableRefresh(true)
            refreshLayout.finishRefresh(false)
        } else if (refreshLayout.isEnableRefresh() && (currentY != 0 || !binding.scrollableLayout.helper.isTop())) {
            refreshLayout.setEnableRefresh(false)
        }
    }

    override fun initViews() {
        super.initViews()
        // A failure while observing is swallowed; the stack trace is printed only when running on
        // an emulator.
        try {
            viewModel.viewDataList.observe(viewLifecycleOwner) { list ->
                submitList(list)
            }
        } catch (e: Throwable) {
            if (BaseApplication.instance.isEmulator()) {
                e.printStackTrace()
            }
        }
    }

    private fun initTabs() {
        val context = this.context ?: return
        val adapter = MarketTabAdapter(context).apply {
            setClickListener(this@FractionalShareDetailListFragment)
            setSelectedId(viewModel.selectedTabId)
        }
        tabAdapter = adapter
        binding.tabRecyclerView.run {
            // Four tabs per row. The two transparent decorations only add spacing, one of 4dp and
            // one from a dimension resource.
            layoutManager = GridLayoutManager(context, 4)
            addItemDecoration(
                DividerDecoration.DividerBuilder(context).setSpace(4.dpToPx()).setColor(Color.TRANSPARENT)
                    .build()
            )
            addItemDecoration(
                DividerItemDecoration.DividerBuilder(context)
                    .setSpaceRes(com.talvidor.resource.R.dimen.dd04).setColor(Color.TRANSPARENT).build()
            )
            setAdapter(adapter)
            DensityUtils.setupRecyclerView(this)
        }
    }

    private fun initTable() {
        val context = this.context ?: return
        // A null view-model keyword becomes an empty source tag.
        this.tableAdapter = FractionalShareRankAdapter(
            context,
            viewModel.keyword ?: ""
        ).apply {
            // The same keyword is given both to the constructor and as the source tag.
            setSourceTag(viewModel.keyword ?: "")
            setSortChangeListener(this@FractionalShareDetailListFragment)
        }.also {
            binding.talvidorTableView.setAdapter(it)
        }
    }

    override fun onTabClick(groupId: String?, tab: MarketCommonTabBean?) {
        // Clicking the tab that is already selected does nothing, including when both ids are
        // null.
        if (viewModel.selectedTabId == tab?.id) {
            return
        }
        tabAdapter?.setSelectedId(tab?.id)
        val tabId = (tab?.id ?: "")
        // Branches are tried in order, and each tests whether the literal contains the tab id. For
        // example, id "fractional.turnoverRate" sets sort key "turnoverRatio" with direction -1.
        // The table header is updated before the request is sent.
        when {
            "fractional.volume".contains(tabId) -> tableAdapter?.setSortState(
                "volume",
                -1
            )
            "fractional.turnoverRate".contains(tabId) -> tableAdapter?.setSortState(
                "turnoverRatio",
                -1
            )
            "fractional.vibrateRatio".contains(tabId) -> tableAdapter?.setSortState(
                "range",
                -1
            )
        }
        viewModel.selectedTabId = tab?.id
        viewModel.doRequest()
    }

    /**
     * Restores the tab grid only when the model already holds a tab list but is not marked
     * initialized. The selection is applied before the items are replaced.
     */
    override fun registerBackStackListener() {
        (viewModel as? BaseMarketDetailListViewModel)?.let { model ->
            model.tabLiveData.value?.let { tabs ->
                if (!model.isInitialized) {
                    tabAdapter?.run {
                        setSelectedId(viewModel.selectedTabId)
                        replaceItems(tabs)
                    }
                }
            }
        }
    }

    private fun submitList(list: List<CommonBaseMarketViewModel>) {
        tableAdapter?.setItems(list)
        // Both spinners are finished because the same list arrives for a first load, a refresh and
        // a load-more.
        binding.wbSwipeRefreshLayout.finishRefresh()
        binding.wbSwipeRefreshLayout.finishLoadmore()
        showContent()
    }

    /**
     * The header's sort key and direction go straight into the view model as categoryKey and
     * selectedIndex. The list is then requested again.
     */
    override fun onSortChanged(sortOrder: String?, direction: Int) {
        viewModel.categoryKey = sortOrder
        viewModel.selectedIndex = direction
        viewModel.doRequest()
    }

    /**
     * Gives the scrollable helper, registered in isParentBackStacked, the table's inner
     * RecyclerView, whose position decides whether the layout is at its top.
     */
    override fun getScrollableView(): View {
        return binding.talvidorTableView.recyclerView
    }
}
