/*
 * Shows a ticker table of technical indicators under a four-column grid of tabs, driven by
 * MarketTechnicalDetailListViewModel and a parent view model. The host sets exchange code, sort
 * order and selected tab first, because createViewModel copies them into the new view model. Tab
 * clicks and sort choices go to the view model and are reported through TalvidorReportManager when
 * the parent is a MarketTechnicalDetailFragment. Request state flows up to the parent view model,
 * and the parent's Refreshing or Loading state flows back down as reload or next-page calls while
 * this page is visible.
 */
package com.talvidor.marketmodule.list.view.technical.details

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.observeSafe
import androidx.recyclerview.widget.GridLayoutManager
import com.talvidor.commonmodule.fragment.simplepostlist.PostListParentViewModel
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonTabBean
import com.talvidor.commonmodule.views.decoration.DividerDecoration
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration
import com.talvidor.commonmodule.views.scollable.ScrollableViews
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.baseui.fragment.AppBaseVisibleFragment
import com.talvidor.core.framework.baseui.views.loading.adjustOffset
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.ktx.thread.postDelayed2
import com.talvidor.core.ktx.datastore.getStore
import com.talvidor.core.ktx.prefs.put
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.marketmodule.databinding.FragmentMarketTechnicalDetailListBinding
import com.talvidor.marketmodule.list.callback.FundOptionListener
import com.talvidor.marketmodule.list.callback.SortChangeListener
import com.talvidor.marketmodule.list.viewmodel.MarketExchangePostParentViewModel
import com.talvidor.marketmodule.list.view.title.tab.MarketTabAdapter
import com.talvidor.views.table.TableCustomRecyclerView
import kotlinx.coroutines.runBlocking

/**
 * 技术指标列表
 */
