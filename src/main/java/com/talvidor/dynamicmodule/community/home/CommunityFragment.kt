/*
 * Runs the community home screen: a ViewPager of tab fragments from CommunityPagerAdapter, with a
 * tab strip bound to it, whose tab ids arrive from CommunityPresenter through renderTabs. initView
 * sizes the status-bar spacer, reports page entry and wires the pager, navigator and page
 * listener. After that, renderTabs swaps in the tab ids and keeps the shown fragment's tab
 * selected when it is still listed. selectTab calls made before tabs or the page exist are held in
 * pendingTabId and replayed by renderTabs. The fragment joins the default EventBus when it becomes
 * visible or resumes, and leaves it when it becomes invisible or hidden; it also closes chart
 * detail dialogs whenever it hides.
 */
package com.talvidor.dynamicmodule.community.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.talvidor.commonmodule.ticker.ScrollState
import com.talvidor.commonmodule.ticker.chart.common.color.ChartDialogHelper
import com.talvidor.commonmodule.ticker.chart.common.color.ChartTipHelper
import com.talvidor.commonmodule.ticker.chart.common.color.ChartTipEvent
import com.talvidor.commonmodule.ticker.chart.common.widget.TickerInterceptRelativeLayout
import com.talvidor.commonmodule.views.indicator.TabIndicatorAdapter
import com.talvidor.core.common.views.tablayout.CommonNavigator
import com.talvidor.core.common.views.tablayout.StocksAverageExtendNavigator
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.baseui.fragment.BaseViewPagerVisibleFragment
import com.talvidor.core.framework.baseui.presenter.MvpPresenter
import com.talvidor.core.ktx.dimen.statusBarHeight
import com.talvidor.core.framework.service.services.session.CommunityUiService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.statistics.Tracer
import com.talvidor.core.statistics.performance.PageKind
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.dynamicmodule.databinding.FragmentMainCommunityBinding
import com.talvidor.dynamicmodule.disclaimer.NewsReporter
import com.talvidor.networkapi.logging.CollectionUtils
import com.talvidor.networkapi.logging.Logger2 as LogUtils
import net.lucode.hackware.magicindicator.ViewPagerHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 社区主界面
 */
