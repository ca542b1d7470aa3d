/*
 * Shows one account's posts as a paged list where this fragment only loads more pages itself; pull
 * refresh reaches it through onPullRefresh. NewsListViewModel emits each page through posts and
 * each load outcome through state, and the two observers keep the adapter, the refresh footer and
 * the empty, error and loading views in step. userUuid, accountType and sourceId are read when the
 * view model and the adapter are first built, so they need to be set before then. EventBus events
 * drop matching posts from the adapter or reload the whole list.
 */
package com.talvidor.newsHome.fragments

import com.talvidor.core.ktx.ui.lifecycle.registerEventBus

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.lifecycle.observeSafe
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.talvidor.commonmodule.comment.event.DeletePostEvent
import com.talvidor.commonmodule.comment.event.GroupBlockEvent
import com.talvidor.commonmodule.comment.event.PostReportEvent
import com.talvidor.commonmodule.comment.event.UserBlackEvent
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration
import com.talvidor.commonmodule.views.scollable.ScrollableViews
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.dynamicmodule.databinding.FragmentNewsListsBinding
import com.talvidor.newsHome.adapter.TabPostListAdapter
import com.talvidor.newsHome.callback.RefreshCallback
import com.talvidor.newsHome.viewModel.NewsListViewModel
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NewsListFragment : BaseNewsFragment<FragmentNewsListsBinding, NewsListViewModel>(),
    OnLoadmoreListener, ScrollableViews.Scrollable, RefreshCallback {

    var userUuid: String = ""
    var accountType: String = ""
    var sourceId: String = ""

    /**
     * userUuid and accountType are passed in at creation; reassigning the fields afterwards does
     * not change what this view model was given.
     */
    override fun createViewModel(): NewsListViewModel = getViewModel(NewsListViewModel::class.java, "") {
        NewsListViewModel(
            userUuid,
            accountType
        )
    }

    /**
     * sourceId is read on first access, so later changes to it are not seen by the adapter.
     */
    private val adapterHolder by lazy {
        TabPostListAdapter(
            sourceId,
            false,
            ArrayList()
        )
    }

    private val newsAdapter: TabPostListAdapter
        get() = adapterHolder

    override fun getScrollableView(): View? {
        // Returns null until the fragment is added, so binding is never read before a view
        // exists.
        return if (isAdded) binding.recyclerView else null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    fun initView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        // The divider is only drawn while the list has items
        binding.recyclerView.addItemDecoration(
            DividerItemDecoration.Builder(context)
                .showLastDivider()
                .margin(12.dpToPx(), 0)
                .sizeProvider { _, view ->
                    if (view.adapter?.itemCount.orElse(0) > 0) 1 else 0
                }
                .colorProvider { _, view ->
                    if (BaseApplication.instance.isCnLegacy()) {
                        if (view.adapter?.itemCount.orElse(0) > 0) {
                            ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc103)
                        } else {
                            Color.TRANSPARENT
                        }
                    } else {
                        if (view.adapter?.itemCount.orElse(0) > 0) {
                            ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx006)
                        } else {
                            Color.TRANSPARENT
                        }
                    }
                }
                .build()
        )
        binding.recyclerView.adapter = newsAdapter

        // The layout's own pull gesture is off; reloads come through onPullRefresh and new pages
        // through onLoadmore.
        binding.swipeRefreshLayout.setEnableRefresh(false)
        binding.swipeRefreshLayout.setEnableLoadmore(true)
        binding.swipeRefreshLayout.setOnLoadmoreListener(this)
        registerEventBus(this)
    }

    /**
     * Shows the skeleton from getLoadingResId and requests the first page.
     */
    override fun initViews() {
        super.initViews()
        showLoading()
        viewModel.refreshList()
    }

    override fun observePageState() {
        super.observePageState()
        // A first page replaces the adapter data, and a null or empty first page shows the empty
        // view without touching the adapter. Later pages append, and a null page appends nothing.
        // For example, a first page of 20 posts and then a page of 5 leaves 25 rows.
        viewModel.posts.observeSafe(this) {
            if (viewModel.isFirstPage()) {
                if (it.isNullOrEmpty()) {
                    showEmpty()
                } else {
                    showContent()
                    newsAdapter.replaceData(it.toMutableList())
                }
            } else {
                newsAdapter.addData(it ?: emptyList())
            }
        }
        // On Success the footer stops; with hasMore false it shows no-more-data, otherwise
        // load-more is reset and re-enabled. On Error a first-page failure shows an error view
        // whose retry reloads from page one, and a later failure stops the host's load-more.
        viewModel.state.observeSafe(this) {
            if (it is LoadState.Success) {
                binding.swipeRefreshLayout.finishLoadmore()
                if (!it.hasMore) {
                    binding.swipeRefreshLayout.finishLoadmoreWithNoMoreData()
                } else {
                    finishRefresh()
                }
            } else if (it is LoadState.Error) {
                binding.swipeRefreshLayout?.finishLoadmore()
                if (it.isFirst) {
                    showError {
                        showLoading()
                        viewModel.refreshList()
                    }
                } else {
                    stopHostRefresh()
                }
            }
        }
    }

    fun finishRefresh() {
        binding.swipeRefreshLayout.resetNoMoreData()
        binding.swipeRefreshLayout.setEnableLoadmore(true)
    }

    fun stopHostRefresh() {
        val parent = findHostFragment(this)
        // The host's layout is touched only when the host reports this fragment as attached;
        // finishLoadmore(false) marks the load as failed.
        if (parent != null && parent.isFragmentAttached(this)) {
            parent.refreshLayout?.finishLoadmore(false)
        }
    }


    override fun showEmpty(msg: CharSequence) {
        // Account type "30" always shows its own string resource and ignores msg; other types keep
        // the given message.
        super.showEmpty(if (accountType == "30") getFormattedString(com.talvidor.dynamicmodule.R.string.App_News_Account_0004) else msg)
    }

    override fun getLoadingResId(): Int {
        return com.talvidor.commonmodule.R.drawable.bg_user_post_skeleton
    }

    override fun onPullRefresh(refreshLayout: RefreshLayout) {
        // The no-more-data flag is cleared first so that load-more works again after a list that
        // had reached its end.
        finishRefresh()
        viewModel.refreshList()
    }

    override fun onLoadmore(refreshLayout: RefreshLayout) {
        viewModel.loadNextPage()
    }


    override fun onFragmentVisible() {
        super.onFragmentVisible()
        // The adapter is enabled only while the fragment is visible and disabled again when it is
        // hidden.
        newsAdapter.setEnabled(true)
    }

    override fun onFragmentInvisible() {
        super.onFragmentInvisible()
        newsAdapter.setEnabled(false)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserBlackEvent) {
        // Blocking the shown account reloads the list from the first page.
        if (event.uuid == userUuid) {
            onPullRefresh(binding.swipeRefreshLayout)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DeletePostEvent) {
        // Only PostItemViewModel rows with the deleted postId are removed; other row types stay.
        // The adapter is redrawn only if something was removed.
        val hasDeleted = newsAdapter.data.removeAll { item ->
            (item as? PostItemViewModel)?.postId == event.postId
        }
        if (hasDeleted) {
            newsAdapter.notifyDataSetChanged()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReportEvent(event: PostReportEvent) {
        // Reported posts are dropped the same way as deleted ones.
        val ischange = newsAdapter.data.removeAll {
            (it as? PostItemViewModel)?.postId == event.postId
        }
        if (ischange) {
            newsAdapter.notifyDataSetChanged()
        }
    }

    @Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    fun onGroupBlockEvent(event: GroupBlockEvent) {
        // Acts only when isBlock is true and matches against the last group of each post; posts
        // with no groups or non-post rows give false and are kept.
        val isChange = event.isBlock && newsAdapter.data.removeAll {
            (it as? PostItemViewModel)?.groups?.lastOrNull()?.let { group ->
                group.uuid == event.uuid
            }.orElse(false)
        }
        if (isChange) {
            newsAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Account types other than "10", "20" and "30" get an empty page name.
     */
    override fun getPageName(): String = when (accountType) {
            "10" -> {
                "newsAccount_news"
            }
            "20" -> {
                "newsAccount_topNews"
            }
            "30" -> {
                "newsAccount_watchlists"
            }
            else -> {
                ""
            }
        }

    /**
     * Report extras carry userUuid under the key account_id.
     */
    override fun getReportExtra(): String = ReportParams.from("account_id", userUuid).create()

    override fun isTitleBarVisible(): Boolean {
        return false
    }

    override fun isReverseReport(): Boolean {
        return false
    }

}
