/*
 * Shows the paged feed column of the pad square screen. The base fragment drives paging, and this
 * class hands it the swipe layout, recycler view, loading layout and adapter taken from the
 * binding. The loadingMore flag is shared by the adapter's load-more callback and the
 * short-first-page check, so only one extra page request runs at a time. The flag is cleared when
 * the base reports any state other than loading. The grid shows two columns in landscape and one
 * in portrait, set at setup and again on each configuration change.
 */
package com.talvidor.mainTab.fragment

import android.content.res.Configuration
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.talvidor.core.framework.baseui.adapter.AppBaseTrackingAdapter
import com.talvidor.commonmodule.position.model.PositionItem
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout
import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2
import com.talvidor.core.framework.model.PageRequestState
import com.talvidor.core.ktx.collection.orEmpty
import com.talvidor.core.ktx.resource.isConfigLandscape
import com.talvidor.core.ktx.resource.isTopActivityLandscape
import com.talvidor.mainTab.adapter.LoadMoreFeedAdapter
import com.talvidor.pad.dynamicmodule.databinding.PadSquareLeftFeedLayoutBinding

class PadSquareFeedFragment : SquareFeedBaseFragment<PadSquareLeftFeedLayoutBinding>() {
    private val swipeView by lazy { binding.swipeView }

    private val recyclerView by lazy { binding.recyclerView }

    /**
     * The adapter starts with whatever items the live data already holds. Its callback sets
     * loadingMore before calling autoLoadMore, so repeated scroll callbacks do not stack requests
     * while one page is in flight.
     */
    val feedAdapter by lazy {
        LoadMoreFeedAdapter(viewModel.feedItemsLiveData.value.orEmpty()) {
            if (!loadingMore && viewModel.feedModel.hasMore) {
                loadingMore = true
                findRefreshLayout().autoLoadMore()
            }
        }
    }

    private val feedLoadingLayout by lazy { binding.feedLoadingLayout }

    /**
     * This is the same swipeView returned by findRefreshLayout, so the content root and the
     * refresh layout are one view.
     */
    private val appContentView by lazy { binding.swipeView }

    private var loadingMore = false

    override fun getAdapter(): AppBaseTrackingAdapter<PositionItem, BaseViewHolder> {
        return feedAdapter
    }

    override fun findRefreshLayout(): WbSwipeRefreshLayout {
        return swipeView
    }

    override fun findRecyclerView(): RecyclerView {
        return recyclerView
    }


    override fun handleRequestState(it: PageRequestState) {
        super.handleRequestState(it)
        // Success, error and any other non-loading state all end the in-flight load, so the next
        // scroll or short page can ask again.
        if (it !is PageRequestState.LoadingState) {
            loadingMore = false
        }
    }

    override val loadingLayout: LoadingLayoutV2
        get() = feedLoadingLayout

    override val bindingRoot: View
        get() = appContentView

    override fun setupRecyclerView() {
        super.setupRecyclerView()
        binding.feedTabView.setBackgroundColor(Color.TRANSPARENT)
        binding.feedTabView.tag = null
        // No configuration change has happened yet, so the starting column count comes from the
        // top activity's orientation.
        updateSpanCount(isTopActivityLandscape())
    }

    override fun observePageState() {
        super.observePageState()
        viewModel.feedItemsLiveData.observe(viewLifecycleOwner) {
            // For example, a first page of 3 items with hasMore set starts one load of the next
            // page. The flag stops a second trigger until the request state leaves loading.
            if (!loadingMore && viewModel.feedModel.hasMore && viewModel.feedModel.isFirstPage() && it.size < 5) {
                loadingMore = true
                // 首屏数据过少, 自动加载下一页
                viewModel.loadFeed(false)
            }
        }
    }

    override fun requestData(first: Boolean, now: Boolean) {
        if (first) {
            // A first request also refreshes the tab view before the base request runs.
            binding.feedTabView.pullRefresh()
        }
        super.requestData(first, now)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateSpanCount(newConfig.isConfigLandscape())
    }

    override val isLayoutEnabled: Boolean get() {
        return false
    }

    /**
     * Only a StaggeredGridLayoutManager is changed, and any other layout manager is left as it is.
     */
    private fun updateSpanCount(landscape: Boolean) {
        findRecyclerView().layoutManager?.let {
            (it as? StaggeredGridLayoutManager)?.let {
                it.spanCount = if (landscape) 2 else 1
            }
        }
    }
}
