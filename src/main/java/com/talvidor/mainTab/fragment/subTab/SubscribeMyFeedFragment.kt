/*
 * Shows the MyFeeds feed list in a swipe-to-refresh recycler view, with the base fragment driving
 * data loading and request states through the hooks overridden here. The refresh layout, recycler
 * view, adapter and empty view are each built lazily on first access and cached for the life of
 * the fragment instance. The empty view is attached as the adapter's footer and revealed only when
 * the adapter has no data. Pull-to-refresh is enabled only when a FeedTabFragment hosts this
 * fragment, and that host's refresh indicator is finished once a request leaves the loading state.
 * The lazies read binding, so they must first be touched after the binding exists.
 */
package com.talvidor.mainTab.fragment.subTab

import android.view.LayoutInflater
import android.view.View

import androidx.core.view.updatePadding
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.talvidor.commonmodule.comment.CommentSettingsManager
import com.talvidor.commonmodule.views.scollable.ScrollableViews
import com.talvidor.core.framework.baseui.adapter.AppBaseTrackingAdapter
import com.talvidor.commonmodule.position.model.PositionItem
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout
import com.talvidor.core.framework.model.PageRequestState
import com.talvidor.core.ktx.collection.orEmpty
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.community.idea.feed.createFeedDivider
import com.talvidor.dynamicmodule.databinding.FeedListEmptyViewBinding
import com.talvidor.dynamicmodule.databinding.FragmentSubscribeFeedLayoutBinding
import com.talvidor.mainTab.adapter.BaseFeedAdapter
import com.talvidor.mainTab.fragment.SquareFeedBaseFragment
import com.talvidor.mainTab.fragment.v2.FeedTabFragment
import com.talvidor.mainTab.model.FeedTabType

class SubscribeMyFeedFragment: SquareFeedBaseFragment<FragmentSubscribeFeedLayoutBinding>(),
    SwipeRefreshLayout.OnRefreshListener, ScrollableViews.Scrollable {
    override val feedType = FeedTabType.MyFeeds

    private val refreshLayoutLazy: Lazy<WbSwipeRefreshLayout> = lazy {
        binding.swipeRefreshView
    }
    private val recyclerViewLazy: Lazy<RecyclerView> = lazy {
        binding.recyclerView
    }

    private val adapterLazy: Lazy<BaseFeedAdapter> = lazy {
        // The adapter starts from a snapshot of feedItemsLiveData taken at first access; a null
        // value becomes an empty list.
        BaseFeedAdapter(viewModel.feedItemsLiveData.value.orEmpty()).apply {
            setItemDecoration(this.createFeedDivider(this@SubscribeMyFeedFragment.requireContext()))
            // The empty view lives in the adapter's footer layout
            setFooterView(showUpgradeDialog())
            // The footer gets a bottom padding of 1 pixel, applied only when footerLayout is
            // non-null.
            footerLayout?.updatePadding(
                bottom = 1
            )
        }
    }

    /**
     * getAdapter and getLanguageEndView return the same cached adapter, so the base class and this
     * class always work on one instance.
     */
    override fun getAdapter(): AppBaseTrackingAdapter<PositionItem, BaseViewHolder> {
        return getLanguageEndView()
    }

    override fun findRefreshLayout(): WbSwipeRefreshLayout {
        return refreshLayoutLazy.value
    }

    override fun findRecyclerView(): RecyclerView {
        return recyclerViewLazy.value
    }

    fun getLanguageEndView(): BaseFeedAdapter {
        return adapterLazy.value
    }

    /**
     * Starts hidden, and within this class only checkEmptyAdapter makes it visible, once the
     * adapter data is empty.
     */
    private val emptyViewLazy: Lazy<View> = lazy {
        // Inflated without a parent; the returned root is later attached as the adapter footer.
        FeedListEmptyViewBinding.inflate(LayoutInflater.from(requireContext())).run {
            root.visibility = View.GONE
            loadStateTv.setText(R.string.Community_Home_Nvgt_1071)
            root
        }
    }

    private fun showUpgradeDialog(): View {
        return emptyViewLazy.value
    }

    override fun initViews() {
        super.initViews()
        val refreshLayout = findRefreshLayout()
        // Walk up the view tree looking for a hosting FeedTabFragment
        var view: View? = binding.root
        var feedTabFragment: FeedTabFragment? = null
        // Each ancestor's fragment container tag is checked in turn, stopping at the first
        // FeedTabFragment or when a parent is not a View, so the search ends at the top of the
        // hierarchy.
        while (view != null) {
            val tag = view.getTag(com.google.android.gms.auth.api.R.id.fragment_container_view_tag)
            if (tag is FeedTabFragment) {
                feedTabFragment = tag
                break
            }
            val parent = view.parent
            view = if (parent is View) parent else null
        }
        // Pull-to-refresh on the refresh layout is enabled only when an enclosing FeedTabFragment
        // was found.
        refreshLayout.setEnableRefresh(feedTabFragment != null)
    }

    override fun handleRequestState(pageRequestState: PageRequestState) {
        super.handleRequestState(pageRequestState)
        // LoadingState is skipped so the host's refresh indicator keeps running during a load; any
        // other state finishes it, and with no host the safe calls do nothing.
        if (pageRequestState !is PageRequestState.LoadingState) {
            // Walk up the view tree looking for a hosting FeedTabFragment
            var view: View? = binding.root
            var feedTabFragment: FeedTabFragment? = null
            while (view != null) {
                val tag = view.getTag(com.google.android.gms.auth.api.R.id.fragment_container_view_tag)
                if (tag is FeedTabFragment) {
                    feedTabFragment = tag
                    break
                }
                val parent = view.parent
                view = if (parent is View) parent else null
            }
            feedTabFragment?.binding?.refreshLayout?.finishRefresh()
        }
    }


    override fun checkEmptyAdapter(showRequest: Boolean) {
        super.checkEmptyAdapter(showRequest)
        // With no data, every child of the footer layout is hidden so that the empty view is the
        // only thing shown.
        if (getAdapter().data.isEmpty()) {
            // This runs only when the adapter is empty; with data, the footer children keep
            // whatever visibility the base class gave them.
            getAdapter().footerLayout?.run {
                if (childCount > 0) {
                    for (i in 0 until childCount) {
                        getChildAt(i).visibility = View.GONE
                    }
                }
            }
            showUpgradeDialog().visibility = View.VISIBLE
        }
    }

    /**
     * Always false for this fragment.
     */
    override val isLayoutEnabled: Boolean get() {
        return false
    }

    /**
     * The report extra carries the social uuid under the C_socialUuid key.
     */
    override fun getReportExtra(): String {
        return ReportParams
            .from("C_socialUuid", CommentSettingsManager.instance.getSocialUuid2())
            .create()
    }

    override fun getScrollableView(): View? {
        // Returns null once the fragment is not added, so callers never reach the binding of a
        // detached fragment.
        return if (isAdded) binding.recyclerView else null
    }

    override fun onRefresh() {
        // A swipe while the fragment is not added is ignored; otherwise a refresh with reload is
        // requested.
        if (isAdded) {
            requestData(loadRefresh = true, needsReload = true)
        }
    }

    override fun getPageName(): String {
        // Fixed page name returned for this fragment.
        return "Community_popular"
    }
}
