/*
 * Shows one news account's list of a given type in a RecyclerView that pages by load-more;
 * pull-to-refresh is switched off during setup. Loading starts the first time the fragment becomes
 * visible, with a refresh on the view model, and each load-more calls loadNextPage. Two LiveData
 * streams drive the UI: newsList fills the adapter or shows the empty state, and uiStateLive ends
 * the load-more footer, marks no-more-data or shows a retryable error. userUuid and newsType must
 * be set before the view model is first created, because its factory reads them at that point.
 */
package com.talvidor.newsV2Home.subFragment

import android.os.Bundle
import android.view.View

import androidx.lifecycle.observeSafe
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration
import com.talvidor.commonmodule.views.scollable.ScrollableViews
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.fragment.AppBaseVisibleFragment
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.dynamicmodule.databinding.FragmentNewsListsBinding
import com.talvidor.newsHome.fragments.BaseNewsFragment
import com.talvidor.newsV2Home.adapter.NewsAdapterFactory
import com.talvidor.newsV2Home.viewModel.NewsListV2ViewModel

class NewsListFragmentV2 : AppBaseVisibleFragment<FragmentNewsListsBinding, NewsListV2ViewModel>(),
    SwipeRefreshLayout.OnRefreshListener, OnLoadmoreListener,
    ScrollableViews.Scrollable {
    var userUuid: String = ""
    /**
     * Type code: "10", "20" and "30" select page names in getPageName, and "30" also replaces the
     * empty-state message.
     */
    var newsType: String = ""
    var accountId: String = ""
    private val adapter by lazy {
        NewsAdapterFactory()
    }
    override fun getCustomViewModel(): NewsListV2ViewModel? = createViewModel()

    override fun getLoadingResId() = com.talvidor.commonmodule.R.drawable.bg_user_post_skeleton

    override fun getScrollableView(): View? {
        return if (isAdded) {
            binding.recyclerView
        } else {
            null
        }
    }

    /**
     * The lambda captures userUuid and newsType only when the view model is built, so later
     * changes to these fields do not reach an existing instance.
     */
    override fun createViewModel(): NewsListV2ViewModel =
        getViewModel(NewsListV2ViewModel::class.java, "") { NewsListV2ViewModel(userUuid, newsType) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
    }

    fun setupRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        // Dividers are 12dp and also follow the last item. Both callbacks return 0 while the
        // adapter is empty.
        val itemDecoration = DividerItemDecoration
            .DividerBuilder(context)
            .showLastDivider()
            .setSize(dpToPx(12), 0)
            .sizeCallback { position, parent -> hasAdapterItems(position, parent) }
            .colorCallback { position, parent -> getDividerColor(this@NewsListFragmentV2, position, parent) }
            .build()

        binding.recyclerView.addItemDecoration(itemDecoration)
        binding.recyclerView.adapter = adapter
        // Only load-more at the bottom is active, and it calls onLoadmore on this fragment.
        binding.swipeRefreshLayout.setEnableRefresh(false)
        binding.swipeRefreshLayout.setEnableLoadmore(true)
        binding.swipeRefreshLayout.setOnLoadmoreListener(this)
    }

    /**
     * Ignores position: once the adapter has any item, returns 1 for every row, otherwise 0.
     */
    private fun hasAdapterItems(position: Int, parent: RecyclerView): Int {
        return if (parent.adapter != null && parent.adapter!!.itemCount > 0) {
            1
        } else 0
    }

    /**
     * With items, resolves the theme attribute nc103 when isCnLegacy is true and zx006 otherwise;
     * returns 0 when the adapter is empty.
     */
    private fun getDividerColor(fragment: NewsListFragmentV2, position: Int, parent: RecyclerView): Int {
        return if (parent.adapter != null && parent.adapter!!.itemCount > 0) {
            if (BaseApplication.instance.isCnLegacy()) ThemeUtils.resolveThemeColor(fragment.context, com.talvidor.resource.R.attr.nc103) else ThemeUtils.resolveThemeColor(
                fragment.context, com.talvidor.resource.R.attr.zx006)
        } else {
            0
        }
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        // The skeleton stays until newsList shows content or empty, or an error view replaces it.
        showLoadingDefault()
        viewModel.refresh()
    }

    override fun observePageState() {
        super.observePageState()
        viewModel.newsList.observeSafe(this) { posts ->
            if (viewModel.isFirstPage()) {
                if (posts.isNullOrEmpty()) {
                    showEmpty()
                } else {
                    showContent()
                    adapter.items = posts.toMutableList()
                    adapter.notifyDataSetChanged()
                }
            } else {
                adapter.addItems(posts ?: emptyList())
                adapter.notifyDataSetChanged()
            }
        }
        viewModel.uiStateLive.observeSafe(this) { state ->
            if (state is LoadState.Success) {
                // Every success ends the load-more spinner first. Without more data the footer
                // then switches to no-more; otherwise resetRefresh clears that state so the next
                // page can load.
                binding.swipeRefreshLayout.finishLoadmore()
                if (!state.hasMore) {
                    binding.swipeRefreshLayout.finishLoadmoreWithNoMoreData()
                } else {
                    resetRefresh()
                }
            } else if (state is LoadState.Error) {
                binding.swipeRefreshLayout?.finishLoadmore()
                // A first-page error swaps in an error view whose retry shows the skeleton and
                // refreshes again. A later-page error only ends load-more on the host's layout.
                if (state.isFirst) {
                    showError {
                        showLoadingDefault()
                        viewModel.refresh()
                    }
                } else {
                    disableRefresh()
                }
            }
        }
    }

    /**
     * Undoes finishLoadmoreWithNoMoreData and re-enables load-more. It runs on each success that
     * has more data and from onRefresh.
     */
    fun resetRefresh() {
        binding.swipeRefreshLayout.resetNoMoreData()
        binding.swipeRefreshLayout.setEnableLoadmore(true)
    }

    fun disableRefresh() {
        // Acts on the host fragment's refreshLayout, not this fragment's, and only when a host is
        // found that reports this fragment as attached. finishLoadmore(false) ends load-more as a
        // failed load.
        BaseNewsFragment.findHostFragment(this)?.takeIf { it.isFragmentAttached(this) }?.run {
            refreshLayout?.finishLoadmore(false)
        }
    }

    override fun showEmpty(empty: CharSequence) {
        // For type "30" the passed text is ignored and the App_News_Account_0004 string is shown.
        if (newsType == "30") {
            val emptyMessage = getFormattedString(com.talvidor.dynamicmodule.R.string.App_News_Account_0004)
            emptyMessage.let { super.showEmpty(it) }
        }else{
            super.showEmpty(empty)
        }
    }

    override fun onLoadmore(refreshLayout: RefreshLayout) {
        viewModel.loadNextPage()
    }

    override fun onFragmentVisible() {
        super.onFragmentVisible()
    }

    override fun onFragmentInvisible() {
        super.onFragmentInvisible()
    }

    override fun getReportExtra(): String {
        // Reports userUuid under the account_id key.
        return ReportParams.from("account_id", userUuid).create()
    }

    override fun getPageName(): String {
      // Any other type gives an empty page name.
      return when (newsType) {
            "10" -> "newsAccount_news"
            "20" -> "newsAccount_topNews"
            "30" -> "newsAccount_watchlists"
            else -> ""
        }
    }

    override fun isReverseReport(): Boolean {
        return false
    }


    override fun onRefresh() {
        // Clears a no-more-data state before the view model refreshes, so load-more works again
        // afterwards.
        resetRefresh()
        viewModel.refresh()

    }

    override fun isTitleBarVisible(): Boolean {
        return false
    }
}
