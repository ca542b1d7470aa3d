/*
 * Shows a group's posts as a paged list inside a scrollable container. The view model is built
 * from groupId, sortType, tabType and errorHandler, and the first page is requested once the view
 * exists. Each emission of the view model's posts either replaces or extends the adapter's list.
 * Load-more from the swipe layout calls loadMore, and pull-to-refresh is turned off. Event bus
 * subscribers keep the list in step with changes made elsewhere: removed or blocked content is
 * dropped locally, new posts are inserted at the top, and other group changes trigger a reload.
 */
package com.talvidor.group.groupdetail.fragments

import com.talvidor.core.ktx.ui.lifecycle.registerEventBus

import android.os.Bundle
import android.view.View
import androidx.lifecycle.observeSafe
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.comment.event.DeletePostEvent
import com.talvidor.commonmodule.comment.event.GroupIdentityChangeEvent
import com.talvidor.commonmodule.comment.event.PostFeaturedEvent
import com.talvidor.commonmodule.comment.event.PostLocationChangeEvent
import com.talvidor.commonmodule.comment.event.PostRefreshEvent
import com.talvidor.commonmodule.comment.event.PostReportEvent
import com.talvidor.commonmodule.comment.event.UserBlackEvent
import com.talvidor.commonmodule.comment.ideas.PostViewMapper
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel
import com.talvidor.commonmodule.event.PostEditResultEvent
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.RelayChainsSubjectBean
import com.talvidor.commonmodule.views.scollable.ScrollableViews
import com.talvidor.core.framework.baseui.fragment.AppBaseVisibleFragment
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.utils.ToastHelper
import com.talvidor.dynamicmodule.community.idea.feed.createFeedDivider
import com.talvidor.dynamicmodule.databinding.FragmentGroupPostListBinding
import com.talvidor.group.actions.IdentityFactory
import com.talvidor.group.bean.GroupBean
import com.talvidor.group.groupcontrol.adapter.GroupType
import com.talvidor.group.groupdetail.adapter.GroupPostAdapter
import com.talvidor.group.groupdetail.viewmodels.GroupPostListViewModel
import com.talvidor.group.router.GroupPostEventHandler
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GroupPostListFragment
    : AppBaseVisibleFragment<FragmentGroupPostListBinding, GroupPostListViewModel>(),
    OnLoadmoreListener, ScrollableViews.Scrollable {

    // Gives the adapter the group policy once, falling back to 1 when null. It also supplies the
    // viewer's identity through a lambda that reads this field on every call, so identity changes
    // written later are picked up.
    var groupInfo: GroupBean? = GroupBean()
    // Invoked after every posts emission and every error. When it is set, setupRecyclerView skips
    // the default loading skeleton.
    var onLoaded: (() -> Unit)? = null

    private val refreshLayout: WbSwipeRefreshLayout by lazy {
        binding.groupPostWipeRefreshLayout
    }

    // Handed to the view model to report failures. It toasts the message, notifies onLoaded, and
    // shows an error page whose retry forces a first-page refresh.
    val errorHandler: (Int, String) -> Unit = { _, msg ->
        ToastHelper.showToast(msg)
        onLoaded?.invoke()
        showError(msg) {
            viewModel.refreshPosts(true)
        }
    }

    // Must be set before the view model and adapter are first used, because both capture it then.
    // Event handlers compare it with each event's group uuid.
    var groupId: String = ""

    // Compared with "time" to pick the report tab and with "hot" when a post's position changes.
    var sortType: String = ""
    var tabType: String? = null

    override fun getCustomViewModel(): GroupPostListViewModel = createViewModel()

    // The factory captures groupId, sortType, tabType and errorHandler at the moment it runs.
    override fun createViewModel() = getViewModel(GroupPostListViewModel::class.java, "") {
        GroupPostListViewModel(groupId, sortType, tabType, errorHandler)
    }

    override val swipeRefreshLayout get() = refreshLayout
    override fun getLoadingResId() = R.drawable.bg_user_post_skeleton

    // Built lazily on first access, so groupId, groupInfo's policy and sortType must already be
    // final by then.
    private val adapter by lazy {
        val adapter = GroupPostAdapter(groupId, GroupType(policy = groupInfo?.groupPolicy
                ?: 1), { IdentityFactory.createIdentity(groupInfo?.observer?.groupIdentity) }, mutableListOf())
        adapter.apply {
            setItemDecoration(createFeedDivider(requireContext()))
            // A sortType of "time" reports the tab as "latest"; every other value reports
            // "popular".
            setExtInfo(if ("time" == sortType) ReportParams.from("tab", "latest").create() else ReportParams.from(
                "tab",
                "popular"
            ).create())
        }
    }

    override fun isTitleBarVisible(): Boolean = false

    // Forwards visibility to the adapter's items; onFragmentInvisible sends false.
    override fun onFragmentVisible() {
        super.onFragmentVisible()
        adapter.updateChildrenState(true)
    }

    override fun onFragmentInvisible() {
        super.onFragmentInvisible()
        adapter.updateChildrenState(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        // The bus is bound to viewLifecycleOwner so that subscribers, which use binding, only run
        // while the view exists.
        viewLifecycleOwner.registerEventBus(this)
    }

    override fun observePageState() {
        super.observePageState()
        viewModel.getPosts().observeSafe(viewLifecycleOwner) { posts ->
            binding.groupPostWipeRefreshLayout.finishLoadmore()
            if (!viewModel.isEmpty()) {
                // A first-page result replaces the list, and later pages are appended to it.
                if (viewModel.isFirstPageLoaded()) adapter.setList(posts) else adapter.addData(posts)
                showContent()
            } else {
                showEmpty()
            }
            onLoaded?.invoke()
        }
    }

    override fun showEmpty(msg: CharSequence) {
        loadingLayout.showEmptyWithIcon(msg, showIcon = true)
    }

    override fun showError(msg: String, retry: () -> Unit) {
        loadingLayout.showErrorWithRetry(msg, true, retry)
    }

    private fun setupRecyclerView() {
        binding.groupPostRecyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@GroupPostListFragment.adapter
            isNestedScrollingEnabled = true
        }
        // Only load-more paging is enabled; the page is reloaded through refreshPosts instead of a
        // pull gesture.
        binding.groupPostWipeRefreshLayout.setEnableRefresh(false)
        binding.groupPostWipeRefreshLayout.setEnableLoadmore(true)
        binding.groupPostWipeRefreshLayout.setOnLoadmoreListener(this)
        if (onLoaded == null) {
            showLoadingDefault()
        }
        viewModel.refreshPosts(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserBlackEvent) {
        if (event.isBlack) {
            // Only post items whose author uuid matches are removed. The adapter is redrawn and
            // the empty state checked only if something was actually removed.
            if (adapter.data.removeAll { item -> item is PostItemViewModel && item.headerContent?.userUUId == event.uuid }) {
                adapter.notifyDataSetChanged()
                updateEmptyState()
            }
        }
    }

    // Reached after items are removed locally. If the list is now empty but more pages exist, it
    // reloads; if it is empty and no more pages exist, it shows the empty state. A non-empty list
    // is left alone.
    private fun updateEmptyState(refresh: Boolean = true) {
        if (viewModel.hasMore() && adapter.data.isEmpty()) {
            if (refresh) {
                viewModel.refreshPosts()
            }
        } else if (adapter.data.isEmpty()) {
            showEmpty()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PostFeaturedEvent) {
        // Events for other groups are ignored.
        if (groupId == event.groupUuid) {
            viewModel.refreshPosts()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPostLocationEvent(event: PostLocationChangeEvent) {
        if (groupId == event.groupUuid) {
            // Under "hot" sort, a post marked top that is already loaded moves to index 0 without
            // a network call. If it isn't loaded, if isTop is false, or if the sort is different,
            // the whole list is reloaded.
            if (sortType == "hot" && event.isTop) {
                (adapter.items.firstOrNull { item -> event.postId == (item as? PostItemViewModel)?.postId })?.let {
                    with(adapter) {
                        remove(it)
                        addData(0, it)
                        notifyDataSetChanged()
                    }
                } ?: viewModel.refreshPosts()
            } else {
                viewModel.refreshPosts()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPostSend(postEditResultEvent: PostEditResultEvent) {
        // If the new post forwards an existing item, the relay chain is built from that item's own
        // chain followed by the item itself. For example, an original with chain [X] gives the new
        // post [X, original].
        val intent = postEditResultEvent.intent
        val postBean = intent.getSerializableExtra("key_postbean_item_key") as? PostDetailBean
        if (postBean != null) {
            (intent.getSerializableExtra("key_forward_view_model") as? PostItemViewModel)?.let { form ->
                (form as? PostItemViewModel)?.mOriginalPostDetailBean?.let { postDetail ->
                    if (postBean.relayChains == null) {
                        // The chain may arrive null, so it is created before anything is appended.
                        postBean.relayChains = ArrayList()
                    }
                    postDetail.relayChains?.takeIf { it.isNotEmpty() }?.let {
                        postBean.relayChains.addAll(it)
                    }
                    val li = RelayChainsSubjectBean()
                    li.subject = postDetail
                    li.subjectType = postDetail.subjectType
                    postBean.relayChains.add(li)
                }
            }
            insertPost(postBean)
        }
    }

    private fun insertPost(postBean: PostDetailBean) {
        // Posts whose first linked group is not this group, or that have no link, are dropped.
        val curGroupId = postBean.link?.groups?.firstOrNull()?.uuid
        if (curGroupId != groupId) {
            return
        }
        val transPostBean = PostViewMapper.toPostViewModel(postBean).apply {
            isFromGroup = true
        }
        // Insert into the live data's own list, not a copy
        (viewModel.getPosts().value as MutableList<PostItemViewModel>?)?.add(0, transPostBean)
        adapter.addData(0, transPostBean)
        binding.groupPostRecyclerView.scrollToPosition(0)
        showContent()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeletePost(event: DeletePostEvent) {
        // Events with an empty id are ignored, and matching post items are removed by id.
        if (event.postId.isNotEmpty()) {
            if (adapter.items.removeAll { item -> event.postId == (item as? PostItemViewModel)?.postId }) {
                adapter.notifyDataSetChanged()
                updateEmptyState()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReportPost(event: PostReportEvent) {
        if (event.postId.isNotEmpty()) {
            // Reported posts are removed in the same way as deleted ones.
            if (adapter.items.removeAll { item -> event.postId == (item as? PostItemViewModel)?.postId }) {
                adapter.notifyDataSetChanged()
                updateEmptyState()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPostRefreshEvent(event: PostRefreshEvent) {
        if (groupId == event.groupUuid) {
            viewModel.refreshPosts()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGroupIdentifyChange(event: GroupIdentityChangeEvent) {
        if (event.groupUuid == groupId) {
            // Stores the new identity so that the adapter's identity lambda returns it, then
            // passes the event to every post item.
            groupInfo?.observer?.groupIdentity = event.identity
            for (it in adapter.data) {
                (it as? PostItemViewModel)?.let {
                    GroupPostEventHandler.dispatchGroupEvent(it, event)
                }
            }
        }
    }

    // Exposes the list to the enclosing scroll container.
    override fun getScrollableView(): View {
        return binding.groupPostRecyclerView
    }

    // Called by the swipe layout when the footer is pulled; the next page arrives through the
    // posts observer.
    override fun onLoadmore(layout: RefreshLayout) {
        viewModel.loadMore()
    }

    // Returns true and smooth-scrolls only when the list has items and its first attached child
    // sits partly above the top. For example, a top of -40 scrolls, while a top of 0 returns
    // false.
    fun scrollToTopIfNeeded() = binding.groupPostRecyclerView.run {
        (adapter?.itemCount ?: 0) > 0 && getChildAt(0).top < 0 && run {
            smoothScrollToPosition(0)
            true
        }
    }
}
