/*
 * Shows hot comments under a post, with a view-all button once the post has more than three
 * comments, and keeps the list in step with event-bus events. bindData supplies the post and its
 * initial comments, and the view stays hidden while there is no comment to show. Handlers are
 * registered through the lifecycle owner found at construction and match events against the bound
 * post's id. They update the shared comment count and insert new comments at the top while fewer
 * than three rows are shown. They also remove a blocked user's or a deleted comment from both the
 * adapter and the post's hotComments list.
 */
package com.talvidor.postItem.view.post.hotcomments

import com.talvidor.core.ktx.ui.lifecycle.registerEventBus

import com.talvidor.core.ktx.ui.lifecycle.findLifecycleOwner

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.talvidor.commonmodule.comment.event.CommentCountEvent
import com.talvidor.commonmodule.comment.event.CommentEditEvent
import com.talvidor.commonmodule.comment.event.DeletePostEvent
import com.talvidor.commonmodule.comment.event.UserBlackEvent
import com.talvidor.commonmodule.comment.ideas.PostViewMapper
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel
import com.talvidor.commonmodule.event.PostEditResultEvent
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.dynamicmodule.databinding.LayoutHotCommentBinding
import com.talvidor.networkapi.logging.JsonUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HotCommentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {
    companion object

    private val binding = LayoutHotCommentBinding.inflate(LayoutInflater.from(context), this)
    private val adapter = HotCommentAdapter()
    /**
     * The bound post; the comment event handlers compare its postId against each event's.
     */
    private var postItem: PostItemViewModel? = null
    /**
     * The post's total comment count, kept apart from the adapter's rows. It drives the view-all
     * button and is raised or replaced by events.
     */
    private var commentCount: Long = 0

    init {
        setPadding(12.dpToPx(), 0, 16.dpToPx(), 20.dpToPx())
        binding.hotCommentListView.adapter = adapter
        binding.hotCommentListView.layoutManager = LinearLayoutManager(context)
        // A transparent (color 0) 12dp divider used only as spacing between rows.
        binding.hotCommentListView.addItemDecoration(
            DividerItemDecoration.DividerBuilder(context)
                .setHeight(12.dpToPx())
                .setColor(0)
                .build()
        )
        // Hidden until bindData or an event supplies at least one comment.
        visibility = View.GONE
        binding.viewAllButton.setOnClickListener {
            // Does nothing before bindData has set a non-null post.
            postItem?.let { post ->
                val postId = post.postId
                JumpRouter.jump(
                    this@HotCommentView, context,
                    ActionCollection.getPostDetailAction(postId, true),
                    "postId:$postId"
                )
                //analyze
                val params = mutableMapOf<String, Any>()
                val pageName = SuperBaseActivity.lastPageName
                params["page"] = pageName
                params["contentType"] = 1
                params["contentId"] = postId
                params["action"] = "more"
                // Comment ids are added to extinfo only when the post's hotComments list is
                // non-empty.
                val comments = post.hotComments?.takeIf { it.isNotEmpty() }
                comments?.let {
                    val values = it.map { it.postId }
                    val extInfo = ReportParams.from("commentId", values)
                    params["extinfo"] = extInfo.create()
                }
                TalvidorReportManager.reportMapEvent(2032, params)
            }
        }
        // Registration happens only if a lifecycle owner is found during construction; without it
        // the handlers below receive no events.
        findLifecycleOwner()?.registerEventBus(this)
    }


    /**
     * A null or empty comments list leaves the adapter's current rows untouched and hides the
     * view. A non-empty list replaces the rows with a copy.
     */
    fun bindData(post: PostItemViewModel?, comments: List<PostItemViewModel>?) {
        comments?.let {
            if (it.isNotEmpty()) {
                adapter.setNewData(it.toMutableList())
            }
        }
        postItem = post
        // A null post gives a count of 0, which hides the view-all button.
        commentCount = post?.commentCount ?: 0
        visibility = if (comments.isNullOrEmpty()) View.GONE else View.VISIBLE
        updateViewAllVisibility()
    }


    private fun updateViewAllVisibility() {
        // A count of 3 hides the button and a count of 4 shows it.
        binding.viewAllButton.visibility = if (commentCount > 3) View.VISIBLE else View.GONE

    }



    //更新楼层数
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSimpleComment(event: CommentEditEvent) {
        if (event.postId != postItem?.postId) return
        // The count rises for every matching event, even when no row is added below.
        commentCount++
        updateViewAllVisibility()
        // Caps inline insertion at three rows. With two rows, the new comment becomes the first of
        // three; with three rows, it is only counted.
        if (adapter.itemCount >= 3) return
        // The event carries the comment as JSON, which is parsed into a PostDetailBean and mapped
        // to a row model.
        val postDetailBean = JsonUtils.fromJson(event.postJson, PostDetailBean::class.java)
        PostViewMapper.toPostViewModel(postDetailBean).let {
            adapter.addData(0, it)
            visibility = View.VISIBLE
        }
    }

    //更新楼层数
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshComment(event: CommentCountEvent) {
        if (event.postId != postItem?.postId) return
        // Replaces the count with the event's value rather than incrementing it.
        commentCount = event.count
        updateViewAllVisibility()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onComment(postEditResultEvent: PostEditResultEvent) {
        // The post id and the new comment travel as intent extras; a missing id skips the whole
        // handler.
        val postId = postEditResultEvent.intent.getStringExtra("key_comment_post_id")
        postId?.let{
            if (it == postItem?.postId) {
                commentCount ++
                updateViewAllVisibility()
                if (adapter.itemCount >= 3) return
                val replyBean =
                    postEditResultEvent.intent.getSerializableExtra("key_forward_item") as? PostDetailBean
                replyBean?.let {
                    PostViewMapper.toPostViewModel(it).let { postItem ->
                        adapter.addData(0, postItem)
                        visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun blackUserEvent(event: UserBlackEvent) {
        if(event.isBlack){
            // Only the first row by that user is removed per event.
            val index  =  adapter.data.indexOfFirst {
                it.headerContent?.userUUId == event.uuid
            }.takeIf { it >= 0 }
            index?.let {
                adapter.remove(it)
                // hotComments is searched on its own, since its order may differ from the adapter's.
                postItem?.hotComments?.let { list ->
                    list.indexOfFirst { c -> c.headerContent?.userUUId == event.uuid }
                        .takeIf { i -> i >= 0 }?.let { i -> list.removeAt(i) }
                }
            }
            // Recomputed even when no row matched, so an empty adapter hides the view.
            visibility = if(adapter.itemCount == 0) View.GONE else View.VISIBLE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun deletePostEvent(event: DeletePostEvent) {
        // Only events of type "comment" are handled; other types are ignored.
        if(event.type == "comment"){
            val index  = adapter.data.indexOfFirst {
                it.postId == event.postId
            }.takeIf { it >= 0 }

            index?.let {
                adapter.remove(it)
                // The bound post's hotComments list is pruned by postId too, but only when the
                // adapter held that comment.
                postItem?.hotComments?.let { list ->
                    list.indexOfFirst { c -> c.postId == event.postId }
                        .takeIf { i -> i >= 0 }?.let { i -> list.removeAt(i) }
                }
            }
            visibility = if(adapter.itemCount == 0) View.GONE else View.VISIBLE
        }
    }
}
