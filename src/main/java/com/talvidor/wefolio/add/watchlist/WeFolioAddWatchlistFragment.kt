/*
 * Loads the user's portfolios through a ticker view model shared with the host activity and shows
 * one child page per portfolio in a view pager, with a strip of tab titles above it. When the
 * observed list arrives, updatePortfolios either shows the empty state or rebuilds pageFragments,
 * then setupViewPager installs a new adapter and setupIndicator gives the navigator a fresh
 * TabAdapter. Tapping a tab calls selectPage, which moves the pager, writes the index into
 * WefolioV8ViewModel and notifies that page if it implements SelectionListener. Tab titles are
 * read from portfolios by index, so that list and pageFragments must stay in the same order.
 */
package com.talvidor.wefolio.add.watchlist

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.talvidor.core.common.views.tablayout.CommonNavigator
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.PreferenceService
import com.talvidor.core.framework.service.services.json.convert.PortfolioInfo
import com.talvidor.core.framework.model.EmptyViewModel
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.dynamicmodule.community.wefolio.adapter.WefolioPagerAdapter
import com.talvidor.dynamicmodule.community.wefolio.v2.fragment.WeFolioAddTickerPortfolioFragmentLauncher
import com.talvidor.dynamicmodule.community.wefolio.v2.viewmodel.WeFolioAddTickerViewModel
import com.talvidor.dynamicmodule.community.wefolio.v2.viewmodel.WefolioV8ViewModel
import com.talvidor.dynamicmodule.databinding.FragmentWefolioAddWatchlistBinding
import com.talvidor.financechats.util.ActivityUtils
import com.talvidor.wefolio.add.SelectionListener
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class WeFolioAddWatchlistFragment : AppBaseFragment<FragmentWefolioAddWatchlistBinding, EmptyViewModel>() {
    private var pageCount = 0
    /**
     * Created on first use and reused across refreshes, which lets setupIndicator attach and bind
     * it only once.
     */
    private val navigator: CommonNavigator by lazy {
        CommonNavigator(context)
    }
    private var pagerAdapter: WefolioPagerAdapter? = null
    private val pageFragments: MutableList<Fragment> = mutableListOf()
    /**
     * Set only in updatePortfolios; TabAdapter reads tab titles from it by page index.
     */
    var portfolios: List<PortfolioInfo>? = null
        private set

    /**
     * Scoped to the host activity, so other fragments of that activity see the same instance; if
     * the fragment has no activity at first access, the lazy value stays null for good.
     */
    private val tickerViewModel: WeFolioAddTickerViewModel? by lazy {
        activity?.getViewModel(WeFolioAddTickerViewModel::class.java)
    }

    private val wefolioViewModel: WefolioV8ViewModel? by lazy {
        activity?.getViewModel(WefolioV8ViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observation starts here because it is tied to viewLifecycleOwner, which exists only once
        // the view has been created.
        observeData()
    }

    private fun observeData() {
        // Loading is triggered before the observer is registered; a LiveData observer still
        // receives the latest value once it becomes active.
        tickerViewModel?.loadTickers()
        // Any exception while registering the observer is swallowed, and its stack trace is
        // printed only on an emulator.
        runCatching {
            tickerViewModel?.tickerLiveData?.observe(viewLifecycleOwner) { list: List<PortfolioInfo>? ->
                updatePortfolios(list)
            }
        }.onFailure {
            if (BaseApplication.instance.isEmulator) it.printStackTrace()
        }
    }

    private fun updatePortfolios(list: List<PortfolioInfo>?) {
        this.portfolios = list
        // Null and empty lists both show the empty state, and the existing pages and adapter are
        // left as they were.
        if (list.isNullOrEmpty()) {
            showEmpty()
        } else {
            // Cleared before refilling so a new emission replaces the pages instead of appending:
            // three portfolios followed by two leaves two pages.
            pageFragments.clear()
            list.forEach { portfolio ->
                val fragment = WeFolioAddTickerPortfolioFragmentLauncher.newInstance(portfolio)
                pageFragments.add(fragment)
            }
            showContent()
            refreshViews()
        }
    }

    private fun refreshViews() {
        setupViewPager()
        setupIndicator()
    }

    override fun showEmpty(msg: CharSequence) {
        super.showEmpty(msg)
        binding.addWatchlistLoadingLayout.showEmpty()
    }

    override fun showContent() {
        super.showContent()
        binding.addWatchlistLoadingLayout.hideAll()
    }

    override fun showLoading(sequence: CharSequence?, hide: Boolean) {
        super.showLoading(sequence, hide)
        binding.addWatchlistLoadingLayout.showLoading()
    }

    private fun setupViewPager() {
        // A new adapter is built on every refresh over the same pageFragments list object.
        pagerAdapter = WefolioPagerAdapter(childFragmentManager)
        pagerAdapter?.setFragments(pageFragments)
        binding.watchlistViewPager.adapter = pagerAdapter
    }

    private fun setupIndicator() {
        // Returns without building tabs when the fragment is detached or no adapter has been set
        // yet.
        val context = this.context ?: return
        val adapter = this.pagerAdapter ?: return
        navigator.leftPadding = dpToPx(12)
        navigator.rightPadding = dpToPx(12)
        // The title adapter is rebuilt with the pager's current page count, so the tab count
        // follows the latest list.
        navigator.adapter = createTitleAdapter(context, adapter.count)
        // The identity check keeps ViewPagerHelper.bind from running again on later refreshes,
        // when the same navigator is already attached.
        if (binding.watchlistIndicator.navigator !== navigator) {
            binding.watchlistIndicator.navigator = navigator
            ViewPagerHelper.bind(binding.watchlistIndicator, binding.watchlistViewPager)
        }
    }

    private fun createTitleAdapter(context: Context, count: Int): CommonNavigatorAdapter {
        pageCount = count
        return TabAdapter(count, this)
    }

    private fun selectPage(index: Int) {
        binding.watchlistViewPager.currentItem = index
        // The selected index goes both into pendingCount and, through postValue, to maxNumLiveData
        // observers, which receive it later on the main thread.
        wefolioViewModel?.pendingCount = index
        wefolioViewModel?.maxNumLiveData?.postValue(index)
        (pageFragments.getOrNull(index) as? SelectionListener)?.onSelectionChanged(
            isSelected = true,
            position = index
        )
    }

    /**
     * Both colors are resolved once, when the fragment object is constructed, and are read by
     * TabTitleListener on every selection change.
     */
    val selectedColor: Int = com.talvidor.resource.R.attr.cg006.resolveColor()
    val unselectedColor: Int = com.talvidor.resource.R.attr.zx002.resolveColor()

    /**
     * The tab count is fixed when the adapter is created; the fragment reference supplies titles,
     * colors and page selection.
     */
    class TabAdapter(private val count: Int, private val fragment: WeFolioAddWatchlistFragment):
        CommonNavigatorAdapter() {
        override fun getCount(): Int = this.count

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            val titleView = CommonPagerTitleView(context)
            val tabView = LayoutInflater.from(context).inflate(
                com.talvidor.dynamicmodule.R.layout.item_wefolio_add_ticker_portfolio_tab,
                null
            )
            val titleBgView = tabView.findViewById<View>(com.talvidor.dynamicmodule.R.id.tab_title_bg_layout)
            // Only tabs after the first get an 8dp left margin, which spaces the tabs apart
            // without indenting the first one.
            if (index > 0) {
                val layoutParams = titleBgView.layoutParams
                if (layoutParams is ViewGroup.MarginLayoutParams) {
                    layoutParams.leftMargin = dpToPx(8)
                }
            }
            // Each tab gets its own rounded rectangle tinted with cg006 at a 0.08 alpha ratio;
            // TabTitleListener later recolors this drawable in place.
            titleBgView.background = ActivityUtils.ChartBackgroundBuilder()
                .apply {
                    setShape(GradientDrawable.RECTANGLE)
                    setCornerRadius(DensityUtils.dpToPxFloat(context, 8f).toFloat())
                    setColors(intArrayOf(ThemeUtils.resolveThemeColorAlphaRatio(context, com.talvidor.resource.R.attr.cg006, 0.08f)))
                }.build()

            val titleText = tabView.findViewById<View>(com.talvidor.dynamicmodule.R.id.title_text) as TalvidorTextView
            // Falls back to an empty title when there is no portfolio at this index or its title
            // is null.
            val titleStr = fragment.portfolios?.getOrNull(index)?.title ?: ""
            titleText.text = titleStr
            // On isCnLegacy builds, the text size is overridden in pixels from the td05 dimension.
            if (BaseApplication.instance.isCnLegacy) {
                titleText.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    context.resources.getDimension(com.talvidor.resource.R.dimen.td05)
                )
            }
            titleView.setContentView(tabView)
            titleView.onPagerTitleChangeListener = TabTitleListener(
                titleText,
                fragment,
                titleBgView,
                context
            )
            titleView.setOnClickListener {
                fragment.selectPage(index)
            }
            return titleView
        }

        // No sliding indicator is drawn; the selected tab is shown only through its text color,
        // weight and background.
        override fun getIndicator(context: Context): IPagerIndicator? = null

        class TabTitleListener(
            private val titleText: TalvidorTextView,
            private val fragment: WeFolioAddWatchlistFragment,
            private val indicatorView: View,
            private val context: Context
        ): CommonPagerTitleView.OnPagerTitleChangeListener {
            /**
             * The selected tab turns bold in selectedColor, and its background uses a 0.16 alpha
             * ratio of cg006 when the PreferenceService count is 2, otherwise 0.08.
             */
            override fun onSelected(index: Int, total: Int) {
                titleText.setTextColor(fragment.selectedColor)
                titleText.setBold(true)
                val background = indicatorView.background
                if (background is GradientDrawable) {
                    if (ServiceRegistry.getInstance().getService(PreferenceService::class.java)!!.count == 2) {
                        background.setColor(ThemeUtils.resolveThemeColorAlphaRatio(context, com.talvidor.resource.R.attr.cg006, 0.16f))
                    } else {
                        background.setColor(ThemeUtils.resolveThemeColorAlphaRatio(context, com.talvidor.resource.R.attr.cg006, 0.08f))
                    }
                }
            }

            /**
             * Restores the unselected look: regular weight, unselectedColor text and a solid zx007
             * background.
             */
            override fun onDeselected(index: Int, total: Int) {
                titleText.setTextColor(fragment.unselectedColor)
                titleText.setBold(false)
                val background = indicatorView.background
                if (background is GradientDrawable) {
                    background.setColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx007))
                }
            }
            /**
             * Scroll progress is ignored, so tab styles switch at once on select or deselect
             * instead of blending during a swipe.
             */
            override fun onLeave(index: Int, total: Int, leavePercent: Float, leftToRight: Boolean) {}
            override fun onEnter(index: Int, total: Int, enterPercent: Float, leftToRight: Boolean) {}

        }
    }

    companion object
}
