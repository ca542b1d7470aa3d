/*
 * Bottom dialog that shows a post's comments and pages more in from a PostDetailCommentModel. It
 * starts from the list it was given. Further pages are requested from the rank id of the last
 * shown comment and are appended in onLoadFinish. Event bus handlers drop comments from blocked
 * users, deleted posts or reported posts.
 */
package com.talvidor.dynamicmodule.community.faq.detail.answer

import com.talvidor.core.ktx.ui.lifecycle.registerEventBus

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.talvidor.commonmodule.comment.event.DeletePostEvent
import com.talvidor.commonmodule.comment.event.PostReportEvent
import com.talvidor.commonmodule.comment.event.UserBlackEvent
import com.talvidor.commonmodule.comment.ideas.PostViewMapper
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel
import com.talvidor.commonmodule.dialog.BaseBottomV7Dialog
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout
import com.talvidor.core.utils.ScreenUtils
import com.talvidor.core.utils.ToastHelper
import com.talvidor.dynamicmodule.community.ideas.adapter.CommentDetailAdapter
import com.talvidor.dynamicmodule.community.ideas.model.PostDetailCommentModel
import com.talvidor.dynamicmodule.databinding.DialogCommentListBinding
import org.greenrobot.eventbus.Subscribe

class CommentListDialog(
    private val postId: String = "",
    private val commentList: List<PostItemViewModel> = mutableListOf(),
    private val commentType: Int = 0
) : BaseBottomV7Dialog(), BaseModel.ModelListener {
    /**
     * Inflated lazily on first access, which happens when getContentView asks for the root refresh
     * layout.
     */
    private val binding: DialogCommentListBinding by lazy { DialogCommentListBinding.inflate(LayoutInflater.from(context)) }
    /**
     * Registered with this dialog at construction, so this model's page results come back through
     * onLoadFinish.
     */
    private val commentModel = PostDetailCommentModel(postId).also { it.register(this) }
    private lateinit var commentAdapter: CommentDetailAdapter
    override fun getContentView(): View = getRefreshLayout()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The event bus handlers below only receive events once this subscription is made for the
        // view's lifecycle.
        viewLifecycleOwner.registerEventBus(this)
    }

    private fun getViewBinding() = binding

    protected fun getRefreshLayout(): WbSwipeRefreshLayout = getViewBinding().root

    override fun initView(view: View) {
        commentAdapter = CommentDetailAdapter()
        commentAdapter.setParentId(postId)
        commentAdapter.setContentType(commentType)
        getViewBinding().dialogCommentsListView.layoutManager = LinearLayoutManager(context)
        getViewBinding().dialogCommentsListView.adapter = commentAdapter
        getViewBinding().dialogCommentsRefreshLayout.setEnableRefresh(false)
        // Load more is offered only when the initial list has at least 20 items; 19 comments leave
        // it off, and then no listener is set below.
        getViewBinding().dialogCommentsRefreshLayout.setEnableLoadmore(commentList.size >= 20)
        if (getViewBinding().dialogCommentsRefreshLayout.isEnableLoadmore()) {
            // load the next page starting after the comment shown last at the time of the load
            getViewBinding().dialogCommentsRefreshLayout.setOnLoadmoreListener {
                // Non-comment items or an empty list give null, so no request is made.
                val item = commentAdapter.items.lastOrNull() as? PostItemViewModel
                if (item != null) commentModel.loadFromLastId(item.rankId)
            }
        }
        // Setting the initial items after the listener is harmless because loading only starts on
        // a user gesture.
        commentAdapter.items = commentList
        commentAdapter.notifyDataSetChanged()
    }

    override fun onLoadFinish(
        model: BaseModel<*>,
        responseCode: Int,
        prompt: String?,
        isEmpty: Boolean,
        isFirstPage: Boolean,
        hasNextPage: Boolean
    ) {
        // The spinner is stopped first, whether the load succeeded or failed.
        getViewBinding().dialogCommentsRefreshLayout.finishLoadmore()
        if (responseCode == 1 && model is PostDetailCommentModel) {
            // The model's comments are mapped to view models and appended after the items already
            // shown.
            val items = model.comments.map { PostViewMapper.toCommentViewModel(it) }
            commentAdapter.addItems(items)
            commentAdapter.notifyDataSetChanged()
            // When the server reports no next page, load more is turned off.
            getViewBinding().dialogCommentsRefreshLayout.setEnableLoadmore(hasNextPage)
        } else {
            // Uses the server prompt when it is non-empty, else the generic network error text;
            // with no context the toast gets null.
            ToastHelper.showToast(prompt.takeIf { !it.isNullOrEmpty() }
                ?: context?.getString(com.talvidor.core.R.string.Android_error_code_network_error))
        }
    }

    /**
     * Fills the screen except the status bar.
     */
    override fun getDialogHeight(): Int = ScreenUtils.getScreenHeight(context) - ScreenUtils.getStatusBarHeight(context)

    @Subscribe
    fun blackUser(event: UserBlackEvent) {
        if (event.isBlack) {
            val newList = commentAdapter.items.toMutableList()
            // Only comments whose header user id matches the blocked uuid are removed. The adapter
            // is refreshed only if something was actually removed.
            if (newList.removeAll { it is PostItemViewModel && it.headerContent?.userUUId == event.uuid }) {
                commentAdapter.items = newList
                commentAdapter.notifyDataSetChanged()
            }
        }
    }

    @Subscribe
    fun deletePost(event: DeletePostEvent) {
        // An empty post id is ignored, so it can never match and clear comments.
        if (event.postId.isNotEmpty()) {
            val newList = commentAdapter.items.toMutableList()
            if (newList.removeAll { it is PostItemViewModel && it.postId == event.postId }) {
                commentAdapter.items = newList
                commentAdapter.notifyDataSetChanged()
            }
        }
    }

    @Subscribe
    fun reportPost(event: PostReportEvent) {
        if (event.postId.isNotEmpty()) {
            val newList = commentAdapter.items.toMutableList()
            // A reported post is removed the same way as a deleted one, by matching post id.
            if (newList.removeAll { it is PostItemViewModel && it.postId == event.postId }) {
                commentAdapter.items = newList
                commentAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun getDialogWidth() = ViewGroup.LayoutParams.MATCH_PARENT

    override fun isFullScreen() = true
}
