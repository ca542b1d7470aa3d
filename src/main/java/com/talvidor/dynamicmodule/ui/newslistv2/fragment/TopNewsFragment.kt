/*
 * Shows top news from TopNewsViewModel through NewsListAdapter2 inside the refresh layout, and
 * finishes the parent's refresh animation once a request settles. The adapter gets the list held
 * by the live data on first access, and later changes reach it only through notifyDataSetChanged.
 * Loads start from refreshData, which is called from onLazyLoad, onShow, onReload, onRefresh and
 * the layout's refresh listener. Load-more calls load(false). Both observers are bound to
 * viewLifecycleOwner in onViewCreated, after initView has set up the layout.
 */
package com.talvidor.dynamicmodule.ui.newslistv2.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.observeSafe
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.talvidor.commonmodule.comment.CommentSettingsManager
import com.talvidor.commonmodule.views.scollable.ScrollableViews
import com.talvidor.core.framework.model.PageRequestState
import com.talvidor.core.framework.model.render
import com.talvidor.core.ktx.collection.orEmpty
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.statistics.StatisticsManager
import com.talvidor.core.statistics.StatisticsTypes
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.dynamicmodule.community.home.BaseCommunityChildFragment
import com.talvidor.dynamicmodule.databinding.FragmentTopNewsBinding
import com.talvidor.dynamicmodule.ui.newslistv2.adapter.NewsListAdapter2
import com.talvidor.dynamicmodule.ui.newslistv2.viewModel.TopNewsViewModel
import com.talvidor.mainTab.fragment.v2.FeedTabFragment
import com.talvidor.resource.R

open class TopNewsFragment : BaseCommunityChildFragment<Nothing>(), SwipeRefreshLayout.OnRefreshListener,
    ScrollableViews.Scrollable, RecyclerViewProvider {

    override fun getTabType(): Int {
        return 2
    }

    private val binding: FragmentTopNewsBinding by lazy {
        FragmentTopNewsBinding.inflate(layoutInflater)
    }

    /**
     * Created on first access with an empty key, so parentFragment must already be set when the
     * factory checks whether it is a FeedTabFragment.
     */
    private val viewModel by lazy {
        this@TopNewsFragment.getViewModel(TopNewsViewModel::class.java, "") {
            TopNewsViewModel(parentFragment is FeedTabFragment)
        }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return createRootLayout(inflater)
    }

    override fun createPresenter(): Nothing? {
        return null
    }

    /**
     * Open so that subclasses can supply another root; the default returns the root of the lazily
     * inflated binding.
     */
    protected open fun createRootLayout(inflater: LayoutInflater): FrameLayout {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The base's super.onViewCreated has told the visibility helper the view is ready.
        observeViewModel()
    }

    override fun initView() {
        binding.refresh.apply {
            setOnLoadmoreListener { viewModel.load(false) }
            setOnRefreshListener { -> refreshData() }
            setEnableRefresh(true)
            // Refresh is turned back off under a TabNewsFragment or FeedTabFragment parent,
            // because those parents have their own refreshLayout, which the state observer
            // finishes.
            if (parentFragment is TabNewsFragment || parentFragment is FeedTabFragment) {
                setEnableRefresh(false)
            }
        }
        binding.recyclerView.adapter = adapter
    }

    private fun observeViewModel() {
        viewModel.newsLiveData.observeSafe(viewLifecycleOwner) {
            val newsItemList = viewModel.newsLiveData.value
            newsItemList?.let {
                // hands the position before each item of view type 902 to the adapter
                for ((index, element) in newsItemList.withIndex()) {
                    // An item of type 902 at index 0 passes -1, and several such items each make a
                    // call in list order, so the last one is set last.
                    if (element.viewType == 902) {
                        adapter.setHighlightPosition(index - 1)
                    }
                }
            }
            // Runs even when the value is null and gives the adapter no new list, so only a full
            // redraw is signalled.
            adapter.notifyDataSetChanged()
        }

        viewModel.pageRequestState.observeSafe(viewLifecycleOwner) { requestState ->
            if (requestState is PageRequestState.LoadingState) {
                return@observeSafe
            }

            requestState.render(this@TopNewsFragment, binding.refresh)
            // Each finish call is guarded by its own cast, so only a parent of the matching type
            // is affected.
            this@TopNewsFragment.stopParentRefreshing()
            (parentFragment as? FeedTabFragment)?.binding?.refreshLayout?.finishRefresh()
        }
    }

    /**
     * Null while the fragment is not added, so callers get no view before attach or after detach.
     */
    override fun getScrollableView(): View? =
        if (!isAdded) null
        else binding.recyclerView

    override fun getRecyclerView(): RecyclerView =
        binding.recyclerView

    override fun refreshData() {
        // The loading view shows only when there is no data yet; items already shown stay in place
        // during a refresh.
        if (viewModel.newsLiveData.value.orEmpty().isEmpty()) {
            showLoading()
        }
        // Cleared before loading so that load-more works again after an earlier end of data.
        binding.refresh.resetNoMoreData()
        viewModel.load()
    }

    /**
     * Built on first access, normally in initView, from the current list value or an empty list
     * when it is null.
     */
    protected val adapter by lazy {
        NewsListAdapter2(viewModel.newsLiveData.value.orEmpty(), false)
    }

    override fun onTabDeselected() {
        // Deselecting the tab scrolls the list back to the top.
        binding.recyclerView.smoothScrollToPosition(0)
    }

    private fun trackPageView() {
        StatisticsManager.reportOnce(
            StatisticsTypes.StatisticsKey.EXPLORE_LABEL_NEWS_PAGE_UV.name,
            "topnews_explore_label_news_page_uv"
        )
        StatisticsManager.reportGoogleEventCompat(
            StatisticsTypes.StatisticsKey.EXPLORE_LABEL_NEWS_PAGE_PV.name,
            "topnews_explore_label_news_page_pv",
            "topnews_explore_label_news_page_pv"
        )
    }

    override fun onUserVisible() {
        super.onUserVisible()
        (parentFragment as? TabNewsFragment)?.onUserVisible()
    }

    override fun onLazyLoad() {
        super.onLazyLoad()

        // Loads only when the adapter holds no items, so shown items are not fetched again here.
        if (adapter.data.isEmpty()) {
            refreshData()
        }
    }

    override fun onShow() {
        super.onShow()
        // The page view is reported each time the page is shown; the unique view is reported once.
        // Image loads held by pauseRequests go on in the base.
        trackPageView()
        // Repeats the empty check from onLazyLoad, so a page with no items loads when it is shown.
        if (adapter.data.isEmpty()) {
            refreshData()
        }
    }

    override fun onUserInvisible() {
        super.onUserInvisible()
        // Image requests are paused while the page is hidden.
        pauseRequests()
    }

    override fun onReload() {
        super.onReload()
        refreshData()
    }

    fun buildReportId(): String {
        // Builds report parameters with the social UUID under the key C_socialUuid.
        return ReportParams.from(
            "C_socialUuid",
            CommentSettingsManager.instance.getSocialUuid2()
        ).create()
    }

    override fun getPageName(): String {
        return "Community_topnews"
    }

    override fun getSkeletonResId(): Int =
        if (parentFragment is FeedTabFragment) R.drawable.bg_ticker_tab_news_skeleton else R.drawable.ic_gujia_xinwen

    fun isCacheEnabled(): Boolean {
        return true
    }

    override fun onRefresh() {
        // Guarded by isAdded because refreshData touches the binding and the loading view.
        if (isAdded) {
            refreshData()
        }
    }
}
