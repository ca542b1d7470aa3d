/*
 * Shows the follow-mode idea feed of StreamTabFragment and reloads it when the tab becomes visible
 * with no items. Each updateEmptyState call shows either the list or a full-size tip view, never
 * both. The tip's button finds the nearest enclosing ViewPager and selects its first page.
 * Pull-to-refresh and the scrollable view only act while the fragment is added. Refresh is turned
 * off when the parent fragment is a FeedTabFragment.
 */
package com.talvidor.dynamicmodule.community.idea.fragment

import android.view.View
import android.view.ViewGroup
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.talvidor.commonmodule.views.scollable.ScrollableViews
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.dynamicmodule.community.idea.model.IdeaStreamType
import com.talvidor.dynamicmodule.databinding.LayoutCommunityFollowEmptyBinding
import com.talvidor.mainTab.fragment.v2.FeedTabFragment

/**
 * 关注流
 */
open class FollowTabFragment : StreamTabFragment() , SwipeRefreshLayout.OnRefreshListener, ScrollableViews.Scrollable {

    override val feedMode = IdeaStreamType.Follow

    /**
     * Inflated on first access; initView hides it and adds it to feedContentLayout.
     */
    private val followTipsBinding by lazy { LayoutCommunityFollowEmptyBinding.inflate(layoutInflater) }

    override fun onUserVisible() {
        super.onUserVisible()
        // Reloading only when empty keeps existing items and scroll position when the user comes
        // back to the tab.
        if (feedAdapter.data.isEmpty()) {
            loadData(isRefresh = true)
        }
    }

    override fun initView() {
        super.initView()
        followTipsBinding.root.visibility = View.GONE
        // -1 means MATCH_PARENT for both sides, so the tip fills the content area except for an
        // 84dp bottom margin.
        binding.feedContentLayout.addView(followTipsBinding.root, ViewGroup.MarginLayoutParams(-1, -1).apply {
            bottomMargin = 84.dpToPx()
        })
        followTipsBinding.tvToFollow.setOnClickListener { goToFirstPage(it)  }

        // Inside a FeedTabFragment the swipe view cannot start a refresh, so onRefresh is not
        // reached by pulling here.
        if (parentFragment is FeedTabFragment){
            binding.communitySwipeView.setEnableRefresh(false)
        }
    }

    // Switches the nearest enclosing ViewPager back to its first page
    private fun goToFirstPage(view: View) {
        var parent = (view.parent as? ViewGroup)
        var viewPager: ViewPager? = null
        // Walks upward from the button's parent; if no ViewPager is found, the click does nothing.
        while (parent != null) {
            if (parent is ViewPager) {
                viewPager = parent
                break
            }
            parent = parent.parent as? ViewGroup
        }
        viewPager?.setCurrentItem(0)
    }

    override fun updateEmptyState() {
        super.updateEmptyState()
        followTipsBinding.root.visibility = if (feedAdapter.data.isEmpty()) View.VISIBLE else View.GONE

        // Kept opposite to the tip: an empty adapter hides the list, and a non-empty one hides the
        // tip.
        binding.communitySwipeView.visibility = if (feedAdapter.data.isNotEmpty()) View.VISIBLE else View.GONE
    }

    fun onDataUpdated() {
        updateEmptyState()
    }

    override fun getScrollableView(): View? {
        // Null once detached, so callers never get a view from a fragment that is not added.
        return if (isAdded) binding.communityRecyclerView else null
    }

    override fun getTabType(): Int = 9

    override fun onRefresh() {
        if (isAdded) {
            loadData(isRefresh = true)
        }
    }

}
