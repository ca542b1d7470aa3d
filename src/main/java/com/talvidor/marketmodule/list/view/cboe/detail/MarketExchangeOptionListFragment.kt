/*
 * Shows a sortable rank table of options under a four-column grid of tabs, as one page inside a
 * parent screen that owns refresh and paging. onViewCreated wires both adapters and starts the
 * first load. observePageState then feeds table rows, tab lists and request state from this page's
 * view model to the adapters and to the shared parent view model. It also turns the parent's
 * Refreshing and Loading states into refresh or load-more calls. Tab clicks and sort changes flow
 * back into the view model, and shareRankDetail packs the current rank into a snapshot and opens a
 * relay comment page.
 */
package com.talvidor.marketmodule.list.view.cboe.detail

import android.os.Bundle
import android.view.View
import androidx.lifecycle.observeSafe
import androidx.recyclerview.widget.GridLayoutManager
import com.talvidor.commonmodule.fragment.simplepostlist.PostListParentViewModel
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.RankDetailBean
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration
import com.talvidor.commonmodule.views.decoration.DividerDecoration
import com.talvidor.commonmodule.views.scollable.ScrollableViews
import com.talvidor.core.framework.baseui.fragment.AppBaseVisibleFragment
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.thread.postAction
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.codec.toJson2
import com.talvidor.core.ktx.datastore.PreferenceStoreRegistry
import com.talvidor.core.ktx.prefs.put
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.ToastHelper
import com.talvidor.marketmodule.R
import com.talvidor.marketmodule.databinding.FragmentMarketExchangeListLayoutBinding
import com.talvidor.marketmodule.list.view.title.tab.MarketTabAdapter
import com.talvidor.marketmodule.list.viewmodel.MarketExchangePostParentViewModel
import com.talvidor.views.table.TableCustomRecyclerView
import kotlinx.coroutines.runBlocking

