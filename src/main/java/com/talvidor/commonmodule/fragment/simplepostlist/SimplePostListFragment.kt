/*
 * Shows a scrollable list of posts in a RecyclerView, with loading fed by this fragment's own view
 * model and paging coordinated through a parent view model. The parent view model is usually
 * shared with the parent fragment. onViewCreated builds the list, subscribes to EventBus and
 * starts the first load. Each PostsListData emitted by the view model is then written into the
 * adapter by updatePosts. The parent's Loading and Refreshing states ask this view model to load
 * more or refresh, but only while the fragment is visible. This view model's request state is
 * passed back up to the parent. Delete, report, block and post-edit events remove posts from the
 * adapter or insert new ones.
 */
package com.talvidor.commonmodule.fragment.simplepostlist

import com.talvidor.core.ktx.ui.lifecycle.registerEventBus

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.comment.event.DeletePostEvent
import com.talvidor.commonmodule.comment.event.PostReportEvent
import com.talvidor.commonmodule.comment.event.UserBlackEvent
import com.talvidor.commonmodule.comment.ideas.PostViewMapper
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel
import com.talvidor.commonmodule.databinding.FragmentSimplePostListBinding
import com.talvidor.commonmodule.event.PostEditResultEvent
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.RelayChainsSubjectBean
import com.talvidor.commonmodule.views.decoration.ListDividerDecoration
import com.talvidor.commonmodule.views.scollable.ScrollableViews
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.fragment.AppBaseVisibleFragment
import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2
import com.talvidor.core.framework.model.findViewModelClass
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.utils.ThemeUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Subclasses choose which incoming posts are inserted and whether the adapter loads automatically.
 */
abstract class SimplePostListFragment<PVM : PostListParentViewModel<*>, VM : SimplePostListViewModel> : AppBaseVisibleFragment<FragmentSimplePostListBinding, VM>(), ScrollableViews.Scrollable {
    override fun getScrollableView(): View = getRecyclerView()

    /**
     * Built on first use of postsAdapter, so the abstract isAutoLoad() is not called during
     * construction.
     */
    private val adapterLazy: Lazy<PostListAdapter> = lazy { PostListAdapter(isAutoLoad()) }
    private val postsAdapter: PostListAdapter
        get() = adapterLazy.value

    /**
     * Deferred because binding is only available once the view exists.
     */
    private val loadingLayoutLazy2: Lazy<LoadingLayoutV2> = lazy { binding.sectorPostLoadingLayout }
    override val loadingLayout: LoadingLayoutV2 get() = loadingLayoutLazy2.value

    /**
     * Set only in initViewModel, and only when findViewModelClass returns a class;
     * observePageState and onFragmentVisible read it.
     */
    protected lateinit var parentViewModel: PVM

