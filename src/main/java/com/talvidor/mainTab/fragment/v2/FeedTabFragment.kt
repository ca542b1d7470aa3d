/*
 * Shows a paged feed (ViewPager2 with a clickable tab indicator) under a scrollable header, and
 * routes refresh, scrolling and tab offsets to whichever page is current. initViews wires the
 * adapter, page-change callback, refresh and scroll listeners and the indicator. observePageState
 * then registers the fragment with the event bus through the view lifecycle owner and pulls the
 * header's first refresh. Most actions look up the current page with findCurrentFragment and act
 * only if it implements Scrollable, TabCountProvider or OnRefreshListener. Bus events rebuild the
 * header, change the floating offset or reload the pager titles.
 */
package com.talvidor.mainTab.fragment.v2

import com.talvidor.core.ktx.ui.lifecycle.registerEventBus

import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import com.talvidor.commonmodule.comment.ChangeState
import com.talvidor.commonmodule.comment.CommentSettingsManager
import com.talvidor.commonmodule.comment.UpdateState
import com.talvidor.commonmodule.comment.event.CommentUnchangedEvent
import com.talvidor.commonmodule.comment.event.SerializableMarker
import com.talvidor.commonmodule.views.indicator.ClickableIndicatorAdapter
import com.talvidor.commonmodule.views.indicator.ViewPager2Source
import com.talvidor.commonmodule.views.indicator.bindViewPager
import com.talvidor.commonmodule.views.scollable.ScrollableViews
import com.talvidor.core.framework.baseui.fragment.AppBaseVisibleFragment
import com.talvidor.core.framework.model.EmptyViewModel
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.ui.view.recycler.findCurrentFragment
import com.talvidor.core.ktx.ui.view.recycler.findFragmentAt
import com.talvidor.core.ktx.ui.view.recycler.smoothScrollToPositionWithSnap
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.dynamicmodule.databinding.FragmentFeedTabLayoutBinding
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FeedTabFragment : AppBaseVisibleFragment<FragmentFeedTabLayoutBinding, EmptyViewModel>() {

    private val pagerAdapter by lazy { FeedPagerAdapter(this) }
    /**
     * On every page switch this resets the no-more-data state, scrolls each page's list back to
     * its first item and applies the new tab's extra float offset from getTabTopOffset.
     */
    private val pageChangeCallback by lazy {
        object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                binding.refreshLayout.resetNoMoreData()
                for (index in 0 until pagerAdapter.itemCount) {
                    val fragment = binding.viewPager.findFragmentAt(childFragmentManager, index)
                    // Safe casts skip pages whose fragment is absent, is not Scrollable or lacks a
                    // LinearLayoutManager.
                    val recyclerView = (fragment as? ScrollableViews.Scrollable)?.scrollableView as? RecyclerView
                    (recyclerView?.layoutManager as? LinearLayoutManager)?.scrollToPosition(0)
                }
                setScrollOffset(getTabTopOffset(position))
            }
        }
    }

    /**
     * True only when the visible page is a SubscribeFeedFragment.
     */
    val isSubscribeFeedShown: Boolean
        get() = binding.viewPager.findCurrentFragment(childFragmentManager) is SubscribeFeedFragment

    override fun initViews() {
        super.initViews()
        binding.viewPager.adapter = pagerAdapter
        // Swiping is off, so pages change only through the indicator or code.
        binding.viewPager.isUserInputEnabled = false
        // Unregistering first keeps a repeated initViews from adding the same callback twice.
        binding.viewPager.unregisterOnPageChangeCallback(pageChangeCallback)
        binding.viewPager.registerOnPageChangeCallback(pageChangeCallback)
        // Refresh starts disabled; onScrollChanged turns it on only at the top of the scroll.
        binding.refreshLayout.setEnableRefresh(false)
        binding.refreshLayout.setEnableLoadmore(true)
        binding.refreshLayout.setOnRefreshListener { ->
            refreshCurrentPage()
        }
        binding.scrollableLayout.setEnableOneDirectionTouch(true)
        binding.scrollableLayout.helper.setScrollableViewProvider {
            findScrollableView()
        }
        binding.scrollableLayout.setOnScrollListener { y, maxY ->
            onScrollChanged(y, maxY)
        }
        val magicIndicator = binding.magicIndicator
        magicIndicator.bindViewPager(binding.viewPager)
        val cancelable = ViewPager2Source(binding.viewPager) { position ->
            pagerAdapter.titles.getOrNull(position) ?: ""
        }
        val indicatorAdapter = ClickableIndicatorAdapter(cancelable)
        indicatorAdapter.endMargin = dpToPx(16)
        val commonNavigator = CommonNavigator(activity)
        commonNavigator.adapter = indicatorAdapter
        magicIndicator.navigator = commonNavigator
    }

    fun scrollToTop() {
        if (!isBindingInitialized()) return

        (binding.viewPager.findCurrentFragment(childFragmentManager) as? ScrollableViews.Scrollable)
            ?.scrollableView?.let { recyclerView ->
                if (recyclerView is RecyclerView) {
                    // Without a LinearLayoutManager this falls back to 0, which takes the plain
                    // smoothScrollToPosition branch.
                    val lastVisibleItem = (recyclerView.layoutManager as? LinearLayoutManager)
                        ?.findLastVisibleItemPosition() ?: 0
                    // For example, a last visible item of 45 uses the snapping scroll, while 12
                    // uses the ordinary smooth scroll.
                    if (lastVisibleItem > 30) {
                        recyclerView.smoothScrollToPositionWithSnap(0, -1)
                    } else {
                        recyclerView.smoothScrollToPosition(0)
                    }
                }
            }

        val layout = binding.scrollableLayout

        // This is the distance still left to scroll, not the current position: maxY 300 and curY
        // 280 give 20.
        val curY = layout.maxY - layout.curY

        val hasDiscover: Boolean = curY >= binding.magicIndicator.measuredHeight

        // Scroll back so that the tab indicator is fully shown
        if (!hasDiscover) {
            // With that 20 and an indicator 40 high, the layout scrolls to 300 - 40 = 260, so the
            // whole indicator shows.
            layout.scrollTo(0, layout.maxY - binding.magicIndicator.measuredHeight)
        }
    }

    override fun observePageState() {
        super.observePageState()
        viewLifecycleOwner.registerEventBus(this)
        binding.headerContainerView.pullRefresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(events: SerializableMarker) {
        // Events can arrive after the fragment is detached, when binding must not be touched.
        if (!isAdded) return
        binding.headerContainerView.apply {
            rebuildChildren()
            // A visible header is dismissed and a hidden one reset before the rebuilt children
            // refresh.
            if (visibility == View.VISIBLE) onDismiss() else onReset()
            pullRefresh()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(tabCountObservable: ValueHolder) {
        if (!isAdded) return
        binding.viewPager
            .findCurrentFragment(childFragmentManager)
            .let { it as? TabCountProvider }
            ?.getTabCount()
            ?.let { currentTabCount ->
                setScrollOffset(currentTabCount)
            }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(commentSetting: UpdateState) {
        binding.topLayout.updateActionVisibility()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(changeState: ChangeState) {
        // A change reloads the titles and notifies both the pager and the navigator so the
        // indicator tabs match the pages; otherwise CommentUnchangedEvent is posted.
        if (changeState.isChange()) {
            pagerAdapter.refreshItems()
            pagerAdapter.notifyDataSetChanged()
            binding.magicIndicator.navigator.notifyDataSetChanged()
        } else {
            EventBus.getDefault().post(CommentUnchangedEvent())
        }
    }

    override fun onFragmentVisible() {
        super.onFragmentVisible()
        binding.headerContainerView.onDismiss()
    }

    /**
     * Report extras carry the social uuid under the key C_socialUuid.
     */
    override fun getReportExtra(): String {
        val socialUuid = CommentSettingsManager.instance.getSocialUuid2()
        return ReportParams.from("C_socialUuid", socialUuid).create()
    }

    override fun onFragmentInvisible() {
        super.onFragmentInvisible()
        binding.headerContainerView.onReset()
    }

    private fun findScrollableView(): View? = binding.viewPager
        .findCurrentFragment(childFragmentManager)
        .let { it as? ScrollableViews.Scrollable }
        ?.scrollableView

    private fun refreshCurrentPage() {
        binding.headerContainerView.pullRefresh()
        binding.viewPager
            .findCurrentFragment(childFragmentManager)
            .let { it as? SwipeRefreshLayout.OnRefreshListener }
            ?.onRefresh()
    }

    private fun onScrollChanged(y: Int, maxY: Int) {
        // Refresh is enabled only when y is 0 and the helper reports top. isEnabled is written
        // only on a transition, not on every scroll callback.
        if (y == 0 && binding.scrollableLayout.helper.isTop && !binding.refreshLayout.isEnabled) {
            binding.refreshLayout.isEnabled = true
        } else if (binding.refreshLayout.isEnabled && (y != 0 || !binding.scrollableLayout.helper.isTop)) {
            binding.refreshLayout.isEnabled = false
        }
    }

    fun setScrollOffset(offset: Int) {
        binding.scrollableLayout.setExtraFloatOffset(offset)
    }

    /**
     * Position 1 takes the current page's tab count, or dpToPx(52) when that page is not a
     * TabCountProvider; any other position gives 0.
     */
    fun getTabTopOffset(position: Int): Int = when (position) {
        1 -> binding.viewPager
            .findCurrentFragment(childFragmentManager)
            .let { it as? TabCountProvider }
            ?.getTabCount()
            ?: dpToPx(52)
        else -> 0
    }

    /**
     * Grows the indicator area by topMargin pixels: with 24, the layout becomes dpToPx(40) + 24
     * high, the gradient dpToPx(39) + 24, and the indicator moves down 24.
     */
    fun updateTopMargin(topMargin: Int) {
        binding.magicLayout.updateLayoutParams {
            height = dpToPx(40) + topMargin
        }

        binding.magicGradientView.updateLayoutParams {
            height = dpToPx(39) + topMargin
        }

        binding.magicIndicator.updateLayoutParams {
            (this as? ViewGroup.MarginLayoutParams)?.topMargin = topMargin
        }
    }
}
