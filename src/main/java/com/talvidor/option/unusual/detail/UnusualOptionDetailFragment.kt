/*
 * Shows the unusual-options detail screen: a header with price, volume and market-cap filters, a
 * subscription tip, and a tab strip driving a ViewPager2 of list pages inside a pull-to-refresh
 * scrollable layout. onViewCreated asks the detail view model for data, then creates the list view
 * model, registers the detail view model as its listener and stores it as listModel. The first
 * successful list load builds the tabs once and reveals the content. Each filter opens a
 * stock-filter dialog whose callback writes a new range into the detail view model and reloads
 * every list page. The swipe layout's refresh and load-more state follows the detail view model's
 * page request state.
 */
package com.talvidor.option.unusual.detail

import android.os.Bundle
import android.text.Spannable
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.observeSafe
import androidx.lifecycle.observeSafeOrNull
import androidx.viewpager2.widget.ViewPager2
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.views.indicator.TabIndicatorAdapter
import com.talvidor.commonmodule.views.indicator.ViewPager2Source
import com.talvidor.commonmodule.views.indicator.bindViewPager2
import com.talvidor.commonmodule.views.scollable.ScrollableHelper
import com.talvidor.commonmodule.webview.url.HelpFaqUrl
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.fragment.AppBaseVisibleFragment
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.model.PageRequestState
import com.talvidor.core.framework.text.span.DrawableSuffixSpan
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.ui.span.toSpannable
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.marketmodule.databinding.FragmentUnusualOptionDetailBinding
import com.talvidor.networkapi.logging.Logger
import com.talvidor.option.unusual.detail.filter.UnusualOptionFilterListener
import com.talvidor.option.unusual.detail.filter.UnusualOptionStockFilterFragment
import com.talvidor.option.unusual.detail.filter.UnusualOptionStockFilterFragmentLauncher
import java.math.BigDecimal
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class UnusualOptionDetailFragment :
    AppBaseVisibleFragment<FragmentUnusualOptionDetailBinding, FragmentUnusualOptionDetailViewModel>() {
    companion object

    /**
     * Set from outside before the view is created. It feeds the page name, the view model key
     * values, the filter dialogs, each tab's list page and the list page size.
     */
    var market: String? = null
    var title: String? = null
    var initialTab: String? = null

    /**
     * Cached scroll target for the scrollable layout. It is cleared on each page change so the
     * provider looks it up again from the newly selected page.
     */
    private var scrollableView: View? = null
    var tickerId: String = ""
    var underlyingId: String = ""
    /**
     * Holds one list page per tab, in tab order. The pager adapter, the scroll provider, the
     * refresh listeners and isCurrentFragment all index into this same list by ViewPager2
     * position, so it must stay aligned with the tabs.
     */
    private val fragments = ArrayList<Fragment>()

    /**
     * Lazily built around the shared fragments list, so pages added later by setupTabs appear once
     * notifyDataSetChanged is called.
     */
    private val adapter by lazy {
        UnusualOptionPagerAdapter(this, fragments)
    }

    private val tabClickListener by lazy {
        object : TabIndicatorAdapter.OnTabClickListener {
            override fun onItemClick(view: View, position: Int) {
                // A position outside the tabs list throws rather than returning null. Only a
                // missing listModel or missing tabs returns early.
                val tempData = viewModel.listModel?.tabs?.get(position) ?: return
                // The content type is the second dot-separated part of the tab id. For example,
                // "unusual.call" reports "call_tab", and an id with no dot reports "_tab".
                val contentType = tempData.id.split(".").getOrNull(1) ?: ""
                TalvidorReportManager.reportPageWithExtra(
                    getPageName(),
                    "click",
                    ReportParams.from("content_type", "${contentType}_tab")
                )
            }
        }
    }

    override fun observePageState() {
        super.observePageState()
        // Observer registration is wrapped so a failure here is swallowed. The stack trace is
        // printed only on an emulator.
        runCatching {
            viewModel.isFavorite.observeSafe(viewLifecycleOwner) {
                titleBinding.appActionBar.appMenuIcon.apply {
                    visibility = View.VISIBLE
                    // Swaps both the glyph and the colour of the menu icon, so the favourite state
                    // is visible at a glance.
                    if (it) {
                        setText(com.talvidor.core.R.string.icon_zixuan2_24)
                        setTextColor(com.talvidor.resource.R.attr.fz009.resolveColor())
                    } else {
                        setText(com.talvidor.core.R.string.icon_zixuan_24)
                        setTextColor(com.talvidor.resource.R.attr.zx001.resolveColor())
                    }
                }
            }

            viewModel.priceText.observeSafeOrNull(viewLifecycleOwner) {
                binding.tvFilterPriceValue.text = it
            }

            viewModel.volumeText.observeSafeOrNull(viewLifecycleOwner) {
                binding.tvFilterVolumeValue.text = it
            }

            viewModel.marketCapText.observeSafeOrNull(viewLifecycleOwner) {
                binding.tvFilterMarketCapValue.text = it
            }

            viewModel.pageRequestState.observeSafeOrNull(viewLifecycleOwner) {
                // Only success states drive the swipe layout. A first page ends the refresh; later
                // pages end load-more, either normally or with the no-more-data flag when hasMore
                // is false.
                if (it is PageRequestState.SuccessState) {
                    if (it.isFirst) {
                        binding.swipeRefreshLayout.finishRefresh()
                    } else if (it.hasMore) {
                        binding.swipeRefreshLayout.finishLoadmore()
                    } else {
                        binding.swipeRefreshLayout.finishLoadmoreWithNoMoreData()
                    }
                    Logger.log("xyz_UnusualOptionDetailFragment", "it.hasMore==>${it.hasMore}")
                    // The no-more-data flag is cleared again whenever more pages exist, and
                    // load-more is enabled only in that case.
                    if (it.hasMore) binding.swipeRefreshLayout.resetNoMoreData()
                    binding.swipeRefreshLayout.setEnableLoadmore(it.hasMore)
                }
            }
        }.onFailure {
            if (BaseApplication.instance.isEmulator()) it.printStackTrace()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showLoadingDefault()
        titleBinding.appActionBar.appMenuIcon2.apply {
            visibility = View.VISIBLE
            setText(com.talvidor.core.R.string.icon_bangzhu_24.getFormattedString())
            setTextColor(com.talvidor.resource.R.attr.zx001.resolveColor())
            setOnClickNotDoubleListener {
                JumpRouter.jump(
                    it,
                    this@UnusualOptionDetailFragment.context,
                    ActionCollection.webViewUrl(HelpFaqUrl.FAQ_UNUSUAL_OPTION_LIST.toUrl(), "", false)
                )
            }
        }
        // A null or blank title becomes null, which leaves the title view empty.
        titleBinding.appActionBar.appTitleTv.text = title.takeIf { it.isNullOrBlank().not() }

        val tipsBuilder = com.talvidor.marketmodule.R.string.Unusual_Options_Activity_1006.getFormattedString().toSpannable().toSpannable()
        val tryWord = com.talvidor.marketmodule.R.string.Unusual_Options_Activity_1027.getFormattedString()
        // Highlight the clickable part of the subscription tip
        val startIndex = tipsBuilder.toString().indexOf(tryWord.toString(), ignoreCase = true)
        if (startIndex > -1) {
            listOf(DrawableSuffixSpan(com.talvidor.resource.R.attr.cg006.resolveColor())).forEach {
                tipsBuilder.setSpan(it, startIndex, startIndex + tryWord.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        }
        binding.tvSubscribeTips.text = tipsBuilder

        // Load-more stays off until a success state reports hasMore.
        binding.swipeRefreshLayout.setEnableLoadmore(false)

        // The detail request is started before the list view model is wired up.
        viewModel.requestData()
        initListModel()
    }

    /**
     * Creates the list view model and links it both ways with the detail view model before the
     * first load. Tab clicks, setupTabs and updateTipVisibility read the list model through
     * viewModel.listModel.
     */
    private fun initListModel() {
        val model = getViewModel(UnusualOptionListViewModel::class.java)
        // The page size is parsed from market and falls back to 6 when market is null or not an
        // integer. For example, "10" gives 10 and "US" gives 6.
        model.pageSize = market?.toIntOrNull().orElse(6)
        model.filter = initialTab ?: ""
        model.setListener(viewModel)
        viewModel.listModel = model
        model.refreshData()
        runCatching {
            // Fires on every successful list load. setupTabs guards itself against rebuilding,
            // while showContent and the tip update run only for a first page.
            model.pageRequestState.observeSafeOrNull(viewLifecycleOwner) {
                if (it is PageRequestState.SuccessState) {
                    setupTabs()
                    if (it.isFirst) {
                        showContent()
                        updateTipVisibility()
                    }
                }
            }
        }.onFailure {
            if (BaseApplication.instance.isEmulator()) it.printStackTrace()
        }
    }

    private fun setupTabs() {
        // Tabs are built only once. Later success states return here, so a change in tab count
        // after the first build is not reflected.
        if (fragments.isNotEmpty()) return

        viewModel.listModel?.tabs?.forEach { item ->
            val fragment = UnusualOptionListFragmentLauncher.newInstance(market, item.id)
            fragment.filter = viewModel
            fragments.add(fragment)
        }

        // A missing tabs list gives an empty title list, and any position without a title shows an
        // empty label.
        val titleArray = viewModel.listModel?.tabs?.map { it.name }.orElse(ArrayList<String>())
        val indicatorAdapter = TabIndicatorAdapter(
            ViewPager2Source(binding.viewPager2) { position -> titleArray.getOrNull(position) ?: "" }
        )
        indicatorAdapter.startMargin = 12.dpToPx()
        indicatorAdapter.endMargin = 16.dpToPx()
        indicatorAdapter.clickListener = tabClickListener
        val navigator = CommonNavigator(activity)
        navigator.setAdapter(indicatorAdapter)
        binding.unusualOptionIndicator.navigator = navigator

        binding.viewPager2.apply {
            // Swiping between pages is disabled, so pages change only through the indicator.
            isUserInputEnabled = false
            adapter = this@UnusualOptionDetailFragment.adapter
            // Keeps up to three pages on each side alive, so switching tabs does not recreate
            // their lists.
            offscreenPageLimit = 3
        }
        // Binding the indicator to the pager happens after the adapter is set, so both start from
        // the same page count.
        bindViewPager2(binding.unusualOptionIndicator, binding.viewPager2)
        binding.scrollableLayout.setEnableOneDirectionTouch(true)
        binding.unusualOptionIndicator.navigator.notifyDataSetChanged()
        adapter.notifyDataSetChanged()
    }

    private fun updateTipVisibility() {
        // Nothing changes while the list response is null. Otherwise the subscription tip is
        // hidden when the response reports OPRA permission.
        viewModel.listModel?.response?.let {
            binding.tvSubscribeTips.isVisible = !it.hasOpraPermission
        }
    }

    override val isLayoutEnabled get() = true
    override fun isTitleBarVisible() = true

    override fun getPageName(): String {
        // Interpolates nullable values directly. For example, a null market and empty tickerId
        // give "Market.null.detail.".
        return "Market.$market.detail.$tickerId"
    }

    override fun initViews() {
        super.initViews()
        appActionBar.appMenuIcon.setOnClickNotDoubleListener {
            viewModel.toggleFavorite()
        }

        binding.tvSubscribeTips.setOnClickNotDoubleListener {
            getService(ISubscriptionService::class.java)?.showProductDetails(context, "opra-derivative")
        }

        // Null or blank market becomes "", which is passed as the region id to every filter
        // dialog.
        val tempRegionId = market.takeIf { it.isNullOrBlank().not() }.orElse("")

        arrayOf<View>(binding.filterPriceLayout, binding.tvFilterPriceValue).forEach { view ->
            view.setOnClickNotDoubleListener {
                TalvidorReportManager.reportPageWithExtra(
                    getPageName(),
                    "click",
                    ReportParams.from("content_type", "fliter_list").addKeyMap("content_value", "Underlying_Stock_Price")
                )
                // The dialog is shown only while the fragment is attached to an activity. The
                // current range bounds are passed with toPlainString so they never use exponent
                // form; for example, 1E+3 becomes "1000".
                activity?.supportFragmentManager?.let { fm ->
                    UnusualOptionStockFilterFragmentLauncher.newInstance(
                        tickerId,
                        tempRegionId,
                        "close",
                        viewModel.priceRange.first.toPlainString(),
                        viewModel.priceRange.second.toPlainString(),
                        com.talvidor.marketmodule.R.string.Unusual_Options_Activity_1010.getFormattedString(),
                        "1"
                    ).apply {
                        filterCallback = object : UnusualOptionFilterListener {
                            override fun onFilterChanged(stockType: String, value: String, maxValue: String) {
                                // A blank minimum becomes ZERO. The new pair replaces the price
                                // range, and refreshData reloads the pages with it.
                                val min = if (value.isNullOrBlank()) BigDecimal.ZERO else NumberUtils.parseBigDecimal(value)
                                val max = if (value.isNullOrBlank()) BigDecimal.ZERO else NumberUtils.parseBigDecimal(maxValue)
                                this@UnusualOptionDetailFragment.viewModel.priceRange = Pair(min, max)
                                this@UnusualOptionDetailFragment.refreshData()
                            }
                        }
                    }.show(fm, UnusualOptionStockFilterFragment::class.java.simpleName)
                }
            }
        }

        arrayOf<View>(binding.filterVolumeLayout, binding.tvFilterVolumeValue).forEach { view ->
            view.setOnClickNotDoubleListener {
                TalvidorReportManager.reportPageWithExtra(
                    getPageName(),
                    "click",
                    ReportParams.from("content_type", "filter_list").addKeyMap("content_value", "Underlying_Stock_Volume")
                )
                activity?.supportFragmentManager?.let { fm ->
                    val minValue = viewModel.volumeRange.first.toPlainString()
                    val maxValue = viewModel.volumeRange.second.toPlainString()
                    val filterTitle = com.talvidor.marketmodule.R.string.Unusual_Options_Activity_1011.getFormattedString()
                    // Pick the unit matching the current display mode
                    val unit = FragmentUnusualOptionDetailViewModel.volumeUnit
                    // Resolves the unit string given to the volume dialog. It uses the alternate
                    // constant of the matched pair when DeviceUtils.useAlternateUnit() is true,
                    // and ZERO when no constant matches.
                    val defaultUnit = when (unit.toLong()) {
                        FragmentUnusualOptionDetailViewModel.marketCapUnit.toLong(),
                        FragmentUnusualOptionDetailViewModel.marketCapUnitAlternate.toLong() ->
                            if (DeviceUtils.useAlternateUnit()) FragmentUnusualOptionDetailViewModel.marketCapUnitAlternate else FragmentUnusualOptionDetailViewModel.marketCapUnit
                        FragmentUnusualOptionDetailViewModel.volumeUnit.toLong(),
                        FragmentUnusualOptionDetailViewModel.volumeUnitAlternate.toLong() ->
                            if (DeviceUtils.useAlternateUnit()) FragmentUnusualOptionDetailViewModel.volumeUnitAlternate else FragmentUnusualOptionDetailViewModel.volumeUnit
                        else -> BigDecimal.ZERO
                    }
                    UnusualOptionStockFilterFragmentLauncher.newInstance(
                        tickerId,
                        tempRegionId,
                        "volume",
                        minValue,
                        maxValue,
                        filterTitle,
                        defaultUnit.toPlainString()
                    ).apply {
                        filterCallback = object : UnusualOptionFilterListener {
                            override fun onFilterChanged(stockType: String, value: String, maxValue: String) {
                                val min = if (value.isNullOrBlank()) BigDecimal.ZERO else NumberUtils.parseBigDecimal(value)
                                val max = if (value.isNullOrBlank()) BigDecimal.ZERO else NumberUtils.parseBigDecimal(maxValue)
                                // Stores the new volume range before refreshData, so the filters
                                // rebuilt there see it.
                                this@UnusualOptionDetailFragment.viewModel.volumeRange = Pair(min, max)
                                this@UnusualOptionDetailFragment.refreshData()
                            }
                        }
                    }.show(fm, UnusualOptionStockFilterFragment::class.java.simpleName)
                }
            }
        }

        arrayOf<View>(binding.filterMarketCapLayout, binding.tvFilterMarketCapValue).forEach { view ->
            view.setOnClickNotDoubleListener {
                TalvidorReportManager.reportPageWithExtra(
                    getPageName(),
                    "click",
                    ReportParams.from("content_type", "fliter_list").addKeyMap("content_value", "Underlying_Stock_Market_Cap")
                )
                activity?.supportFragmentManager?.let { fm ->
                    val minValue = viewModel.marketCapRange.first.toPlainString()
                    val maxValue = viewModel.marketCapRange.second.toPlainString()
                    val filterTitle = com.talvidor.marketmodule.R.string.Unusual_Options_Activity_1012.getFormattedString()
                    // Pick the unit matching the current display mode
                    val unit = FragmentUnusualOptionDetailViewModel.marketCapUnit
                    // Same unit resolution as for volume, starting from the market-cap constant.
                    val defaultUnit = when (unit.toLong()) {
                        FragmentUnusualOptionDetailViewModel.marketCapUnit.toLong(),
                        FragmentUnusualOptionDetailViewModel.marketCapUnitAlternate.toLong() ->
                            if (DeviceUtils.useAlternateUnit()) FragmentUnusualOptionDetailViewModel.marketCapUnitAlternate else FragmentUnusualOptionDetailViewModel.marketCapUnit
                        FragmentUnusualOptionDetailViewModel.volumeUnit.toLong(),
                        FragmentUnusualOptionDetailViewModel.volumeUnitAlternate.toLong() ->
                            if (DeviceUtils.useAlternateUnit()) FragmentUnusualOptionDetailViewModel.volumeUnitAlternate else FragmentUnusualOptionDetailViewModel.volumeUnit
                        else -> BigDecimal.ZERO
                    }
                    UnusualOptionStockFilterFragmentLauncher.newInstance(
                        tickerId,
                        tempRegionId,
                        "marketValue",
                        minValue,
                        maxValue,
                        filterTitle,
                        defaultUnit.toPlainString()
                    ).apply {
                        filterCallback = object : UnusualOptionFilterListener {
                            override fun onFilterChanged(stockType: String, value: String, maxValue: String) {
                                val min = if (value.isNullOrBlank()) BigDecimal.ZERO else NumberUtils.parseBigDecimal(value)
                                val max = if (value.isNullOrBlank()) BigDecimal.ZERO else NumberUtils.parseBigDecimal(maxValue)
                                // Stores the new market-cap range before refreshData, so the
                                // filters rebuilt there see it.
                                this@UnusualOptionDetailFragment.viewModel.marketCapRange = Pair(min, max)
                                this@UnusualOptionDetailFragment.refreshData()
                            }
                        }
                    }.show(fm, UnusualOptionStockFilterFragment::class.java.simpleName)
                }
            }
        }

        // Dropping the cached view forces the scroll provider to take the scroll target from the
        // newly selected page.
        binding.viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                scrollableView = null
            }
        })

        // Pull-to-refresh is only enabled while the header is scrolled to the top
        binding.scrollableLayout.setOnScrollListener { currentY, _ ->
            if (currentY == 0 && binding.scrollableLayout.helper.isTop && !binding.swipeRefreshLayout.isEnableRefresh()) {
                binding.swipeRefreshLayout.setEnableRefresh(true)
            } else if (binding.swipeRefreshLayout.isEnableRefresh() && (currentY != 0 || !binding.scrollableLayout.helper.isTop)) {
                binding.swipeRefreshLayout.setEnableRefresh(false)
            }
        }
        // Returns null while the current page is missing or not ScrollableHelper.Scrollable. In
        // that case the lookup is repeated on the next call.
        binding.scrollableLayout.helper.setScrollableViewProvider {
            if (scrollableView == null) {
                val currentFragment = fragments.getOrNull(binding.viewPager2.currentItem)
                if (currentFragment is ScrollableHelper.Scrollable) {
                    scrollableView = currentFragment.getScrollableView()
                }
            }
            scrollableView
        }
        // Pull-to-refresh reloads only the visible page. A page that is not an
        // UnusualOptionListFragment is ignored.
        binding.swipeRefreshLayout.setOnRefreshListener(OnRefreshListener {
            (fragments.getOrNull(binding.viewPager2.currentItem) as? UnusualOptionListFragment)?.requestData()
        })
        binding.swipeRefreshLayout.setOnLoadmoreListener(OnLoadmoreListener {
            (fragments.getOrNull(binding.viewPager2.currentItem) as? UnusualOptionListFragment)?.cancelRequest()
        })
    }

    /**
     * Rebuilds the filters, then calls the three reset methods, then refreshes every list page,
     * not just the visible one. This is done so that all tabs use the same ranges.
     */
    private fun refreshData() {
        viewModel.refreshFilters()
        viewModel.resetPriceRange()
        viewModel.resetVolumeRange()
        viewModel.resetMarketCapRange()
        fragments.forEach {
            (it as? UnusualOptionListFragment)?.refresh()
        }
    }

    /**
     * The empty-string key and the factory tie the view model to this fragment's arguments. A null
     * market is passed as "".
     */
    override fun getCustomViewModel(): FragmentUnusualOptionDetailViewModel =
        getViewModel(FragmentUnusualOptionDetailViewModel::class.java, "") {
            FragmentUnusualOptionDetailViewModel(market.orElse(""), tickerId, underlyingId)
        }

    fun isCurrentFragment(fragment: UnusualOptionListFragment): Boolean {
        // Compares by equality with the page at the current position. An out-of-range position
        // yields null, so the result is false.
        return fragments.getOrNull(binding.viewPager2.currentItem) == fragment
    }
}
