/*
 * Shows one pager page per stock screener, with a row of tab labels above the pager that switch
 * pages and open each screener's rule detail dialog. The screener list comes from live data on the
 * activity-scoped add view model. Each non-empty emission rebuilds the page fragments, the pager
 * adapter and the navigator. Tab titles, pages and rule details are all looked up by index into
 * stockList, so index i means the same screener everywhere. Clicking a tab also writes its
 * position into the activity-scoped WefolioV8ViewModel and notifies the page if it implements
 * SelectionListener.
 */
package com.talvidor.wefolio.add.screener

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.observeSafe
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.StockScreenerListBean
import com.talvidor.commonmodule.views.scollable.ScrollableViews
import com.talvidor.core.common.views.tablayout.CommonNavigator
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.PreferenceService
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.dynamicmodule.community.wefolio.adapter.WefolioPagerAdapter
import com.talvidor.dynamicmodule.community.wefolio.v2.viewmodel.WefolioV8ViewModel
import com.talvidor.dynamicmodule.databinding.FragmentWefolioAddScreenerBinding
import com.talvidor.dynamicmodule.databinding.ItemWefolioAddTickerByScreenerTabBinding
import com.talvidor.financechats.util.ActivityUtils
import com.talvidor.resource.R
import com.talvidor.wefolio.add.SelectionListener
import com.talvidor.wefolio.add.viewmodel.WeFolioAddFromScreenerViewModel
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

/**
 * Implements Scrollable by handing back the scrollable view of whichever page is currently shown.
 */
class WeFolioAddScreenerFragment : AppBaseFragment<FragmentWefolioAddScreenerBinding, WeFolioAddFromScreenerViewModel>(),ScrollableViews.Scrollable {
    private var pagerAdapter: WefolioPagerAdapter? = null
    /**
     * Kept for the fragment's lifetime, so later list emissions reuse it and only replace its
     * adapter.
     */
    private val navigator by lazy { CommonNavigator(context) }
    /**
     * Filled in stockList order, one page per screener id; three screeners give pages 0 to 2
     * matching tabs 0 to 2.
     */
    private val pageFragments = mutableListOf<Fragment>()
    var stockList: List<StockScreenerListBean>? = null
        private set

    val selectedTextColor = R.attr.cg006.resolveColor()
    val normalTextColor = R.attr.zx002.resolveColor()

    private var tabCount: Int = 0

    /**
     * Nullable because the activity may be missing on first access; lazy caches that first result,
     * including null.
     */
    private val wefolioV8ViewModel: WefolioV8ViewModel? by lazy {
        activity?.getViewModel(WefolioV8ViewModel::class.java)
    }

    /**
     * Taken from the activity, so this fragment shares the same view model instance with anything
     * else in that activity that asks for it.
     */
    override fun getCustomViewModel(): WeFolioAddFromScreenerViewModel? {
        return getAddViewModel()
    }

    fun getAddViewModel(): WeFolioAddFromScreenerViewModel? {
        return activity?.getViewModel(WeFolioAddFromScreenerViewModel::class.java)
    }

    override fun observePageState() {
        super.observePageState()
        val viewModel = getViewModel<WeFolioAddFromScreenerViewModel>()
        // If getScreenerList returns null, nothing is observed and no pages or tabs are ever
        // built.
        viewModel.getScreenerList()?.observeSafe(this) { list ->
            setStockList(list)
        }
    }

    private fun setStockList(list: List<StockScreenerListBean>?) {
        this.stockList = list
        // For a null or empty list, stockList is updated but the existing pages, adapter and
        // navigator stay as they were.
        if (stockList.isNullOrEmpty()) {
            return
        }
        pageFragments.clear()
        stockList?.forEach {
            pageFragments.add(
                WeFolioAddScreenerStockListFragmentLauncher.newInstance(it.id)
            )
        }
        setupPager()
    }

    private fun setupPager() {
        // The pager must be set up first, because setupNavigator takes its tab count from the new
        // pager adapter and does nothing without one.
        setupViewPager()
        setupNavigator()
    }

    private fun setupViewPager() {
        pagerAdapter =
            WefolioPagerAdapter(childFragmentManager).apply {
                setFragments(pageFragments)
            }

        binding.watchlistViewPager.apply {
            adapter = pagerAdapter
        }
    }

    private fun setupNavigator() {
        val adapter = pagerAdapter ?: return
        navigator.apply {
            leftPadding = 12.dpToPx()
            rightPadding = 12.dpToPx()
        }

        // The tab count comes from the pager adapter, so tabs and pages always agree in number.
        val navigatorAdapter: CommonNavigatorAdapter = createNavigatorAdapter(adapter.count)
        navigator.adapter = navigatorAdapter

        // The indicator is bound to the pager only on the first setup. Later rebuilds only swap
        // the navigator's adapter.
        if (binding.watchlistIndicator.navigator !== navigator) {
            binding.watchlistIndicator.navigator = navigator
            val pager = binding.watchlistViewPager
            ViewPagerHelper.bind(binding.watchlistIndicator, pager)
        }

    }