    /**
     * A false result makes insertPostDetail drop the post silently.
     */
    abstract fun shouldAcceptPost(postDetail: PostDetailBean): Boolean
    abstract fun isAutoLoad(): Boolean

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
        viewLifecycleOwner.registerEventBus(this)
        // Starts the first load after the adapter is attached and the event handlers are
        // registered.
        viewModel.loadData()
    }

    override fun initViewModel() {
        super.initViewModel()
        findViewModelClass<PostListParentViewModel<*>>()?.let {
            // In a nested fragment this resolves the view model from the parent fragment, so
            // sibling lists under one parent share one parent view model.
            val owner: ViewModelStoreOwner = parentFragment ?: this
            parentViewModel = owner.getViewModel(it) as PVM
        }
    }

    private fun initRecyclerView() {
        binding.sectorPostListView.apply {
            layoutManager = LinearLayoutManager(binding.root.context)
            // A one-unit divider is drawn after every item, including the last, and its colour
            // comes from a theme attribute chosen by isCnLegacy().
            addItemDecoration(ListDividerDecoration.DividerBuilder(binding.root.context)
                    .showLastDivider()
                    .size(1)
                    .color(ThemeUtils.resolveThemeColor(binding.root.context,
                            if (BaseApplication.instance.isCnLegacy()) com.talvidor.resource.R.attr.nc103 else com.talvidor.resource.R.attr.zx006))
                    .margin(12.dpToPx(), 0)
                    .build())
            adapter = postsAdapter
        }
    }

    override fun showLoading(msg: CharSequence?, showProgress: Boolean) {
        // The progress flag is always forced to false, and the root is made visible so the
        // skeleton shows.
        super.showLoading(msg, false)
        binding.root.visibility = View.VISIBLE
    }

    override fun getLoadingResId(): Int {
        return com.talvidor.commonmodule.R.drawable.bg_user_post_skeleton
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPostSend(event: PostEditResultEvent) {
        // The extra is ignored unless it holds a PostDetailBean.
        event.intent.getSerializableExtra("key_postbean_item_key")?.let {
            it as? PostDetailBean
        }?.let { postDetail ->
            val postItemViewModel = event.intent.getSerializableExtra("key_forward_view_model") as? PostItemViewModel
            // A forwarded post carries the original post's relay chain followed by the original post itself
            postItemViewModel?.mOriginalPostDetailBean?.let { currentPost ->
                if (postDetail.relayChains == null) { postDetail.relayChains = arrayListOf() }
                val preChainList = currentPost.relayChains
                if (!preChainList.isNullOrEmpty()) { postDetail.relayChains.addAll(preChainList) }
                postDetail.relayChains.add(RelayChainsSubjectBean().also {
                    it.subject = currentPost
                    it.subjectType = currentPost.subjectType
                })
            }
            // Runs whether or not the post was forwarded.
            insertPostDetail(postDetail)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPostDeleted(event: DeletePostEvent) {
        // Every post with the deleted id is removed, the whole list is rebound, and the empty
        // state is shown once nothing is left.
        postsAdapter.items.removeAll { post ->
            post.postId == event.postId
        }
        postsAdapter.notifyDataSetChanged()
        if (postsAdapter.itemCount == 0) {
            showEmpty()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPostReport(event: PostReportEvent) {
        // Handled exactly like a deletion.
        postsAdapter.items.removeAll { post ->
            post.postId == event.postId
        }
        postsAdapter.notifyDataSetChanged()
        if (postsAdapter.itemCount == 0) {
            showEmpty()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserBlacked(event: UserBlackEvent) {
        // Unblocking is ignored. Posts whose headerContent is null are never removed.
        if (event.isBlack) {
            postsAdapter.items.removeAll { post ->
                post.headerContent?.userUUId == event.uuid
            }
            postsAdapter.notifyDataSetChanged()
            if (postsAdapter.itemCount == 0) {
                showEmpty()
            }
        }
    }

    private fun insertPostDetail(postDetail: PostDetailBean) {
        if (shouldAcceptPost(postDetail)) {
            // Only an accepted post is mapped and passed to the view model, and only then does the
            // page switch to content.
            viewModel.replaceWithPost(PostViewMapper.toPostViewModel(postDetail))
            showContent()
        }
    }

    /**
     * Open so a subclass can expose a different view to the scroll container.
     */
    open fun getRecyclerView(): RecyclerView {
        return binding.sectorPostListView
    }

    /**
     * Held as a field so one observer instance is registered on data.
     */
    private val dataObserver: Observer<SimplePostListViewModel.PostsListData> = Observer {
        updatePosts(it)
    }

    private fun updatePosts(data: SimplePostListViewModel.PostsListData) {
        postsAdapter.items.apply {
            // A null index becomes -1, which means full replacement.
            val updateIndex = data.updateIndex ?: -1
            // A non-negative index inserts the posts at that position, otherwise the whole list is replaced
            if (updateIndex >= 0) {
                addAll(updateIndex, data.postsList)
                // Notifies data.count items, or 0 when count is null, rather than the size of
                // postsList. For example, updateIndex 0 with count 1 inserts one row at the top
                // and scrolls there.
                postsAdapter.notifyItemRangeInserted(updateIndex, data.count ?: 0)
                if (updateIndex == 0) {
                    binding.sectorPostListView.scrollToPosition(0)
                }
            } else {
                clear()
                addAll(data.postsList)
                postsAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun observePageState() {
        super.observePageState()
        // Hidden fragments ignore parent state changes, so only the visible list loads more or
        // refreshes.
        parentViewModel.pageState.observe(this) {
            if (!isVisibleToUser()) {
                return@observe
            }
            if(it == PostListParentViewModel.PageState.Loading) {
                viewModel.loadMore()
            } else if(it == PostListParentViewModel.PageState.Refreshing) {
                viewModel.refreshData()
            }
        }
        parentViewModel.postDetail.observe(this) {
            // Null values are skipped.
            insertPostDetail(it ?: return@observe)
        }
        viewModel.pageRequestState.observe(this) {
            // This reports the child's request state back to the parent, which is the parent's
            // source for the state observed above.
            parentViewModel.updatePageState(it)
        }
        viewModel.data.observe(this, dataObserver)
    }

    override fun onFragmentVisible() {
        super.onFragmentVisible()
        // On becoming visible, the parent is resynced with this list's current request state.
        parentViewModel.updatePageState(viewModel.pageRequestState.value, true)
    }
}
