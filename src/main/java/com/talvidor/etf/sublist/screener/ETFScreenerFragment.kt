/*
 * Shows a screener list of ETFs, with a row of filter tabs above a table, pull-to-refresh and
 * load-more. onViewCreated sets up the title bar, table and scrolling, then hands the sort type
 * and tab id to the view model and starts the first refresh. Each emission of the view model's
 * data fills the adapter, rebuilds the tabs on a first page and may play a one-time hint. Tab
 * clicks, sort changes, refresh and load-more all go back through the view model, and
 * handleRequestState closes the matching swipe indicators. The info icon in the title bar is built
 * once, reused, and shown only when the selected tab has a description.
 */
package com.talvidor.etf.sublist.screener

import android.content.pm.ActivityInfo
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.observeSafe
import com.google.android.flexbox.FlexboxLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonTabBean
import com.talvidor.commonmodule.views.scollable.ScrollableViews
import com.talvidor.core.common.views.IconFontTextView
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.framework.baseui.views.loading.centerLayouts
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.framework.model.PageRequestState
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.datastore.getBlockStoreNullValue
import com.talvidor.core.ktx.datastore.putStoreValue
import com.talvidor.core.ktx.dimen.dpToFloat
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.thread.postAction
import com.talvidor.core.ktx.ui.view.removeFromParent
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.etf.network.pojo.bindEduInfo
import com.talvidor.marketmodule.R
import com.talvidor.marketmodule.databinding.FragmentEtfScreenerBinding
import com.talvidor.marketmodule.list.view.base.MarketCardTabView

