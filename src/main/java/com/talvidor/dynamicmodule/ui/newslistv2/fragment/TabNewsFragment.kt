/*
 * Shows a pager of news tabs inside a scrollable layout that also holds a banner, a row of
 * indicator views and a pull-to-refresh container. tabList is the one source for page order: the
 * adapter builds pages from it, and the page listener and getTabType read it by pager position.
 * createContentView must set binding before initView, onUserVisible or any listener runs. Refresh,
 * retry and scroll handling are all passed on to the adapter's current fragment. Pull-to-refresh
 * is switched on only while the outer layout sits at its top.
 */
package com.talvidor.dynamicmodule.ui.newslistv2.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.forEachIndexed
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import com.talvidor.commonmodule.views.cycleView.setIndicatorMargin
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.baseui.presenter.BasePresenter
import com.talvidor.core.framework.baseui.views.state.StateTextView
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.dynamicmodule.community.home.BaseCommunityChildFragment
import com.talvidor.dynamicmodule.databinding.FragmentNewsTabLayoutBinding
import com.talvidor.dynamicmodule.ui.newslistv2.adapter.TabPagerAdapter
import kotlin.properties.Delegates

open class TabNewsFragment : BaseCommunityChildFragment<BasePresenter<*>>() {

    /**
     * Set in createContentView; reading it before then throws IllegalStateException.
     */
    var binding by Delegates.notNull<FragmentNewsTabLayoutBinding>()

    /**
     * Tab values in pager order; a pager position indexes this list, so reordering it changes the
     * page built, the report name and getTabType for that position.
     */
    val tabList by lazy {
        arrayListOf(2, 3, 4)
    }

    /**
     * Open so subclasses can supply their own adapter; built lazily on first use.
     */
    open val pagerAdapter: TabPagerAdapter by lazy {
        TabPagerAdapter(tabList, childFragmentManager)
    }

    private val pageChangeListener by lazy {
        object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Ends any refresh still running so it doesn't carry over to the newly selected
                // page.
                binding.refreshLayout.finishRefresh()
                // Indicator children are matched to pages by index: only the child at the selected
                // position is marked selected and, if it is a StateTextView, made bold.
                binding.pagerIndicator.forEachIndexed { index, view ->
                    view.isSelected = index == position
                    (view as? StateTextView)?.setBold(view.isSelected)
                }
                // Reports a page-enter event named for the tab value, passing the last page name;
                // any value other than 2, 3 or 4 reports nothing.
                when (tabList[position]) {
                    2 -> TalvidorReportManager.reportPageEnter("Community.Topnews", SuperBaseActivity.lastPageName, null)
                    3 -> TalvidorReportManager.reportPageEnter("CommunityNewsletter", SuperBaseActivity.lastPageName, null)
                    4 -> TalvidorReportManager.reportPageEnter("Community.Watchlist", SuperBaseActivity.lastPageName, null)
                }
            }
        }
    }

    override fun createPresenter(): BasePresenter<*>? = null

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentNewsTabLayoutBinding.inflate(inflater)
        return binding.root
    }

    override fun initView() {
        binding.newsViewpager.let {
            it.setNoScroll(true)
            it.adapter = pagerAdapter
            it.addOnPageChangeListener(pageChangeListener)
        }
        binding.scrollableLayout.let {
            // The scrollable layout hands inner scrolling to the current page's RecyclerView, or
            // gets null when that page isn't a RecyclerViewProvider.
            it.helper.setScrollableViewProvider {
                getScrollTargetView()
            }
            // Pull-to-refresh is only enabled at the top of the scrollable layout
            it.setOnScrollListener { y, oldY ->
                if (y == 0 && it.helper.isTop && !binding.refreshLayout.isEnabled) {
                    binding.refreshLayout.isEnabled = true
                } else if (binding.refreshLayout.isEnabled && (y != 0 || !it.helper.isTop)) {
                    binding.refreshLayout.isEnabled = false
                }
            }
        }

        binding.newBannerView.let {
            it.setIndicatorMargin(12.dpToPx())
        }
        binding.pagerIndicator.forEachIndexed { index, view ->
            view.setOnClickListener {
                // Tapping the second indicator selects page 1, which triggers onPageSelected and
                // updates the indicator state and the report.
                binding.newsViewpager.setCurrentItem(index)
            }
        }
        binding.refreshLayout.setOnRefreshListener { ->
            pagerAdapter.currentFragment?.refreshData()
        }
        // Starts in the shimmer state; retry goes through refreshData, which shows the shimmer
        // again before reloading.
        showLoading()
        binding.loadingView.setRetryClickListener {
            refreshData()
        }
    }

    private fun getScrollTargetView(): View? {
        return (pagerAdapter.currentFragment as? RecyclerViewProvider)?.getRecyclerView()
    }

    override fun getTabType(): Int {
        // With tabList [2, 3, 4] and current item 1, this returns 3.
        return tabList[binding.newsViewpager.currentItem]
    }

    fun getShimmerImageResId(): Int {
        return com.talvidor.resource.R.drawable.ic_gujia_xinwen
    }

    override fun showLoading() {
        binding.loadingView.setShimmerImageResId(getShimmerImageResId())
        binding.loadingView.showShimmer()
    }

    override fun showError() {
        binding.loadingView.showErrorMessage(getString(com.talvidor.dynamicmodule.R.string.Android_failure_retry))
    }

    override fun refreshData() {
        // Only the visible page reloads; other pages keep their data.
        showLoading()
        (pagerAdapter.currentFragment)?.refreshData()
    }

    /**
     * Scrolls the current page's list and the outer layout back to the top, so the tab opens at
     * the start when it is shown again.
     */
    override fun onTabDeselected() {
        (pagerAdapter.currentFragment as? RecyclerViewProvider)?.let {
            (it.getRecyclerView()?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(0, 0)
        }
        binding.scrollableLayout.scrollTo(0, 0)
    }

    public override fun onUserVisible() {
        super.onUserVisible()
        // Re-runs the selection logic on every return to view, so the indicator state and
        // page-enter report are refreshed even when the page hasn't changed.
        if (binding.newsViewpager.currentItem >= 0) {
            pageChangeListener.onPageSelected(binding.newsViewpager.currentItem)
        }
    }
}
