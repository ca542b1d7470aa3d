/*
 * Community following screen that puts a channel tab indicator into the head layout and shows one
 * feed fragment per selected channel code in the container below it. Selecting a code hides the
 * current tab and switches to the chosen one. 100 ms later it posts the tab count on EventBus and
 * passes the channel code to the new fragment. Scroll, refresh and tab-count queries are forwarded
 * to whichever child fragment is current, when that child implements the matching interface.
 */
package com.talvidor.mainTab.fragment.subTab

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.talvidor.commonmodule.comment.CommentSettingsManager
import com.talvidor.commonmodule.views.scollable.ScrollableViews
import com.talvidor.core.framework.model.EmptyViewModel
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.thread.ThreadUtils
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.dynamicmodule.databinding.FragmentSubTabLayoutBinding
import com.talvidor.mainTab.fragment.v2.FollowingFeedFragmentLauncher
import com.talvidor.mainTab.fragment.v2.TabCountProvider
import com.talvidor.mainTab.fragment.v2.ValueHolder
import com.talvidor.mainTab.model.FeedChannelType
import com.talvidor.mainTab.model.FeedTabType
import com.talvidor.mainTab.views.FeedChannelTabIndicator
import org.greenrobot.eventbus.EventBus

class FollowingSubTabFragment: BaseSubTabContainerFragment<FragmentSubTabLayoutBinding, EmptyViewModel>(),
    SwipeRefreshLayout.OnRefreshListener,
    ScrollableViews.Scrollable,
    TabCountProvider {

    override fun createContainerView(): ViewGroup {
        return binding.subTabHeadLayout
    }

    override fun getContainerId(): Int {
        return binding.subTabFragmentContain.id
    }

    override val isLayoutEnabled: Boolean get() {
        return false
    }

    override fun isTitleBarVisible(): Boolean {
        return false
    }

    override fun getPageName(): String {
        return "Community_following"
    }

    override fun isReverseReport(): Boolean {
        return true
    }

    /**
     * Null when the current child is missing or is not Scrollable.
     */
    override fun getScrollableView(): View? {
        val fragment = getCurrentFragment() as? ScrollableViews.Scrollable
        return fragment?.scrollableView
    }

    /**
     * Does nothing if the current child does not handle refresh.
     */
    override fun onRefresh() {
        val fragment = getCurrentFragment() as? SwipeRefreshLayout.OnRefreshListener
        fragment?.onRefresh()
    }

    /**
     * Falls back to 52 dp converted to pixels when the current child is missing or provides no
     * count.
     */
    override fun getTabCount(): Int {
        val fragment = getCurrentFragment() as? TabCountProvider
        return fragment?.getTabCount().orElse(52.dpToPx())
    }

    /**
     * The tag "group" gets a GroupFeedFragment, and every other tag goes to the launcher. This
     * never returns null, so switchTab always commits for this screen.
     */
    override fun createTabFragment(tag: String): Fragment {
        if (tag == "group") return GroupFeedFragment()

        return FollowingFeedFragmentLauncher.newInstance(tag)
    }

    private fun feedTabType() = FeedTabType.Following

    /**
     * Built on first access, which needs an attached context because of requireContext. The tab
     * type is looked up from the Following key and falls back to Follow when fromType gives null.
     * Each selected code is routed to loadFeedTab.
     */
    private val tabIndicator: FeedChannelTabIndicator by lazy {
        val indicator = FeedChannelTabIndicator(requireContext()).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setTabType(FeedChannelType.fromType(feedTabType().key)
                .orElse(FeedChannelType.Follow))
            onTabSelectedCodeChanged = {
                loadFeedTab(it)
            }
        }

        indicator
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val tabLayoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // The indicator goes into the head layout from createContainerView, which is separate from
        // the container id that switchTab fills.
        containerView.addView(getIndicatorView(), tabLayoutParams)
    }

    private fun getIndicatorView(): FeedChannelTabIndicator {
        return tabIndicator
    }

    override fun getReportExtra(): String {
        return ReportParams.from(
            "C_socialUuid",
            CommentSettingsManager.instance.getSocialUuid2()
        ).create()
    }

    /**
     * Hides the previous tab first because switchTab(tab, false) only shows or adds fragments. The
     * delayed action rechecks isAdded in case the fragment detached during the 100 ms. It posts
     * the new child's tab count before telling that child its channel code.
     */
    private fun loadFeedTab(tab: String) {
        hideTab(getCurrentTag().orEmpty())
        switchTab(tab, false)
        ThreadUtils.postAction(100) {
            val fragment = getCurrentFragment() as? OnChannelCodeSelectedListener
            if (fragment != null && isAdded) {
                EventBus.getDefault().post(ValueHolder(getTabCount()))
                fragment.onChannelCodeSelected(tab)
            }
        }
    }
}