public class MarketTechnicalDetailListFragment :
    AppBaseVisibleFragment<FragmentMarketTechnicalDetailListBinding, MarketTechnicalDetailListViewModel>(),
    ScrollableViews.Scrollable {
    /**
     * Read only when the view model is built, so a later change does not reach an existing view
     * model.
     */
    private var exchangeCode: String = ""
    
    public fun getExchangeCode(): String = exchangeCode
    
    public open fun setExchangeCode(code: String): Unit {
        this.exchangeCode = code
    }
    
    private var sortOrder: String? = null
    
    public fun getSortOrder(): String? = sortOrder
    
    public fun setSortOrder(order: String?): Unit {
        this.sortOrder = order
    }
    
    /**
     * Seeds the table adapter at its first access and the tab adapter in onViewCreated, and is
     * overwritten from every tab list that carries a checked tab.
     */
    private var selectedTabId: String = ""
    
    public fun getSelectedTabId(): String = selectedTabId
    
    public fun setSelectedTabId(tabId: String): Unit {
        this.selectedTabId = tabId
    }
    
    /**
     * The JVM name is changed because the property getter would otherwise have the same signature
     * as the explicit getTabAdapter below.
     */
    @get:JvmName("tabAdapterLazy")
    private val tabAdapter: MarketTabAdapter by lazy {
        val mContext = context
        MarketTabAdapter(mContext)
    }
    
    public fun getTabAdapter(): MarketTabAdapter = tabAdapter
    
    /**
     * Resolved against the parent fragment when nested, otherwise against this fragment.
     */
    private val parentViewModel by lazy {
        val owner = parentFragment ?: this
        owner.getViewModel(MarketExchangePostParentViewModel::class.java, "", null)
    }
    
    override fun getScrollableView(): View? {
        return tableRecyclerView
    }
    
    private val tickerClickListener: TechnicalDetailsAdapter.OnTickerSelectListener by lazy {
        object : TechnicalDetailsAdapter.OnTickerSelectListener {
            override fun onTickerSelected(ticker: TickerQuote?) {
                // Reporting happens only when hosted by MarketTechnicalDetailFragment; a null
                // ticker is reported with an empty content value.
                val fragment = this@MarketTechnicalDetailListFragment.parentFragment as? MarketTechnicalDetailFragment
                if (fragment != null) {
                    val pageTitle = fragment.title
                    val lastPage = SuperBaseActivity.lastPageName
                    val contentValue = ticker?.getTickerId() ?: ""
                    TalvidorReportManager.reportPageWithSource(
                        pageTitle,
                        lastPage,
                        "click",
                        ReportParams.from("content_type", "ticker_id").addKeyMap("content_value", contentValue)
                    )
                }
            }
        }
    }
    
    /**
     * Built once with the selectedTabId current at its first access; later changes to the field
     * are not passed in through the constructor.
     */
    private val tableAdapter: TechnicalDetailsAdapter by lazy {
        TechnicalDetailsAdapter(requireContext(), selectedTabId).apply {
            setOnItemClickListener(tickerClickListener)
        }
    }
    
    public override fun getCustomViewModel(): MarketTechnicalDetailListViewModel =
        createViewModel()
    
    /**
     * The factory copies exchangeCode, selectedTabId and sortOrder at creation time, so the
     * setters above only take effect if called before this runs.
     */
    public override fun createViewModel(): MarketTechnicalDetailListViewModel =
        getViewModel(MarketTechnicalDetailListViewModel::class.java, "") {
            MarketTechnicalDetailListViewModel(exchangeCode).apply {
                setSelectedTabId(this@MarketTechnicalDetailListFragment.selectedTabId)
                setSortOrder(this@MarketTechnicalDetailListFragment.sortOrder)
            }
        }
    
    public val tableRecyclerView: TableCustomRecyclerView
        get() = binding.talvidorTableView.recyclerView
    
    override fun onFragmentVisible() {
        super.onFragmentVisible()
        // Each time this page becomes visible it pushes its latest request state to the parent, so
        // the shared page state describes the page now on screen.
        parentViewModel.updatePageState(viewModel.pageRequestState.value)
    }
    
    private val sortChangeListener: FundOptionListener by lazy {
        object : FundOptionListener {
            override fun onOptionSelected(tabId: String, orderType: Int) {
                // Reported before the sort is applied; the report uses the tab id, not the order
                // type.
                reportRankClick(tabId)
                viewModel.applySort(tabId, orderType)
            }
        }
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Called once with no argument and again after the empty and error layouts are
        // re-anchored.
        loadingLayout.adjustOffset()
        val loadingView = loadingLayout
        // 空页面和错误页面的内容改为贴顶显示
        arrayOf(loadingView.emptyView, loadingView.errorView).mapNotNull {
            // Views without this id, or of another type, are dropped by mapNotNull and keep their
            // layout.
            it.findViewById<View>(com.talvidor.core.R.id.load_layout) as? LinearLayoutCompat
        }.forEach { root ->
            root.updateLayoutParams<ConstraintLayout.LayoutParams> {
                // Clearing both bottom constraints and tying the top to the parent pins the
                // content 40 dp below the top instead of centring it.
                topMargin = 40.dpToPx()
                bottomToTop = ConstraintLayout.LayoutParams.UNSET
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                bottomToBottom = ConstraintLayout.LayoutParams.UNSET
            }
        }
        loadingView.adjustOffset(loadingView.bottom)
        tableAdapter.setSortListener(sortChangeListener)
        binding.talvidorTableView.setAdapter(tableAdapter)
        // Four tabs per row.
        val layoutManager = GridLayoutManager(context, 4)
        binding.tabRecyclerView.layoutManager = layoutManager
        // 标签之间的间距
        binding.tabRecyclerView.addItemDecoration(
            DividerItemDecoration.Builder(context).setSize(6.dpToPx()).setColor(0).build()
        )
        // Both decorations use colour 0, which is fully transparent on Android, so they add 6 dp
        // gaps without drawing a line.
        binding.tabRecyclerView.addItemDecoration(
            DividerDecoration.Builder(context).setSize(6.dpToPx()).setColor(0).build()
        )
        tabAdapter.setSelectedId(selectedTabId)
        tableAdapter.setSentiment(sortOrder ?: "")
        binding.tabRecyclerView.adapter = tabAdapter
        // With no item animator, a change of selected tab redraws at once instead of animating.
        binding.tabRecyclerView.setItemAnimator(null)
        // The first load is started here, and the loading view is shown until page state arrives.
        viewModel.reload()
        showLoading()
    }
    
    override fun initViews() {
        super.initViews()
        // Table sort changes go through onSortSelected, which calls applyFilter.
        tableAdapter.setSortChangeListener(SortChangeListener { sortOrder, orderType -> onSortSelected(sortOrder, orderType) })
        tabAdapter.setClickListener { tabId, item -> onTabSelected(tabId, item) }
    }
    
    override fun observePageState() {
        super.observePageState()
        // Every request state is forwarded, whether or not this page is visible.
        viewModel.pageRequestState.observe(viewLifecycleOwner) {
            parentViewModel.updatePageState(it)
        }
        viewModel.data.observeSafe(viewLifecycleOwner) { update ->
            tableAdapter.updateData(
                update.dataList,
                update.updateIndex,
                update.count
            )
            // The hint is considered only when the update carries at least one row.
            if (update.dataList.size > 0) {
                // 引导只展示一次
                val guideKey = "had_show_guide${this.javaClass.name}"
                val defaultValue = false
                // Reads the flag synchronously; a thrown exception or a null result falls back to
                // false, which lets the hint play.
                val hadShowGuide = runBlocking<Boolean?> {
                    try {
                        getStore("appConfig").get(guideKey, Boolean::class.javaObjectType, defaultValue) { } ?: defaultValue
                    } catch (e: Exception) {
                        e.printStackTrace()
                        defaultValue
                    }
                } ?: defaultValue
                if (!hadShowGuide) {
                    // Posted 100 ms later rather than run inline, after the adapter update above
                    // has been issued.
                    postDelayed2(100L) {
                        tableAdapter.playHintAnimation()
                    }
                    // The flag is written as soon as the animation is scheduled, whether or not it
                    // later plays.
                    put("had_show_guide${this.javaClass.name}", true)
                }
            }
        }
        viewModel.tabs.observeSafe(viewLifecycleOwner) {
            // If several tabs are checked the last one wins; if none is checked the previous
            // selection is kept.
            for (bean in it)
                if (bean.checked)
                    selectedTabId = bean.id
            
            tabAdapter.setSelectedId(selectedTabId)
            tabAdapter.replaceItems(it)
        }
        
        // Only the visible page reacts, so hidden sibling pages do not reload; states other than
        // Refreshing and Loading are ignored.
        parentViewModel.pageState.observeSafe(viewLifecycleOwner) { s ->
            if (isVisibleToUser()) {
                if (s is PostListParentViewModel.PageState.Refreshing) {
                    viewModel.reload()
                } else if (s is PostListParentViewModel.PageState.Loading) {
                    viewModel.loadNextPage()
                }
            }
        }
    }
    
    /**
     * Selection and the view model use item.id; tabId is passed on only to the report.
     */
    private fun onTabSelected(tabId: String?, item: MarketCommonTabBean) {
        tabAdapter.setSelectedId(item.id)
        viewModel.selectRankType(item.id)
        reportTabClick(tabId, item)
    }
    
    private fun onSortSelected(tabId: String, orderType: Int) {
        reportRankClick(tabId)
        // Reported before the filter is applied.
        viewModel.applyFilter(tabId, orderType)
    }
    
    /**
     * Public entry for the host to reload the first page.
     */
    public fun refresh() {
        viewModel.reload()
    }
    
    /**
     * Sends a click event whose code is the tab id, only when hosted by
     * MarketTechnicalDetailFragment.
     */
    private fun reportRankClick(rankType: String) {
        val fragment = this.parentFragment as? MarketTechnicalDetailFragment
        if (fragment != null) {
            val pageTitle = fragment.title
            val lastPage = SuperBaseActivity.lastPageName
            TalvidorReportManager.reportPageWithSource(
                pageTitle,
                lastPage,
                "click",
                ReportParams.from("content_type", "rank_icon").addKeyMap("code", rankType)
            )
        }
    }
    
    /**
     * The content type is the mapped code plus "_btn", for example "technicalEvents.tcMiddle"
     * gives "middleTerm_btn" and a null item gives "_btn".
     */
    private fun reportTabClick(tabName: String?, item: MarketCommonTabBean?) {
        val fragment = this.parentFragment as? MarketTechnicalDetailFragment
        if (fragment != null) {
            val pageTitle = fragment.title
            val lastPage = SuperBaseActivity.lastPageName
            TalvidorReportManager.reportPageWithSource(
                pageTitle,
                lastPage,
                "click",
                ReportParams.from(
                    "content_type",
                    mapTabToCode(item?.id ?: "") + "_btn"
                )
                    .addKeyMap(
                        "tab_code",
                        // The host's rank (source) stands in for its tab code.
                        fragment.source
                    )
            )
        }
    }
    
    /**
     * Only these three ids map to a code; any other id, including an empty one, yields an empty
     * string.
     */
    private fun mapTabToCode(id: String): String = when (id) {
        "technicalEvents.tcShort" -> "shortTerm"
        "technicalEvents.tcMiddle" -> "middleTerm"
        "technicalEvents.tcLong" -> "longTerm"
        else -> ""
    }
}
