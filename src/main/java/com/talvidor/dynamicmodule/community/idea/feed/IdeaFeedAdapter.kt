/*
 * Adapts a list of PositionItems to views chosen by each item's viewType. A fixed set of types
 * gets custom views from createItemView. Other types registered in ViewTypeRegistry get a
 * FeedPostDetailItemView, and anything else gets an empty Space. Binding passes the item and the
 * needFollow flag into the views. A VideoManager tracks the attached RecyclerView and scroll
 * state. setNeedStopVideo(true) rebinds everything and arms one onRetry for the next attached
 * retryable view, and a divider decoration is kept so it can be applied once the adapter is
 * attached.
 */
package com.talvidor.dynamicmodule.community.idea.feed

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.Space
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.position.model.PositionItem
import com.talvidor.core.framework.baseui.adapter.AppBaseTrackingAdapter
import com.talvidor.core.framework.baseui.interfaces.ItemView
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.dynamicmodule.community.course.ItemIdeaHotCourseListView
import com.talvidor.dynamicmodule.community.discussion.item.ItemIdeaHotDiscussionListView
import com.talvidor.dynamicmodule.community.faq.feed.simple.ItemIdeaSimpleFaqQuestionView
import com.talvidor.dynamicmodule.community.hotgroups.ItemIdeaHotGroupListView
import com.talvidor.dynamicmodule.community.idea.view.ItemIdeaHotLiveListView
import com.talvidor.dynamicmodule.community.idea.view.ItemIdeaHotPopularListView
import com.talvidor.dynamicmodule.community.tradenote.item.ItemIdeaHotTradeNoteListView
import com.talvidor.dynamicmodule.community.unreadgroup.ItemIdeaUnReadGroupListView
import com.talvidor.postItem.player.RetryListener
import com.talvidor.postItem.video.manager.VideoManager
import com.talvidor.postItem.view.post.ViewTypeRegistry
import com.talvidor.postItem.view.post.base.BaseFeedDetailItemView
import com.talvidor.postItem.view.post.base.FeedPostDetailItemView

open class IdeaFeedAdapter(
    private val needFollow: Boolean, list: List<PositionItem>, private val needHotCommentView: Boolean = false,
) : AppBaseTrackingAdapter<PositionItem, BaseViewHolder>(list.toMutableList()) {

    /**
     * Attached to the RecyclerView in onAttachedToRecyclerView and fed scroll state from
     * updateChildrenState.
     */
    private val videoManager = VideoManager(this)
    /**
     * Kept so a decoration set before attachment can be added on attach, and so a replacement can
     * remove the previous one.
     */
    private var itemDecoration: RecyclerView.ItemDecoration? = null
    private var needStopVideo = false

    /**
     * -10000 stands for a position with no item and gets no custom view from createItemView.
     */
    override fun getDefItemViewType(position: Int): Int = getItemOrNull(position)?.viewType ?: -10000

    /**
     * createItemView is tried first, so a type it handles never falls back to the registry post
     * view.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = createItemView(viewType).orElse(
            if (ViewTypeRegistry.getInstance().hasViewType(viewType)) {
                FeedPostDetailItemView(context).also {
                    // Only adapters built with needHotCommentView add the hot comment view to new
                    // post views.
                    if (needHotCommentView) {
                        it.addHotCommentView()
                    }
                }
            } else {
                Space(parent.context)
            }
        )
        // Every created view is given full width and wrap-content height, whatever it came with.
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return BaseViewHolder(view)
    }

    /**
     * Open so subclasses can map more types, and returning null hands the type to the registry
     * check or Space.
     */
    open fun createItemView(viewType: Int): View? {
        return when (viewType) {
            145 -> ItemIdeaHotGroupListView(context)
            146 -> ItemIdeaUnReadGroupListView(context)
            149 -> ItemIdeaHotPopularListView(context)
            121 -> ItemIdeaSimpleFaqQuestionView(context)
            116 -> ItemIdeaHotCourseListView(context)
            106 -> ItemIdeaHotLiveListView(context)
            35 -> ItemIdeaHotDiscussionListView(context)
            44 -> ItemIdeaHotTradeNoteListView(context)
            else -> null
        }
    }

    /**
     * Each cast is independent, so one view can receive data, a group refresh and the follow flag
     * in the same bind.
     */
    override fun bindItem(holder: BaseViewHolder, item: PositionItem, position: Int) {
        (holder.itemView as? ItemView<PositionItem>)?.setData(item)
        (holder.itemView as? BaseFeedDetailItemView<*>)?.let {
            it.refreshGroup()
            it.feedDetailItemHeaderView?.setNeedFollowBtn(needFollow)
        }
        (holder.itemView as? ItemIdeaSimpleFaqQuestionView)?.let {
            it.feedDetailItemHeaderView?.setNeedFollowBtn(needFollow)
        }
    }

    /**
     * The base class handles its own children first, then the video manager gets the same scroll
     * state.
     */
    override fun updateChildrenState(scrollState: Boolean) {
        super.updateChildrenState(scrollState)
        videoManager.updateChildrenState(scrollState)
    }

    /**
     * Applies a decoration that was stored while no RecyclerView was available.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        videoManager.attachTo(recyclerView)
        setItemDecoration(itemDecoration)
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        // this container type holds its retryable views as direct children
        if (needStopVideo
            && holder.itemViewType == 268435729
        ) {
            val viewGroup = holder.itemView as? ViewGroup
            viewGroup?.let {
                val childCount = it.childCount
                if (childCount > 0) {
                    for (i in 0 until childCount) {
                        (it.getChildAt(i) as? RetryListener)?.onRetry()
                    }
                }
            }
            // Clearing the flag here means only the first matching attached view is retried per
            // setNeedStopVideo(true).
            setNeedStopVideo(false)
        } else if (needStopVideo && holder.itemView is RetryListener) {
            (holder.itemView as? RetryListener)?.onRetry()
            setNeedStopVideo(false)
        }
    }

    /**
     * Only true triggers notifyDataSetChanged, and false just clears the flag, which is what the
     * attach handler does after one retry.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setNeedStopVideo(needStopVideo: Boolean) {
        this.needStopVideo = needStopVideo
        if (needStopVideo) {
            notifyDataSetChanged()
        }
    }

    /**
     * Passing null clears the stored reference but leaves any added decoration on the
     * RecyclerView. When no RecyclerView is attached, the decoration is only stored until
     * onAttachedToRecyclerView.
     */
    fun setItemDecoration(itemDecoration: RecyclerView.ItemDecoration?) {
        if (itemDecoration != null) {
            val oldItemDecoration = this.itemDecoration
            if (oldItemDecoration != null) {
                this.recyclerViewOrNull?.removeItemDecoration(oldItemDecoration)
            }
            recyclerViewOrNull?.addItemDecoration(itemDecoration)
        }
        this.itemDecoration = itemDecoration
    }
}