class ETFScreenerFragment :
    AppBaseFragment<FragmentEtfScreenerBinding, ETFScreenerViewModel>(),
    ScrollableViews.Scrollable {

    /**
     * Set by the first ensureInfoIcon call, from either initViews or onViewCreated, and reused
     * after that.
     */
    private var infoIconView: IconFontTextView? = null
    /**
     * Read only in onViewCreated, so setTabId must run before the view is created to affect the
     * first load.
     */
    private var tabId: String?= null
    /**
     * Parsed to an Int in onViewCreated: "6" passes 6 to setScreenType, while a non-numeric value
     * such as "abc" gives null and the call is skipped.
     */
    private var sortType: String = "6"

    fun setSortType(sortType: String) {
        this.sortType = sortType
    }

    fun setTabId(tabId: String?) {
        this.tabId = tabId
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        titleBinding.appActionBar.apply {
            appTitleTv.text = getFormattedString(R.string.ETF_1003)
            appTitleTv.updateLayoutParams<RelativeLayout.LayoutParams> {
                width = RelativeLayout.LayoutParams.WRAP_CONTENT
                marginEnd = 0
            }
            // removeFromParent detaches a cached icon first, because Android's addView rejects a
            // child that already has a parent, for example after the view is recreated.
            addView(ensureInfoIcon().removeFromParent())
            // Stays hidden until the learnCodes observer finds a non-blank description for the
            // selected tab.
            infoIconView?.visibility = View.GONE
        }
        adapter()?.setOnItemClickListener(listener())
        // The empty 6dp drawable only spaces the tabs apart, and SHOW_DIVIDER_MIDDLE keeps it off
        // both ends of the row.
        binding.tabFlexboxLayout.setDividerDrawable(GradientDrawable().apply {
            setSize(6.dpToPx(), 6.dpToPx())
        })
        binding.tabFlexboxLayout.setShowDivider(FlexboxLayout.SHOW_DIVIDER_MIDDLE)
        binding.talviDorTableView.setAdapter(adapter())
        binding.etfScreenerLoadingView.centerLayouts()
        setupScrolling()
        sortType.toIntOrNull()?.let(viewModel::setScreenType)
        viewModel.selectedTag = tabId
        viewModel.refreshData()
        // showLoading only draws while the adapter holds no items.
        this.showLoading()
    }

    private fun setupScrolling() {
        binding.scrollableLayout.setEnableOneDirectionTouch(true)
        binding.scrollableLayout.helper.setScrollable(this)
        // Each branch fires only on a change of state: the first needs y at 0, the helper at top
        // and isEnableRefresh() false; the second needs isEnableRefresh() true and either condition lost. Repeated scroll
        // events at the top therefore repeat neither call.
        binding.scrollableLayout.setOnScrollListener { y, _ ->
            if (y == 0 && binding.scrollableLayout.helper.isAtTop && !binding.swipeRefreshLayout.isEnableRefresh()) {
                binding.swipeRefreshLayout.setEnableRefresh(true)
                // Re-enabling pull-to-refresh also ends any pending refresh with a failed result.
                binding.swipeRefreshLayout.finishRefresh(false)
            } else if (binding.swipeRefreshLayout.isEnableRefresh() && (y != 0 || !binding.scrollableLayout.helper.isAtTop)) {
                binding.swipeRefreshLayout.setEnableRefresh(false)
            }
        }
    }

    override fun observePageState() {
        super.observePageState()
        // runCatching swallows any exception thrown while registering these observers, so the page
        // is left without updates instead of crashing.
        runCatching {
            viewModel.data.observeSafe(viewLifecycleOwner) { data ->
                adapter()?.run {
                    // Sort field and direction are re-read on every emission, so the table's sort
                    // header follows the view model.
                    setSortField(viewModel.getSortKey())
                    setSortType(viewModel.getSortType())
                    binding.swipeRefreshLayout.setEnableLoadmore(data.hasMore)
                    updateData(data.dataList, data.updateIndex, data.count)
                    // Tabs are rebuilt only when updateIndex is null or at most 1, for example 0
                    // or 1. A later page, such as updateIndex 3, keeps the existing tab views.
                    if (data.updateIndex == null || data.updateIndex.orElse(0) <= 1) {
                        populateTabs()
                    }
                    if (data.dataList.size > 0) {
                        // The hint animation is played only once per stored key
                        val showKey = "had_show_guide${this@ETFScreenerFragment.javaClass.name}"
                        // The key includes the class name. The first emission with rows schedules
                        // the hint after 100 ms and stores true, so later emissions and later
                        // visits skip it.
                        if (!getBlockStoreNullValue(showKey, false, "appConfig")) {
                            postAction(100) {
                                playHintAnimation()
                            }
                            putStoreValue(showKey, true, "appConfig")
                        }
                    }
                    // The threshold is one, not zero, so an adapter with itemCount 1 also shows
                    // the empty view.
                    if (itemCount <= 1) {
                        showEmpty()
                    }
                }
            }
            // Visibility is recomputed on each learnCodes change: it is reset to GONE, then set to
            // VISIBLE only if a tab matches selectedTag and its descr is not blank.
            viewModel.learnCodes.observe(viewLifecycleOwner) {
                infoIconView?.visibility = View.GONE
                viewModel.tabs?.find { it.id == viewModel.selectedTag }?.run {
                    infoIconView?.visibility = if (!descr.isNullOrBlank()) View.VISIBLE else View.GONE
                }
            }
        }
    }

    /**
     * Returns the cached icon, or builds one and stores it in infoIconView. Its rules centre it
     * vertically just after the title text, which is why the title is set to wrap content with no
     * end margin.
     */
    private fun ensureInfoIcon() = if (infoIconView != null) {
        infoIconView!!
    } else {
        IconFontTextView(context).apply {
            text = getFormattedString(com.talvidor.core.R.string.icon_cyq_info)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 16.dpToFloat())
            setTextColor(com.talvidor.resource.R.attr.zx004.resolveColor())
            layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                addRule(RelativeLayout.CENTER_VERTICAL)
                addRule(RelativeLayout.END_OF, titleBinding.appActionBar.appTitleTv.id)
            }
            setPadding(6.dpToPx(), 0, 6.dpToPx(), 0)
            infoIconView = this
        }
    }

    override fun initViews() {
        super.initViews()
        // A click opens the education info for the selected tab, passing an empty string when
        // eduCode is null. Nothing happens if no tab matches or the context is gone.
        ensureInfoIcon().setOnClickNotDoubleListener {
            viewModel.tabs?.find {
                it.id == viewModel.selectedTag
            }?.run {
                context?.let {
                    (eduCode ?: "").bindEduInfo(it, viewModel.learnCodes.value, name, descr)
                }
            }
        }

        adapter()?.setSortChangeListener { spec, spectype ->
            viewModel.setSortOption(spec, spectype)
        }
        // Both listeners only call the view model. The results come back through data and
        // handleRequestState.
        binding.swipeRefreshLayout.setOnRefreshListener(OnRefreshListener { viewModel.refreshData() })
        binding.swipeRefreshLayout.setOnLoadmoreListener(OnLoadmoreListener { viewModel.loadMore() })
    }

    /**
     * For success, a first page closes the refresh, a later page with more data closes load-more
     * normally, and a last page marks no more data. A message state closes the refresh and also
     * marks no more data.
     */
    override fun handleRequestState(pageState: PageRequestState) {
        super.handleRequestState(pageState)
        if (pageState is PageRequestState.SuccessState) {
            when {
                pageState.isFirst -> {
                    binding.swipeRefreshLayout.finishRefresh()
                }
                pageState.hasMore -> {
                    binding.swipeRefreshLayout.finishLoadmore()
                }
                else -> {
                    binding.swipeRefreshLayout.finishLoadmoreWithNoMoreData()
                }
            }
        } else if (pageState is PageRequestState.MessageState) {
            binding.swipeRefreshLayout.finishRefresh()
            binding.swipeRefreshLayout.finishLoadmoreWithNoMoreData()
        }
    }

    override fun showContent() {
        super.showContent()
        binding.etfScreenerLoadingView.hideAll()
    }

    /**
     * Skipping the loader when rows exist keeps a refresh from covering data already on screen.
     * useFullScreen is not used here.
     */
    override fun showLoading(text: CharSequence?, useFullScreen: Boolean) {
        if (adapter()?.itemCount.orElse(0) <= 0) {
            binding.etfScreenerLoadingView.showLoadingText(text)
        }
    }

    override fun showEmpty(msg: CharSequence) {
        binding.etfScreenerLoadingView.showEmptyWithIcon(msg)
    }

    /**
     * Clears the row and adds one tab per view-model tab, checking the one whose id equals
     * selectedTag. A click reports the tab, selects it and refreshes, and the rebuild on the next
     * first page moves the checked state.
     */
    private fun populateTabs() {
        binding.tabFlexboxLayout.removeAllViews()
        viewModel.tabs?.forEach { fundTabBean ->
            createTabView().apply {
                val bean = MarketCommonTabBean()
                bean.id = fundTabBean.id
                bean.name = fundTabBean.name
                if (fundTabBean.id == viewModel.selectedTag) {
                    bean.checked = true
                }
                setData(bean)
                setOnClickNotDoubleListener {
                    TalvidorReportManager.reportPageWithExtra(getPageName(), "click", ReportParams.from("content_type", fundTabBean.id + "_tab"))
                    viewModel.selectedTag = fundTabBean.id
                    viewModel.refreshData()
                }
            }.run {
                binding.tabFlexboxLayout.addView(this)
            }
        }
    }

    private fun createTabView(): MarketCardTabView {
        return MarketCardTabView(context).apply {
            gravity = Gravity.CENTER
            layoutParams = FlexboxLayout.LayoutParams(
                FlexboxLayout.LayoutParams.WRAP_CONTENT,
                FlexboxLayout.LayoutParams.WRAP_CONTENT
            )
            setPadding(10.dpToPx(), 0.dpToPx(), 10.dpToPx(), 0.dpToPx())
        }
    }

    /**
     * The scroll helper uses this RecyclerView to decide isAtTop for the refresh toggling in
     * setupScrolling.
     */
    override fun getScrollableView(): View {
        return binding.talviDorTableView.recyclerView
    }

    override fun getPageName(): String = "ETF_landPage_etfsScreener_details"
    override val isLayoutEnabled: Boolean
        get() = true

    /**
     * Built on first access. If context is null then, lazy caches the null, and every later
     * adapter() call also returns null.
     */
    private val adapterLazy = lazy { context?.let { EtfScreenerAdapter(it) } }
    private val listenerLazy = lazy {
        object : EtfScreenerAdapter.OnTickerClickListener {
            override fun onTickerClick(ticker: TickerQuote?) {
                // The reported tab_name is the selected tab's eduCode, or null when no tab
                // matches.
                val tabCode = viewModel.tabs?.find {
                    it.id == viewModel.selectedTag
                }?.eduCode
                TalvidorReportManager.reportPageWithExtra(
                    "ETF_landPage_etfsScreener_details",
                    "click",
                    ReportParams.from("tab_name", tabCode)
                        .addKeyMap("content_type", "symbol_list")
                        .addKeyMap("content_value", ticker?.tickerId)
                )
            }
        }
    }

    private fun adapter() = adapterLazy.value

    private fun listener() = listenerLazy.value
}
