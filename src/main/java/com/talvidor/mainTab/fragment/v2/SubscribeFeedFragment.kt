/*
 * Shows a subscription feed list inside a swipe-refresh layout, with an optional channel tab
 * header whose selection changes the feed model's filter. The adapter is built lazily from the
 * view model's current items and carries a footer empty view that stays hidden until
 * checkEmptyAdapter finds no data. Subclasses override showUpgradeDialog, adapterEmptyView and
 * feedType to change the header, the empty state and the channel type. Pull-to-refresh is enabled
 * only when a FeedTabFragment is found up the view tree, and non-loading request states stop that
 * host's refresh indicator.
 */
package com.talvidor.mainTab.fragment.v2

import com.talvidor.core.ktx.ui.lifecycle.registerEventBus

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.forEach
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.talvidor.commonmodule.comment.event.CommentEvent
import com.talvidor.commonmodule.comment.CommentSettingsManager
import com.talvidor.commonmodule.views.scollable.ScrollableViews
import com.talvidor.core.framework.baseui.adapter.AppBaseTrackingAdapter
import com.talvidor.commonmodule.position.model.PositionItem
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout
import com.talvidor.core.framework.model.PageRequestState
import com.talvidor.core.ktx.collection.orEmpty
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.community.idea.feed.createFeedDivider
import com.talvidor.dynamicmodule.databinding.FeedListEmptyViewBinding
import com.talvidor.dynamicmodule.databinding.FragmentSubscribeFeedLayoutBinding
import com.talvidor.mainTab.adapter.BaseFeedAdapter
import com.talvidor.mainTab.fragment.SquareFeedBaseFragment
import com.talvidor.mainTab.model.FeedChannelType
import com.talvidor.mainTab.model.FeedTabType
import com.talvidor.mainTab.views.FeedChannelTabIndicator
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class SubscribeFeedFragment :
    SquareFeedBaseFragment<FragmentSubscribeFeedLayoutBinding>(),
    SwipeRefreshLayout.OnRefreshListener,
    ScrollableViews.Scrollable{

    private val swipeRefreshView by lazy {
        binding.swipeRefreshView
    }

    private val recyclerView by lazy {
        binding.recyclerView
    }

    // 信息流列表适配器
    open val feedAdapter: BaseFeedAdapter by lazy {
        // Seeded with the items already in feedItemsLiveData, or an empty list when it holds none.
        // The footer is adapterEmptyView, which a subclass may replace, so that override must be
        // ready before this lazy runs.
        BaseFeedAdapter(viewModel.feedItemsLiveData.value.orEmpty()).apply {
            setItemDecoration(createFeedDivider(requireContext()))
            setFooterView(adapterEmptyView)

            // The channel indicator is only created and added as a header when showUpgradeDialog()
            // is true.
            if (showUpgradeDialog()) {
                setHeaderView(channelIndicator)
            }

            // Adds 1 pixel of bottom padding to the footer container, if one exists.
            footerLayout?.updatePadding(bottom = 1)
        }
    }

    // 通道切换指示器
    private val channelIndicator by lazy {
        FeedChannelTabIndicator(requireContext()).apply {
            layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            // Maps feedType.key to a channel type, with Subscribing as the fallback through
            // orElse.
            setTabType(FeedChannelType.fromType(feedType.key).orElse(FeedChannelType.Subscribing))

            // Tab selections are forwarded to onChannelCodeChanged, which subclasses can override.
            onTabSelectedCodeChanged = { onChannelCodeChanged(it) }
        }
    }

    /**
     * The adapter checkEmptyAdapter inspects; it defaults to feedAdapter but is open so subclasses
     * can substitute another.
     */
    open val baseAdapter: AppBaseTrackingAdapter<*, *> get() = feedAdapter

    override fun getReportExtra(): String {
        // Extra report data holds a single C_socialUuid entry taken from CommentSettingsManager.
        val params =  ReportParams.from(
            "C_socialUuid",
            CommentSettingsManager.instance.getSocialUuid2()
        ).create()
        return params
    }

    override fun getAdapter(): AppBaseTrackingAdapter<PositionItem, BaseViewHolder> = feedAdapter

    open fun showUpgradeDialog(): Boolean{
        return true
    }

    override fun getPageName(): String = "Community_subscribe"

    override val feedType: FeedTabType get() = FeedTabType.Subscribe

    /**
     * 监听通道切换事件，并切换数据模型的通道
     */
    open fun onChannelCodeChanged(code: String) {
        viewModel.feedModel.changeFilter(code)
    }

    /**
     * The empty view starts GONE and is only made visible by checkEmptyAdapter once the adapter has
     * no items.
     */
    private val adapterEmptyViewLazy = lazy {
        val emptyBinding = FeedListEmptyViewBinding.inflate(LayoutInflater.from(requireContext()))
        emptyBinding.root.visibility = View.GONE
        emptyBinding.loadStateTv.setText(R.string.Community_Home_Nvgt_1071)
        emptyBinding.root
    }

    open val adapterEmptyView : View by adapterEmptyViewLazy

    override fun initViews() {
        super.initViews()
        // Registered against viewLifecycleOwner; this is what lets onEvent below receive
        // CommentEvent.
        viewLifecycleOwner.registerEventBus(this)
        val swipeLayout = findRefreshLayout()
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
        // Pull-to-refresh is on only when the lookup above found a FeedTabFragment host.
        // Subclasses may switch it off afterwards, as FollowingFeedFragment does.
        swipeLayout.setEnableRefresh(tabFragment != null)
    }

    override fun findRecyclerView(): RecyclerView = recyclerView

    override fun findRefreshLayout(): WbSwipeRefreshLayout = swipeRefreshView

    override val isLayoutEnabled get() = false

    override fun getScrollableView(): View? {
        // Returns null when the fragment is not added, so callers never reach binding in that
        // state.
        if (!isAdded) {
            return null
        }
        return binding.recyclerView
    }

    override fun onRefresh() {
        if (!isAdded) {
            return
        }
        // Both flags are true for a user pull, whereas FollowingFeedFragment's channel handler
        // passes only the first.
        requestData(true, true)
    }

    override fun handleRequestState(state: PageRequestState) {
        super.handleRequestState(state)
        // Loading states leave the host indicator running; every other state finishes it below.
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
        tabFragment?.binding?.refreshLayout?.finishRefresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CommentEvent) {
        // Checking showUpgradeDialog first avoids creating the lazy channelIndicator in subclasses
        // that never show it.
        if (showUpgradeDialog() && isAdded) {
            channelIndicator.refresh()
        }
    }

    override fun checkEmptyAdapter(showRequest: Boolean) {
        super.checkEmptyAdapter(showRequest)
        // With no data, every footer child is hidden first and then adapterEmptyView, which is
        // itself the footer, is shown. That order leaves only the empty view visible. When data is
        // present, nothing here changes.
        if (baseAdapter.data.isEmpty()) {
            baseAdapter.footerLayout?.forEach {
                it.visibility = View.GONE
            }
            adapterEmptyView.visibility = View.VISIBLE
        }
    }

}
