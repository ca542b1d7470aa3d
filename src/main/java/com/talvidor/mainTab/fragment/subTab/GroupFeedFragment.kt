/*
 * Shows group feed posts in a recycler list, with a group strip above it and two footers: an
 * empty/error view and an end-of-list marker. The view model's postList flows through an observer
 * into the adapter and then into updateContent, which picks the footer to show; showError does the
 * same for failed loads. Swipe, regained network, login, channel selection and retry all reload
 * through loadFeeds. Changes to emptyShown and to the group strip post a ValueHolder carrying
 * getTabCount over EventBus.
 */
package com.talvidor.mainTab.fragment.subTab

import android.os.Bundle
import android.view.View
import androidx.core.view.forEach
import androidx.fragment.app.FragmentWarnIgnore
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.gms.auth.api.R
import com.talvidor.commonmodule.views.scollable.ScrollableViews
import com.talvidor.core.framework.baseui.adapter.containsView
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout
import com.talvidor.core.framework.model.PageRequestState
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.collection.orEmpty
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.net.observeNetworkChange
import com.talvidor.dynamicmodule.R as DynamicR
import com.talvidor.dynamicmodule.community.usercenter.UserOwnerGroupsView
import com.talvidor.dynamicmodule.databinding.FragmentSubscribeGroupLayoutBinding
import com.talvidor.group.feeds.adapter.FeedsGroupAdapter
import com.talvidor.group.feeds.viewmodels.FeedsGroupPostListViewModel
import com.talvidor.group.feeds.views.FeedGroupEmptyView
import com.talvidor.mainTab.fragment.v2.FeedTabFragment
import com.talvidor.mainTab.fragment.v2.TabCountProvider
import com.talvidor.mainTab.fragment.v2.ValueHolder
import com.talvidor.postItem.view.post.child.FeedLanguageEndView
import org.greenrobot.eventbus.EventBus