class MarketExchangeOptionListFragment :
    AppBaseVisibleFragment<FragmentMarketExchangeListLayoutBinding, ExchangeOptionListViewModel>(),
    ScrollableViews.Scrollable {
    /**
     * Scoped to the parent fragment when there is one, so sibling pages share one loading and page
     * state; otherwise it falls back to this fragment.
     */
    private val parentViewModel by lazy {
        (parentFragment ?: this).getViewModel(MarketExchangePostParentViewModel::class.java, "", null)
    }
    /**
     * Captures selectedTabId on first access, so the id must be set before the view is created.
     */
    private val tableAdapter by lazy { CboeRankAdapter(context, selectedTabId) }
    val tabAdapter by lazy { MarketTabAdapter(context) }
    var selectedTabId = ""
    var regionId = ""

    /**
     * Lets the tab report below fire once, on the first tab list that contains the selected id.
     */
    var needsTabSelect: Boolean = true

    override fun getScrollableView(): View? = getTableRecyclerView()

    /**
     * regionId and selectedTabId are read only when the view model is first built, so both must be
     * set before then.
     */
    override fun getCustomViewModel(): ExchangeOptionListViewModel =
        getViewModel(ExchangeOptionListViewModel::class.java, "") {
            ExchangeOptionListViewModel(regionId, selectedTabId)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.talvidorTableView.setAdapter(tableAdapter)
        val layoutManager = GridLayoutManager(context, 4)
        binding.tabRecyclerView.layoutManager = layoutManager
        // Both decorations use the dd04 size with color 0, which is transparent, so they add
        // spacing and draw no visible line.
        binding.tabRecyclerView.addItemDecoration(DividerItemDecoration.DividerBuilder(context)
            .sizeResId(com.talvidor.resource.R.dimen.dd04)
            .color(0)
            .build())
        binding.tabRecyclerView.addItemDecoration(
            DividerDecoration.DividerBuilder(context)
                .sizeResId(com.talvidor.resource.R.dimen.dd04)
                .color(0)
                .build()
        )
        tabAdapter.setSelectedId(selectedTabId)
        binding.tabRecyclerView.adapter = tabAdapter
        // With no animator, rebinding after a selection change redraws without change animations.
        binding.tabRecyclerView.itemAnimator = null
        viewModel.loadData()
    }

    override fun observePageState() {
        super.observePageState()
        viewModel.data.observeSafe(viewLifecycleOwner) { newData ->
            tableAdapter.updateDataList(newData.dataList, newData.updateIndex, newData.count)
            if (newData.dataList.size > 0) {
                // The hint animation is shown only once; the flag lives in the app config store
                var hadShowGuide = false
                // Blocks the calling thread until the preference is read. If the read throws,
                // hadShowGuide stays false and the hint plays again.
                runBlocking {
                    try {
                        hadShowGuide = PreferenceStoreRegistry.getStore("appConfig").get(
                            ("had_show_guide" + this@MarketExchangeOptionListFragment.javaClass.name), Boolean::class.java, false
                        ) {} ?: false
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                if (hadShowGuide == false) {
                    // Waits 100 ms so the rows just passed to the adapter can be laid out first.
                    postAction(100L) { tableAdapter.playHintAnimation() }
                    // Writes the same key that was read above, "had_show_guide" followed by the
                    // class name, so later data updates skip the hint.
                    put("had_show_guide${javaClass.name}", true)
                }
            }
        }
        viewModel.hasMoreState.observe(viewLifecycleOwner) {
            parentViewModel.loadingState.value = it
        }
        viewModel.tabListLive.observeSafe(viewLifecycleOwner) {
            // If several items are checked, the last one wins. If none is checked, the earlier
            // selectedTabId is kept.
            it.forEach { item ->
                if (item.checked) {
                    selectedTabId = item.id
                }
            }
            tabAdapter.setSelectedId(selectedTabId)
            tabAdapter.replaceItems(it)
            if (needsTabSelect) {
                val selectedTab = it.firstOrNull { item ->
                    item.id == selectedTabId
                }
                // If the selected id is not in this list, needsTabSelect stays true and the report
                // is tried again on the next emission.
                if (selectedTab != null) {
                    TalvidorReportManager.reportPageWithExtra(
                        "Markets.${regionId}_details_cboe", "click_tab",
                        ReportParams.from("tab_id", selectedTab.id).addKeyMap("tab_name", selectedTab.name)
                    )
                    needsTabSelect = false
                }
            }
        }
        viewModel.pageRequestState.observe(viewLifecycleOwner) {
            parentViewModel.updatePageState(it)
        }
        parentViewModel.pageState.observeSafe(viewLifecycleOwner) {
            // The parent's state is shared by all pages, so only the page the user can see reacts
            // to it.
            if (isVisibleToUser()) {
                when (it) {
                    is PostListParentViewModel.PageState.Refreshing -> viewModel.refreshList()
                    is PostListParentViewModel.PageState.Loading -> viewModel.loadMore()
                    else -> {}
                }
            }
        }
    }

    override fun initViews() {
        super.initViews()
        tableAdapter.setSortChangeListener { sortId, order ->
            viewModel.setSortOrder(sortId, order)
        }
        tabAdapter.setOnItemClickListener { _, _, item ->
            tabAdapter.setSelectedId(item.id)
            // Keeps the adapter's rank type and the view model's request in step with the clicked
            // tab.
            tableAdapter.setRankType(item.id)
            viewModel.setRankType(item.id)
            TalvidorReportManager.reportPageWithExtra(
                "Markets.${regionId}_details_cboe", "click_tab",
                ReportParams.from("tab_id", item.id).addKeyMap("tab_name", item.name)
            )
        }
    }

    override fun onFragmentVisible() {
        super.onFragmentVisible()
        // On becoming visible, this page sends its own last request state to the parent, so the
        // parent reflects this page and not the one shown before it.
        parentViewModel.updatePageState(viewModel.pageRequestState.value, true)
    }

    fun getTableRecyclerView(): TableCustomRecyclerView {
        return binding.talvidorTableView.recyclerView
    }

    fun shareRankDetail(groupId: String, name: String) {
        if (!isAdded) return
        // At most the first 20 rows are shared.
        val dataList = viewModel.reqModel.optionList().take(20)
        val tabBean = viewModel.tabListLive.value?.firstOrNull { it.id == selectedTabId }
        // An empty table or an unknown selected tab shows a toast and shares nothing.
        if (dataList.isNullOrEmpty() || tabBean == null) {
            ToastHelper.showToast(R.string.GGXQ_SY_PK_221_1041)
            return
        }
        val rankDetail = RankDetailBean()
        rankDetail.data.addAll(dataList)
        rankDetail.timeStamp = viewModel.reqModel.getLatestUpdate()
        rankDetail.title = name
        rankDetail.type = "cboe"
        rankDetail.subtitle = tabBean.name
        // Strips the "cboe." prefix, so a tab id of "cboe.x" gives the sub type "x".
        rankDetail.subType = tabBean.id.replace("cboe.", "")
        rankDetail.jumpUrl = "exampleapp://exampleapp/" +
            ActionCollection.marketExchangeUrl("", regionId.toIntOrNull().orElse(0), groupId, selectedTabId)
        val bean = PostDetailBean.ComponentBean()
        bean.type = 128L
        bean.subType = 1L
        // The rank is sent as a JSON snapshot inside the component bean.
        bean.snapshotData = rankDetail.toJson2()
        JumpRouter.jump(context, ActionCollection.relayCommentUrl(bean))
    }
}