    /**
     * The click is reported first. The dialog opens only if stockList has an item at index, so a
     * null list or an out-of-range index shows nothing.
     */
    private fun showRuleDetail(index: Int) {
        TalvidorReportManager.reportPageWithExtra(
            "Create_wefolio_step2_screener",
            "click",
            ReportParams.from("content_type","detail_icon")
        )
        val item = stockList?.getOrNull(index)
        item?.also {
            // The screener's name and the conditions the view model derives from it are passed to
            // the dialog launcher.
            ScreenerRulesDetailDialogLauncher.newInstance(
                it.name,
                getViewModel<WeFolioAddFromScreenerViewModel>().getConditions(it)
            ).showByClassName(childFragmentManager)
        }
    }

    private fun createNavigatorAdapter(count: Int): CommonNavigatorAdapter {
        tabCount = count
        return TabNavigatorAdapter(count, this)
    }

    /**
     * The count is fixed when the adapter is created, which is why each rebuild makes a new one.
     * The fragment reference supplies titles, colors and click handling.
     */
    private class TabNavigatorAdapter(private val count: Int, private val fragment: WeFolioAddScreenerFragment) :
        CommonNavigatorAdapter() {
        override fun getCount(): Int {
            return count
        }

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            val pagerTitleView = CommonPagerTitleView(context)
            val binding = ItemWefolioAddTickerByScreenerTabBinding.inflate(
                LayoutInflater.from(pagerTitleView.context), pagerTitleView, true
            )
            val root = binding.root
            // Every tab except the first gets an 8dp left gap, but only when the inflated root's
            // layout params support margins.
            if (index > 0) {
                root.layoutParams.let {
                    if (it is ViewGroup.MarginLayoutParams) {
                        it.leftMargin = 8.dpToPx()
                    }
                }
            }

            // Each tab starts as an 8dp rounded rectangle tinted with cg006 at 0.08 alpha. The
            // selection callbacks later recolor this same drawable, but only when it is a
            // GradientDrawable.
            root.background = ActivityUtils.ChartBackgroundBuilder().apply {
                this.shape = GradientDrawable.RECTANGLE
                this.cornerRadius = DensityUtils.dpToPxFloat(context,8f).toFloat()
                this.colors = intArrayOf(ThemeUtils.resolveThemeColorAlphaRatio(context, R.attr.cg006, 0.08f))
            }.build()

            val tvTitle = binding.tvTitle
            // A tab past the end of stockList gets an empty title.
            tvTitle.text = fragment.stockList?.getOrNull(index)?.name ?: ""
            val unselectedTextColor: Int = fragment.normalTextColor
            pagerTitleView.setOnPagerTitleChangeListener(object : CommonPagerTitleView.OnPagerTitleChangeListener {
                override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
                }

                override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
                }

                override fun onSelected(index: Int, totalCount: Int) {
                    tvTitle.setTextColor(fragment.selectedTextColor)
                    val backgroundDrawable = root.background
                    if (backgroundDrawable is GradientDrawable) {
                        val preferenceService = ServiceRegistry.getInstance().getService(
                            PreferenceService::class.java
                        )
                        // A preference count of 2 raises the selected tint's alpha to 0.16; any
                        // other count keeps 0.08.
                        if (preferenceService!!.count == 2) {
                            backgroundDrawable.setColor(ThemeUtils.resolveThemeColorAlphaRatio(context, R.attr.cg006, 0.16f))
                        } else {
                            backgroundDrawable.setColor(ThemeUtils.resolveThemeColorAlphaRatio(context, R.attr.cg006, 0.08f))
                        }
                    }
                }

                // Deselected tabs take the zx007 theme color, not the 0.08 cg006 tint they were
                // created with.
                override fun onDeselected(index: Int, totalCount: Int) {
                    tvTitle.setTextColor(unselectedTextColor)
                    val backgroundDrawable = root.background
                    if (backgroundDrawable is GradientDrawable) {
                        backgroundDrawable.setColor(ThemeUtils.resolveThemeColor(context, R.attr.zx007))
                    }
                }
            })

            // Tab clicks go through selectTab rather than the pager directly, so the view model
            // and the page are also updated.
            pagerTitleView.setOnClickListener { fragment.selectTab(index) }

            // The detail area has its own click handler, so tapping it opens the rule dialog for
            // this tab's screener.
            binding.detailLayout.setOnClickNotDoubleListener {
                fragment.showRuleDetail(index)
            }
            return pagerTitleView
        }

        /**
         * No underline indicator is drawn; selection shows only through title colors and
         * backgrounds.
         */
        override fun getIndicator(context: Context): IPagerIndicator? {
            return null
        }
    }

    /**
     * Only tab clicks reach this method. Swiping pages through ViewPagerHelper changes the pager
     * without updating the view model or notifying the page.
     */
    private fun selectTab(position: Int) {
        binding.watchlistViewPager.setCurrentItem(position)
        wefolioV8ViewModel?.also {
            it.pendingCount = position
            // postValue delivers to observers later on the main thread, after pendingCount is
            // already set.
            it.maxNumLiveData?.postValue(position)
        }

        (pageFragments.getOrNull(position) as? SelectionListener)?.onSelectionChanged(true,position)
    }

    override fun getScrollableView(): View? {
        // Returns null before any pages exist, or when the current page is not Scrollable.
        val currentFragment = pageFragments.getOrNull(binding.watchlistViewPager.currentItem)
        if (currentFragment is ScrollableViews.Scrollable) {
            return (currentFragment as ScrollableViews.Scrollable).getScrollableView()
        }
        return null
    }
}
