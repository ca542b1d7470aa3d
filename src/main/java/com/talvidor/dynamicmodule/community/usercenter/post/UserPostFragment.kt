/*
 * Shows one user's posts in a RecyclerView, with paging handled by UserPostPresenter. initView
 * builds the list and starts the first load. The presenter answers through showPosts, appendPosts
 * and the finishLoadMore* methods. Load-more state goes to the host's refresh layout and to
 * hasMore, which hasMoreData reports. EventBus handlers run on the main thread. They remove
 * deleted, reported or group-blocked posts from both the adapter and the presenter's list, and
 * refresh the posts when the shown user is blacklisted. Registration happens in initView and is
 * undone in onDestroyView.
 */
package com.talvidor.dynamicmodule.community.usercenter.post

import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.talvidor.commonmodule.comment.event.DeletePostEvent
import com.talvidor.commonmodule.comment.event.GroupBlockEvent
import com.talvidor.commonmodule.comment.event.PostReportEvent
import com.talvidor.commonmodule.comment.event.UserBlackEvent
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.presenter.MvpPresenter
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.community.idea.feed.IdeaFeedAdapter
import com.talvidor.dynamicmodule.community.usercenter.BaseUserHomePageChildFragment
import com.talvidor.networkapi.logging.CollectionUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UserPostFragment : BaseUserHomePageChildFragment<UserPostPresenter>() {
    private var recyclerView: RecyclerView? = null
    private val adapter by lazy {
        IdeaFeedAdapter(false, ArrayList())
    }
    private var userUuid: String? = null
    /**
     * Starts false and changes only in finishLoadMoreWithMore and finishLoadMoreNoMore.
     */
    private var hasMore = false

    private var layoutManager: LinearLayoutManager? = null

    fun getMvpPresenter(): MvpPresenter<out Any>? {
        // Builds a fresh presenter on each call rather than returning the one held in presenter.
        return createPresenter()
    }

    override fun readArguments() {
        super.readArguments()
        // The uuid is passed to the presenter and is also used to match UserBlackEvent.
        userUuid = arguments?.getString("key_comment_uuid_id")
    }

    override fun initView() {
        super.initView()
        recyclerView = findViewById(R.id.recycler_view) as RecyclerView?
        layoutManager = LinearLayoutManager(context)
        recyclerView?.layoutManager = layoutManager
        // Thickness is 1 and the colour comes from the theme only while the adapter has items; an
        // empty list gets size 0 and a transparent colour, so no divider is drawn.
        val dividerItemDecoration = DividerItemDecoration
            .DividerBuilder(context)
            .showLastDivider()
            .margin(12.dpToPx(), 0)
            .sizeProvider { _, parent ->
                if ((parent.adapter?.itemCount ?: 0) > 0) 1 else 0
            }
            .colorProvider { _, parent ->
                if ((parent.adapter?.itemCount ?: 0) > 0) {
                    // The theme attribute used for the divider colour depends on isCnLegacy.
                    if (BaseApplication.instance.isCnLegacy()) {
                        ThemeUtils.resolveThemeColor(
                            context,
                            com.talvidor.resource.R.attr.nc103
                        )
                    } else {
                        ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx006)
                    }
                } else {
                    Color.TRANSPARENT
                }
            }
            .build()

        recyclerView?.addItemDecoration(dividerItemDecoration)

        recyclerView?.adapter = adapter

        // Shows loading first; the presenter's answer arrives in showPosts on success or
        // showErrorMessage on a first-page failure.
        loadFirstPage()

        // EventBus rejects a second registration of the same subscriber, so registration is
        // checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in initView, so events stop reaching a fragment whose view
        // is gone.
        EventBus.getDefault().unregister(this)
    }

    private fun loadFirstPage() {
        showLoading()
        presenter?.loadPosts()
    }

    override fun showErrorMessage(content: String?) {
        // Leaves the loading state before the base class shows the error.
        showContent()
        super.showErrorMessage(content)
    }

    override fun createPresenter(): UserPostPresenter {
        return UserPostPresenter(userUuid)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_user_post
    }

    fun showPosts(postListData: List<PostItemViewModel>?) {
        // A null list keeps the old adapter data but still ends the refresh and shows the empty
        // state.
        if (postListData != null) {
            adapter.setList(postListData.toMutableList())
        }
        // The adapter gets a mutable copy, so later removals in the event handlers do not touch
        // the presenter's list object.
        refreshLayout?.finishRefresh()

        if (CollectionUtils.isEmpty(postListData)) {
            showEmpty()
        } else {
            showContent()
        }
    }

    fun appendPosts(postListData: List<PostItemViewModel>?) {
        // A null page appends nothing and still reports load-more success.
        adapter.addData(postListData ?: emptyList())
        // Uses the layout stored by onLoadMore.
        refreshLayout?.finishLoadmore(true)
    }

    fun finishLoadMoreWithMore() {
        // 兼容没attach的情况
        val parentFragment = this.userDetailsHost ?: return
        // When the host reports this fragment as not attached, hasMore is left as it was.
        if (!parentFragment.isFragmentAttached(this)) return
        parentFragment.refreshLayout?.let {
            // Clears any no-more-data footer set by an earlier finishLoadMoreNoMore, so paging can
            // resume after a refresh.
            it.resetNoMoreData()
            it.setEnableLoadmore(true)
        }
        hasMore = true
    }

    fun finishLoadMoreNoMore() {
        // 兼容没attach的情况
        val parentFragment = this.userDetailsHost ?: return
        if (!parentFragment.isFragmentAttached(this)) return
        parentFragment.refreshLayout?.finishLoadmoreWithNoMoreData()
        hasMore = false
    }

    fun finishLoadMoreFailed() {
        // 兼容没attach的情况
        val parentFragment = this.userDetailsHost ?: return
        if (!parentFragment.isFragmentAttached(this)) return
        // hasMore is not changed on failure, so a later load-more can try the same page again.
        parentFragment.refreshLayout?.finishLoadmore(false)
    }

    override fun getScrollableView(): View? {
        return recyclerView
    }

    override fun onReload() {
        super.onReload()
        showLoading()
        // Reloads the host's user details as well as this fragment's posts.
        userDetailsHost?.reloadUserDetail()
        onRefresh(refreshLayout)
    }

    override fun onRefresh(refreshLayout: RefreshLayout?) {
        super.onRefresh(refreshLayout)
        presenter?.refreshPosts()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout?) {
        // Stores the layout so appendPosts can end this load-more.
        this.refreshLayout = refreshLayout
        presenter?.loadNextPage()
    }

    override fun hasMoreData(): Boolean {
        return hasMore
    }

    override fun onUserVisible() {
        super.onUserVisible()
        // Passes the visibility change to the adapter's children.
        adapter.updateChildrenState(true)
    }

    override fun onUserInvisible() {
        super.onUserInvisible()
        adapter.updateChildrenState(false)
    }

    override fun getSkeletonResId(): Int {
        return com.talvidor.commonmodule.R.drawable.bg_user_post_skeleton
    }

    fun isSkeletonEnabled(): Boolean {
        return true
    }

    override fun getPageName(): String {
        return "android：MenuPosts"
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserBlackEvent) {
        // Refreshes only when the blacklisted user is the one whose posts are shown.
        if (event.uuid != userUuid) return
        onRefresh(refreshLayout)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DeletePostEvent) {
        if (
            adapter.data.removeAll {
                if ((it as? PostItemViewModel)?.postId == event.postId) {
                    presenter.removePost(it as PostItemViewModel)
                    return@removeAll true
                }
                return@removeAll false
            }
        ) {
            // The list was changed directly, bypassing adapter notifications, so a full redraw is
            // needed.
            adapter.notifyDataSetChanged()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReportEvent(event: PostReportEvent) {
        if (
            adapter.data.removeAll {
                // Reported posts are removed the same way as deleted ones.
                if ((it as? PostItemViewModel)?.postId == event.postId) {
                    presenter.removePost(it as PostItemViewModel)
                    return@removeAll true
                }
                return@removeAll false
            }
        ) {
            adapter.notifyDataSetChanged()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGroupBlockEvent(event: GroupBlockEvent) {
        // Only a block removes posts, not an unblock. Posts match on their first group's uuid, and
        // posts with no group are kept because orElse(false) applies.
        if (
            event.isBlock
            && adapter.data.removeAll {
                ((it as? PostItemViewModel)?.groups?.firstOrNull()?.let { group ->
                    group.uuid == event.uuid
                }).orElse(false)
            }
        ) {
            adapter.notifyDataSetChanged()
        }
    }
}
