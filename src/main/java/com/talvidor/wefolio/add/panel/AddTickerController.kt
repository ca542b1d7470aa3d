/*
 * Builds the add-ticker screen's tabbed pager and links its scrolling to the surrounding layout.
 * init hooks the outer scrollable layout, then asks the screener service for data; the first
 * result, or a missing service or observer, triggers a one-time pager setup with a watchlist page
 * plus, only for non-empty screener data, a screener page. Page selection is stored in the
 * fragment's view model, and each outer scroll posts whether the name field is mostly out of view.
 */
package com.talvidor.wefolio.add.panel

import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.lifecycle.observeSafeOrNull
import androidx.viewpager.widget.ViewPager
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.StockScreenerListBean
import com.talvidor.commonmodule.views.indicator.TabIndicatorAdapter
import com.talvidor.commonmodule.views.indicator.ViewPagerSource
import com.talvidor.commonmodule.views.scollable.ScrollableViews
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.framework.service.services.screener.StockScreenerService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.community.wefolio.v2.WeFolioAddTickerFragmentV2
import com.talvidor.dynamicmodule.community.wefolio.v2.viewmodel.WefolioV8ViewModel
import com.talvidor.dynamicmodule.databinding.FragmentWefolioAddTickerBinding
import com.talvidor.financechats.sdk.AnchorLocator
import com.talvidor.networkapi.logging.Logger
import com.talvidor.wefolio.add.TickerPagerAdapter
import com.talvidor.wefolio.add.screener.WeFolioAddScreenerFragment
import com.talvidor.wefolio.add.watchlist.WeFolioAddWatchlistFragment
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class AddTickerController(
    val fragment: WeFolioAddTickerFragmentV2,
) : ScrollableViews.Scrollable {
    companion object

    /**
     * The cast runs on first access, so the fragment's binding must already exist and be this
     * binding type when init runs.
     */
    private val binding by lazy { fragment.binding as FragmentWefolioAddTickerBinding }
    private val fragments = ArrayList<Fragment>()
    /**
     * The adapter shares the same fragments list that setupViewPager fills, and always gets two
     * titles even when only one page exists.
     */
    private val pagerAdapter by lazy {
        TickerPagerAdapter(
            fragment.childFragmentManager, fragments, listOf(
                getFormattedString(R.string.Wefolio_03_1001),
                getFormattedString(R.string.Wefolio_03_1002)
            )
        )
    }

    // The pager is only set up once, on the first screener result or fallback
    private var pendingSetup = true

    private val pageChangeListener by lazy {
        object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            /**
             * Records the selected tab so the view model knows which page is shown.
             */
            override fun onPageSelected(position: Int) {
                fragment.viewModel.currentPage = position
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        }
    }

    fun init() {
        setupScrollableLayout()
        observeScreenerList()
    }

    private var screenerList: List<StockScreenerListBean>? = null
    /**
     * Setup must wait for the screener answer because it decides whether the second tab exists.
     */
    fun observeScreenerList() {
        val service = getService(StockScreenerService::class.java)
        val liveData = service?.getStockScreener() as? ObservableData<List<StockScreenerListBean>>
        // Without the service or a matching observable, the pager is built at once with only the
        // watchlist page.
        if (liveData == null) {
            setupViewPager()
            return
        }
        // Later emissions still update screenerList, but pendingSetup stops them from rebuilding
        // the pager; a null return from observeSafeOrNull falls back to immediate setup.
        liveData.observeSafeOrNull(fragment) { list ->
            screenerList = list
            setupViewPager()
        } ?: setupViewPager()
    }

    fun setupViewPager() {
        // The flag is cleared before building so that any repeated call returns early.
        if (!pendingSetup) return
        pendingSetup = false
        fragments.clear()
        fragments.add(WeFolioAddWatchlistFragment())
        // For example, a null or empty list gives one tab, while a list with one bean gives two.
        if (!screenerList.isNullOrEmpty()) {
            fragments.add(WeFolioAddScreenerFragment())
        }
        val indicatorAdapter = TabIndicatorAdapter(ViewPagerSource(binding.portfolioViewPager)).apply {
            startMargin = 12.dpToPx()
            endMargin = 16.dpToPx()
        }
        val commonNavigator = CommonNavigator(fragment.activity).apply {
            setAdapter(indicatorAdapter)
        }
        binding.portfolioIndicator.navigator = commonNavigator
        binding.portfolioViewPager.adapter = pagerAdapter
        // The listener is added only once, because this code runs a single time.
        binding.portfolioViewPager.addOnPageChangeListener(pageChangeListener)
        ViewPagerHelper.bind(binding.portfolioIndicator, binding.portfolioViewPager)
        // Both the indicator and the adapter are refreshed so the tabs match the final fragment
        // list.
        binding.portfolioIndicator.navigator.notifyDataSetChanged()
        pagerAdapter.notifyDataSetChanged()
        fragment.hideLoading()
    }

    fun setupScrollableLayout() {
        // Registers this controller as the container, so the outer layout scrolls whatever
        // getScrollableView returns.
        binding.outScrollableLayout.helper.setCurrentScrollableContainer(this)
        binding.outScrollableLayout.extraFloatOffset = 22.dpToPx()
        // Each scroll recomputes the name field's on-screen visibility.
        binding.outScrollableLayout.setOnScrollListener { currentY, maxY ->
            updateEditTextVisibility(currentY, maxY)
        }
        binding.listParentLayout.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = 6.dpToPx()
        }
    }

    // Marks the name field as hidden when it is above the screen or less than 30% visible
    private fun updateEditTextVisibility(currentY: Int, maxY: Int) {
        val locator = AnchorLocator(binding.wefolioNameEditTextParent)
        locator.refresh()
        val globalVisibleHeight = locator.globalVisibleRect.height()

        val viewHeight = binding.wefolioNameEditTextParent.height

        val viewY = locator.location
        Logger.d(
            "wefolio1_WeFolioAddTickerHelper",
            "EditText viewY==>${viewY[1]} globalVisibleHeight==>${globalVisibleHeight} viewHeight==>${viewHeight} global:${locator.globalVisibleRect}"
        )

        // A negative top means the field is pushed above the screen, so it counts as hidden.
        if (locator.globalVisibleRect.top < 0) {
            fragment.viewModel.checkedLiveData.postValue(true)
        } else {
            // For example, with a 200px field, 50px visible is below 60 and posts true, while 80px
            // visible posts false.
            if (globalVisibleHeight < viewHeight * 0.3f) {
                fragment.viewModel.checkedLiveData.postValue(true)
            } else {
                fragment.viewModel.checkedLiveData.postValue(false)
            }
        }
    }

    override fun getScrollableView(): View? {
        // Returns null before setup or when the current page does not implement Scrollable.
        return (fragments.getOrNull(binding.portfolioViewPager.currentItem) as? ScrollableViews.Scrollable)?.getScrollableView()
    }
}