class GroupFeedFragment :
    BaseCommunityFragment<FragmentSubscribeGroupLayoutBinding, FeedsGroupPostListViewModel>(),
    FragmentWarnIgnore, SwipeRefreshLayout.OnRefreshListener, ScrollableViews.Scrollable, ScrollToTopSupport, OnChannelCodeSelectedListener,
    TabCountProvider {

    /**
     * Changed only through setEmptyShown, so each change is posted once.
     */
    private var emptyShown = false

    private val swipeRefreshView by lazy { binding.swipeRefreshView }
    private val recyclerView by lazy { binding.recyclerView }
    override val swipeRefreshLayout: WbSwipeRefreshLayout? by lazy { swipeRefreshView }

    private val languageEndView by lazy { FeedLanguageEndView(requireContext()) }
    private val emptyView by lazy { FeedGroupEmptyView(requireContext()) }

    /**
     * Created on first use from the view model's current post list, and kept for the fragment's
     * lifetime, so it outlives view recreation.
     */
    private val feedAdapter by lazy {
        FeedsGroupAdapter(viewModel.postList.value.orEmpty()).apply {
            setItemDecoration(createItemDecoration(requireContext()))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
    }

    fun setupRecyclerView() {
        recyclerView.itemAnimator = null

        feedAdapter.run {
            // The adapter can outlive the view, so setupRecyclerView may run again on it. Checking
            // for languageEndView stops the two footers from being added twice.
            if (!containsView(languageEndView)) {
                addFooterView(emptyView)
                addFooterView(languageEndView)
            }
            // Both footers start hidden. updateContent or showError later makes one of them
            // visible.
            footerLayout?.forEach { it.visibility = View.GONE }
            // Keeps the footer's side and top padding and sets its bottom padding to 1 pixel.
            footerLayout?.apply { setPadding(paddingLeft, paddingTop, paddingRight, 1) }
        }

        recyclerView.adapter = feedAdapter
        swipeRefreshLayout?.setEnableRefresh(false)
    }

    override fun initViews() {
        super.initViews()
        swipeRefreshView.setEnableRefresh(false)
        swipeRefreshView.setOnRefreshListener { ->
            loadFeeds(true, true)
        }
    }

    override fun observePageState() {
        super.observePageState()
        // Reloads only while the list is still empty, so regaining the network does not reset
        // posts that are already shown.
        viewLifecycleOwner.observeNetworkChange(true) {
            if (feedAdapter.data.isEmpty()) {
                loadFeeds(true, false)
            }
        }
        viewModel.postList.observe(viewLifecycleOwner) {
            // A list equal to the current data is only redrawn rather than replaced. Either way,
            // updateContent then updates the footers.
            if (feedAdapter.data != it) {
                feedAdapter.setList(it)
            } else {
                feedAdapter.notifyDataSetChanged()
            }
            updateContent(false)
        }
        viewModel.pageState.observe(viewLifecycleOwner) {
            if (it is LoadState.Error) {
                showError(it.msg)
            }
        }
        // Registered on each view creation and removed in onDestroyView, so the listener is tied
        // to the view's lifecycle.
        getService(LoginService::class.java)?.addLoginListener(loginPrompt)

        getService(LoginService::class.java)?.username?.let {
            binding.feedsGroupLayout.loadUserGroups(it, "", null)
        }

        // The strip's height feeds getTabCount, so each group update posts the count again.
        binding.feedsGroupLayout.userGroupViewListener = object : UserOwnerGroupsView.UserGroupViewListener {
            override fun onGroupsUpdated() {
                EventBus.getDefault().post(ValueHolder(getTabCount()))
            }
        }

        viewModel.fetchPosts()
    }

    override fun onDestroyView() {
        getService(LoginService::class.java)?.removeLoginListener(loginPrompt)
        super.onDestroyView()
    }

    override fun getScrollableView(): View? {
        return if (isAdded) binding.recyclerView else null
    }

    override fun onRefresh() {
        if (isAdded) {
            loadFeeds(true, false)
        }
    }

    override fun onResume() {
        super.onResume()
        startStatistics()

        checkCommunityAccess()
    }

    override fun onCommunityLoggedIn() {
        loadFeeds(true, false)
    }

    /**
     * Chooses one of three states. No posts: the empty view, with emptyShown set to true. Posts
     * but no further pages: the end marker and its text. Otherwise: stop the refresh and show
     * content. With moreMenu set, more pages available and no data, it also asks for the next
     * load.
     */
    fun updateContent(moreMenu: Boolean) {
        val hasMore = viewModel.model.hasMore
        if (hasMore && feedAdapter.data.isEmpty()) {
            if (moreMenu) {
                loadFeeds(false, false)
            }
        }
        // Hides every footer first, so that only the footer chosen below is visible.
        feedAdapter.footerLayout?.forEach { it.visibility = View.GONE }
        if (feedAdapter.data.isEmpty()) {
            feedAdapter.footerLayout?.forEach { it.visibility = View.GONE }
            emptyView.visibility = View.VISIBLE
            emptyView.showEmpty()
            setEmptyShown(true)
        } else if (!hasMore) {
            emptyView.visibility = View.GONE
            languageEndView.visibility = View.VISIBLE
            languageEndView.setupShowText(DynamicR.string.App_Updates_Groups_0034)
            setEmptyShown(false)
        } else {
            swipeRefreshView.finishRefresh()
            setEmptyShown(false)
            showContent()
        }
    }

    /**
     * With refreshList set, it starts the swipe animation and reloads the logged-in user's groups
     * when a username exists. In every case it asks the view model for posts.
     */
    fun loadFeeds(refreshList: Boolean = false, isRefresh: Boolean = false) {
        if (refreshList) {
            swipeRefreshView.autoRefresh()

            getService(LoginService::class.java)?.username?.let {
                binding.feedsGroupLayout.loadUserGroups(it, "", null)
            }
        }
        viewModel.fetchPosts()
    }

    override fun handleRequestState(state: PageRequestState) {
        super.handleRequestState(state)
        // 非加载状态时，关闭外层 FeedTabFragment 的刷新
        if (state is PageRequestState.LoadingState) {
            return
        }
        // Walks up the parent chain from this fragment's root. It looks for a view whose
        // fragment_container_view_tag holds a FeedTabFragment. The walk stops at the first parent
        // that is not a View.
        var feedTabFragment: FeedTabFragment? = null
        var currentView: View? = binding.root
        while (true) {
            if (currentView == null) break
            val fragment = currentView.getTag(R.id.fragment_container_view_tag)
            if (fragment != null && fragment is FeedTabFragment) {
                feedTabFragment = fragment
                break
            }
            val p = currentView.parent
            currentView = if (p is View) {
                p
            } else {
                null
            }
        }
        feedTabFragment?.binding?.refreshLayout?.finishRefresh()
    }

    /**
     * The error appears in the empty view only when no posts are loaded. Its retry shows the
     * default loading state and then runs a full reload. When posts already exist, it only stops
     * the refresh and keeps the content.
     */
    override fun showError(msg: String, retry: () -> Unit) {
        swipeRefreshView.finishRefresh()
        if (feedAdapter.data.isEmpty()) {
            feedAdapter.footerLayout?.forEach { it.visibility = View.GONE }
            emptyView.visibility = View.VISIBLE
            emptyView.onRetryAgain = {
                showLoadingDefault()
                loadFeeds(true, false)
            }
            emptyView.showError(msg)
            setEmptyShown(true)
        }
        showContent()
    }

    override fun onChannelCodeSelected(channelCode: String) {
        loadFeeds(true, false)
    }

    override fun onFragmentVisible() {
        super.onFragmentVisible()

        // Scrolls back to the top whenever the fragment becomes visible while the empty state is
        // showing.
        if (emptyView.visibility == View.VISIBLE && emptyView.isEmptyShown()) {
            scrollToTop()
        }
    }

    /**
     * Returns a negative offset while the empty view shows. Otherwise it adds the strip's measured
     * height when the strip is visible. For example, if 52.dpToPx() is 156 and the strip measures
     * 300, the result is 456.
     */
    override fun getTabCount(): Int = when {
        emptyShown -> (-40).dpToPx()
        binding.feedsGroupLayout.visibility == View.VISIBLE -> binding.feedsGroupLayout.measuredHeight + 52.dpToPx()
        else -> 52.dpToPx()
    }

    private fun setEmptyShown(shown: Boolean) {
        // Posting only on change avoids sending repeated events when updateContent runs several
        // times in the same state.
        if (shown != emptyShown) {
            emptyShown = shown
            EventBus.getDefault().post(ValueHolder(getTabCount()))
        }
    }

}
