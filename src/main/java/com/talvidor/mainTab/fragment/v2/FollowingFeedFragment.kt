/*
 * Specializes the subscription feed for a following tab. It picks an empty-state view based on
 * feedSource, turns off the channel header and the fragment's own pull-to-refresh, and passes
 * channel codes from a listener into the feed model's filter before reloading. The empty view is
 * built lazily from feedSource, so setFeedSource must run before the adapter first reads
 * adapterEmptyView. Host actions walk up the view tree to the enclosing FeedTabFragment, either to
 * switch its pager or to stop its refresh indicator.
 */
package com.talvidor.mainTab.fragment.v2

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.views.scollable.ScrollableViews
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.model.PageRequestState
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.core.utils.AccountUtils
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.FeedListEmptyViewBinding
import com.talvidor.dynamicmodule.databinding.LayoutCommunityFollowEmptyBinding
import com.talvidor.dynamicmodule.databinding.LayoutCommunityPortfolioEmptyBinding
import com.talvidor.mainTab.fragment.subTab.OnChannelCodeSelectedListener
import com.talvidor.mainTab.model.FeedTabType

class FollowingFeedFragment : SubscribeFeedFragment(),
    ScrollableViews.Scrollable,
    OnChannelCodeSelectedListener,
    SwipeRefreshLayout.OnRefreshListener{

    /**
     * Built once, on first read, and feedSource is only read at that moment, so a later
     * setFeedSource call does not rebuild it. "following" gets a button that moves the host pager,
     * "watchlist" gets a styled add-stock button, and any other value, null included, gets the
     * generic list empty view.
     */
    private val emptyViewLazy = lazy{
        when(getFeedSource()){
            "following"->{
                LayoutCommunityFollowEmptyBinding.inflate(layoutInflater).apply {
                    tvToFollow.setOnClickListener {
                        // 向上查找承载当前页面的 FeedTabFragment，并切换到第一页
                        var view: View? = binding.root
                        var tabFragment: FeedTabFragment? = null
                        while (view != null) {
                            val tag = view.getTag(com.google.android.gms.auth.api.R.id.fragment_container_view_tag)
                            if (tag is FeedTabFragment) {
                                tabFragment = tag
                                break
                            }
                            view = view.parent as? View
                        }
                        // Switches the host pager to index 0. Every step is null-safe, so a
                        // missing host, binding or pager is ignored.
                        tabFragment
                            ?.binding
                            ?.viewPager
                            ?.currentItem = 0
                    }
                }.root
            }
            "watchlist"->{
                LayoutCommunityPortfolioEmptyBinding.inflate(layoutInflater).apply {
                    // Keeps the empty watchlist prompt at least 60 dp tall.
                    root.minimumHeight = 60.dpToPx()
                    tvAddStock.apply {
                        // Outline drawable with stroke width 1, a color resolved from a theme
                        // attribute, and one corner radius read from the theme's
                        // rectangle_bg_radius dimen.
                        background = DrawableUtils.createStrokeDrawable(
                            1,
                            com.talvidor.resource.R.attr.c609.resolveColor(),
                            floatArrayOf(
                                ThemeUtils.resolveThemeDimenPixelSize(
                                    this@FollowingFeedFragment.context,
                                    com.talvidor.resource.R.attr.rectangle_bg_radius
                                ).toFloat()
                            )
                        )

                        setOnClickListener {
                            // The report and the jump to the search route happen only when the
                            // account check passes; otherwise the click ends here.
                            if (AccountUtils.checkLoggedInOrSetAccount("SearchLanuchGuide")) {
                                TalvidorReportManager.reportShareDefault(
                                    "Community_following",
                                    SuperBaseActivity.lastPageName,
                                    "click"
                                )
                                JumpRouter.jump(this@FollowingFeedFragment.context, ActionCollection.searchRoute())
                            }
                        }
                    }
                }.root
            }
            else ->{
                FeedListEmptyViewBinding.inflate(LayoutInflater.from(requireContext())).let {
                    // Starts hidden, like the base class default;
                    // SubscribeFeedFragment.checkEmptyAdapter makes it visible once the adapter
                    // has no data.
                    it.root.visibility = View.GONE
                    it.loadStateTv.setText(R.string.Community_Home_Nvgt_1071)
                    it.root
                }
            }
        }
    }

    val emptyView: LinearLayout by emptyViewLazy

    private var feedSource: String? = null
    /**
     * Replaces the base empty view, so the footer that SubscribeFeedFragment.feedAdapter installs
     * is this source-specific view.
     */
    override val adapterEmptyView: View get() = emptyView

    override fun onChannelCodeSelected(channelCode: String) {
        // An empty code keeps the current filterCode, yet requestData(true) still runs, so a
        // reload happens in both cases.
        if (channelCode.isNotEmpty()) {
            viewModel.feedModel.filterCode = channelCode
        }
        requestData(true)
    }

    /**
     * Returning false stops SubscribeFeedFragment from adding the channel indicator header and
     * from refreshing it on CommentEvent.
     */
    override fun showUpgradeDialog() = false

    override val feedType: FeedTabType get() = FeedTabType.Following

    override fun initViews() {
        super.initViews()
        // Runs after super, which enables refresh when a FeedTabFragment host is found; this tab
        // turns its own pull-to-refresh off regardless.
        findRefreshLayout().setEnableRefresh(false)
    }

    fun setFeedSource(feedSource: String?){
        this.feedSource = feedSource
    }

    fun getFeedSource(): String? {
        return feedSource
    }

    override fun handleRequestState(state: PageRequestState) {
        super.handleRequestState(state)
        // Loading states return early, so the host's refresh indicator is only finished once a
        // non-loading state arrives.
        if (state is PageRequestState.LoadingState) {
            return
        }
        // 向上查找承载当前页面的 FeedTabFragment
        var view: View? = binding.root
        var tabFragment: FeedTabFragment? = null
        while (view != null) {
            val tag = view.getTag(com.google.android.gms.auth.api.R.id.fragment_container_view_tag)
            if (tag is FeedTabFragment) {
                tabFragment = tag
                break
            }
            view = view.parent as? View
        }
        // Stops the host FeedTabFragment's refresh animation; when no host was found this does
        // nothing.
        tabFragment?.binding?.refreshLayout?.finishRefresh()
    }

    /**
     * Same literal that reportShareDefault receives in the watchlist branch above.
     */
    override fun getPageName(): String = "Community_following"

}