open class CommunityFragment : BaseViewPagerVisibleFragment<CommunityPresenter>(), TabIndicatorAdapter.OnTabClickListener,
    CommunityPresenter.CommunityView {
    /**
     * Inflated once on first access from the fragment's own inflater; getRootLayout returns its
     * root, so every later use of binding refers to that same view tree.
     */
    val binding: FragmentMainCommunityBinding by lazy { FragmentMainCommunityBinding.inflate(layoutInflater) }
    /**
     * Open so a subclass can supply its own adapter; it is built on first access with the child
     * fragment manager, so the pages are children of this fragment.
     */
    open val mCommunityPagerAdapter by lazy { CommunityPagerAdapter(activity, childManager) }
    protected val childManager: FragmentManager by lazy { childFragmentManager }
    /**
     * Held as a Lazy rather than a delegate, so callers read value explicitly; the first read
     * needs binding.vpExplore, and tab clicks are routed back to onItemClick.
     */
    private val indicatorHelper = lazy {
        TabIndicatorAdapter(binding.vpExplore).apply {
            startMargin = resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd12)
            endMargin = resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd12)
            clickListener = this@CommunityFragment
        }
    }

    /**
     * Whether this page is the community tab of the app's main screen; the pad page says no.
     */
    protected open fun isCommunityTabEnabled(): Boolean = true

    /**
     * Subclasses may return a different root; the default ignores the inflater and returns the
     * lazily inflated binding root.
     */
    protected open fun getRootLayout(inflater: LayoutInflater): TickerInterceptRelativeLayout {
        return binding.root
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return getRootLayout(inflater)
    }

    /**
     * Creates and stores a presenter only when none exists, so repeated calls, including those
     * through providePresenter, return the same instance.
     */
    override fun createPresenter(): CommunityPresenter = when (presenter) {
        null -> {
            presenter = CommunityPresenter()
            presenter as CommunityPresenter
        }
        else -> presenter as CommunityPresenter
    }

    fun providePresenter(): MvpPresenter<*> = createPresenter()

    override fun initView() {
        // The spacer takes the status bar's height, so the content below starts under the status
        // bar.
        binding.floatStatusBar.updateLayoutParams<ViewGroup.LayoutParams> { height = statusBarHeight() }
        ChartTipHelper.getInstance().updateTipState(0, context)
        TalvidorReportManager.reportPageEnter("Community", SuperBaseActivity.lastPageName,null)
        setupTabs()
    }

    /**
     * 初始化tab
     */
    private fun setupTabs() {
        val communityService = getService(CommunityUiService::class.java)
        communityService?.isEnabled()

        binding.vpExplore.adapter = mCommunityPagerAdapter
        // Uses the adapter's page count at this moment, so every page created by then stays alive
        // while the user swipes among them.
        binding.vpExplore.offscreenPageLimit = mCommunityPagerAdapter.count
        val navigator = createNavigator()
        navigator.adapter = indicatorHelper.value
        binding.tabExplore.navigator = navigator
        // Forwards the pager's scroll and selection changes to the tab strip, so the indicator
        // follows swipes.
        ViewPagerHelper.bind(binding.tabExplore, binding.vpExplore)

        binding.vpExplore.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            // One-shot flag owned by this listener: once the first settled position has been
            // reported it stays false, and every later scroll callback returns at once.
            var pending: Boolean = true
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                if (!pending) {
                    return
                }

                // 首次停在某页时补发一次 onPageSelected
                if (positionOffset == 0f && positionOffsetPixels == 0) {
                    onPageSelected(binding.vpExplore.currentItem)
                    pending = false
                }
            }

            // when viewpager is scrolled to current tab
            override fun onPageSelected(position: Int) {
                // Closes any chart detail dialog left over from the previous tab before the new
                // tab is reported.
                ChartDialogHelper.dismissDetailDialogs()
                reportTabStatistics(position)
            }
        })
    }

    /**
     * Default tab navigator; subclasses override it to change the tab strip's layout.
     */
    protected open fun createNavigator(): CommonNavigator {
        return StocksAverageExtendNavigator(context)
    }

    /**
     * A value of -1 means nothing is pending; renderTabs replays only ids above 0.
     */
    private var pendingTabId = -1

    fun selectTab(tabId: Int) {
        // Before tabs arrive or the page is ready, the id is only stored. Example: selectTab(3)
        // with no tabs stores 3; a later renderTabs([1, 3, 5]) calls back in and moves to index 1.
        if (mCommunityPagerAdapter.tabIds.isEmpty() || !isPageInitialized()) {
            pendingTabId = tabId
            return
        }

        // If the id is not in the list, indexOfFirst gives -1: the page stays unchanged and the
        // pending id is still cleared.
        val index = mCommunityPagerAdapter.tabIds.indexOfFirst { it == tabId }
        if (index > -1) {
            binding.vpExplore.currentItem = index
        }
        pendingTabId = -1
    }

    /**
     * Before loading, closes dialogs and asks the visible child to refresh; nothing is refreshed
     * when there is no current fragment.
     */
    override fun onBeforeLoad() {
        ChartDialogHelper.dismissDetailDialogs()
        mCommunityPagerAdapter.currentFragment?.refreshData()
    }

    fun refreshChildFragment() {
        if (isAdded) {
            // Notifies the current child only while this fragment is attached.
            mCommunityPagerAdapter.currentFragment?.onTabDeselected()
        }
    }

    /**
     * 点击tab
     */
    override fun onItemClick(view: View, index: Int) {
        // The report code comes from the tab type of the fragment now shown, not from the clicked
        // index. tabType 2 sends "13", 3 sends "1", 4 sends "-1", and any other sends "0".
        mCommunityPagerAdapter.currentFragment?.let { fragment ->
            val type = when (fragment.tabType) {
                2 -> 13
                3 -> 1
                4 -> -1
                else -> 0
            }
            NewsReporter.reportLoading(type.toString())
        }
    }

    override fun onUserVisible() {
        // onUserVisible and onFragmentResume can both run, and EventBus throws when an already
        // registered subscriber registers again, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        markVisible()
        (presenter as CommunityPresenter?)?.onTabSelected()
        // Ends the community index trace; onUserInvisible flushes the same trace name.
        Tracer.finishTrace(PageKind.CommunityIndex.name)
    }

    override fun renderTabs(communityTabList: List<Int>, firstTab: Boolean) {
        // An empty or null list is ignored, so the previous tabs stay in place.
        if (!CollectionUtils.isEmpty(communityTabList)) {
            var i = 0

            // 设置当前Fragment tab
            val fragment = mCommunityPagerAdapter.currentFragment
            // Keeps the shown fragment's tab selected across the new list. Example: current
            // tabType 4 with the list [1, 4, 9] gives i = 1. A missing type, or no current
            // fragment, falls back to the first tab.
            if (fragment != null) {
                val tabType = fragment.tabType
                val size = communityTabList.size

                for (j in 0 until size) {
                    if (tabType == communityTabList[j]) {
                        i = j
                        break
                    }
                }
            }

            // The ids are set before the indicator is notified and the page is moved, so both work
            // on the new list.
            mCommunityPagerAdapter.setTabIds(communityTabList)
            indicatorHelper.value.notifyDataSetChanged()
            // Jumps without the smooth-scroll animation.
            binding.vpExplore.setCurrentItem(i, false)

            // Replays a selectTab request that arrived before any tabs existed.
            if (pendingTabId > 0) {
                selectTab(pendingTabId)
            }
        }
    }

    /**
     * Same steps as onUserVisible, except that the page trace is not finished here.
     */
    override fun onFragmentResume() {
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        markVisible()
        (presenter as CommunityPresenter?)?.onTabSelected()
    }

    override fun onUserInvisible() {
        super.onUserInvisible()
        // Stops ScrollState and ChartTipEvent delivery while the page is not visible.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        ChartDialogHelper.dismissDetailDialogs()
        markInvisible()
        Tracer.flushTrace(PageKind.CommunityIndex.name)
    }

    override fun onPageHidden() {
        super.onPageHidden()
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        ChartDialogHelper.dismissDetailDialogs()
        markInvisible()
    }

    @Subscribe
    fun onEvent(event: ScrollState) {
        // Passes the event's flag to the pager's no-scroll switch unchanged.
        binding.vpExplore.setNoScroll(event.enabled)
    }

    @Subscribe
    fun onEvent(event: ChartTipEvent?) {
        val ev = event ?: return
        // Only events whose chartType is 11 or 14 place a tip; all others are ignored.
        if (ev.chartType == 11 || ev.chartType == 14) {
            val view = ev.view
            // The tip view is added, positioned at the event's coordinates, then tipsLayout is
            // refreshed and keeps the view as its current tip.
            binding.tipsLayout.addView(view)
            view.requestLayout()
            view.x = ev.x.toFloat()
            view.y = ev.y.toFloat()
            binding.tipsLayout.refreshTips()
            binding.tipsLayout.tipsView = ev.view
        }
    }

    /**
     * 资讯埋点
     */
    private fun reportTabStatistics(i: Int) {
        LogUtils.d("lelele", "i:$i name: $mCommunityPagerAdapter")
        // The reported page depends on the current fragment's tabType; the position i is only
        // logged. This assumes a current fragment exists whenever a page is selected. Types not
        // listed below report nothing.
        val type = mCommunityPagerAdapter.currentFragment!!.tabType
        when (type) {
            1 -> TalvidorReportManager.reportPageEnter(
                "Community.Streams",
                SuperBaseActivity.lastPageName,
                null
            )
            4 -> TalvidorReportManager.reportPageEnter(
                "Community.Watchlist",
                SuperBaseActivity.lastPageName,
                null
            )
            5 -> TalvidorReportManager.reportPageEnter(
                "Community.Competition",
                SuperBaseActivity.lastPageName,
                null
            )
            3 -> TalvidorReportManager.reportPageEnter(
                "CommunityNewsletter",
                SuperBaseActivity.lastPageName,
                null
            )
            2 -> TalvidorReportManager.reportPageEnter(
                "Community.Topnews",
                SuperBaseActivity.lastPageName,
                null
            )
            9 -> TalvidorReportManager.reportPageEnter(
                "CommunityFollowing",
                SuperBaseActivity.lastPageName,
                null
            )
        }
    }
}
