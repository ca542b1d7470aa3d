/*
 * Renders each GroupPostRankViewModel as a full-width ItemGroupCardView, and keeps a VideoManager
 * and a single divider decoration in step with the RecyclerView the adapter is attached to. The
 * VideoManager is bound to the list on attachment and gets every children-state update. Video
 * retry is a one-shot flag: updateVideoState(true) rebinds all items, and the first attached
 * holder that can retry calls onRetry and clears the flag. A decoration set before attachment is
 * stored and added in onAttachedToRecyclerView.
 */
package com.talvidor.group.feeds.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration
import com.talvidor.core.framework.baseui.adapter.AppBaseTrackingAdapter
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.group.feeds.bean.GroupPostRankViewModel
import com.talvidor.group.feeds.views.ItemGroupCardView
import com.talvidor.postItem.player.RetryListener
import com.talvidor.postItem.video.manager.VideoManager
import com.talvidor.resource.R

class FeedsGroupAdapter(list:MutableList<GroupPostRankViewModel>):AppBaseTrackingAdapter<GroupPostRankViewModel, BaseViewHolder>(list){
    /**
     * Built with this adapter, then bound to the list in onAttachedToRecyclerView and given every
     * state passed to updateChildrenState.
     */
    private val videoManager = VideoManager(this)
    /**
     * Last decoration passed to setItemDecoration, kept so it can be added again when the adapter
     * attaches to a RecyclerView.
     */
    private var itemDecoration:RecyclerView.ItemDecoration? = null
    /**
     * Set by updateVideoState and cleared by onViewAttached after the first retry, so each enable
     * retries only once.
     */
    private var isVideoEnabled = false


    // replaces the previously added decoration with the new one
    fun setItemDecoration(decoration: RecyclerView.ItemDecoration?){
        if (decoration!=null){
            // Only one decoration is kept on the list. Before attachment there is no RecyclerView, so
            // the decoration is only stored.
            itemDecoration?.let { recyclerViewOrNull?.removeItemDecoration(it) }
            recyclerViewOrNull?.addItemDecoration(decoration)
        }
        // A null argument only clears the stored reference and removes nothing from the
        // RecyclerView.
        itemDecoration = decoration
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        // The retry check runs only after the base class has handled the attachment.
        this.onViewAttached(holder)
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Every view type gets an ItemGroupCardView that matches the parent's width and wraps its
        // content's height.
        val view = ItemGroupCardView(context)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return BaseViewHolder(view)
    }

    override fun bindItem(holder: BaseViewHolder, item: GroupPostRankViewModel, position: Int) {
        (holder.itemView as? ItemGroupCardView)?.setData(item)
    }

    override fun updateChildrenState(state: Boolean) {
        super.updateChildrenState(state)
        // The VideoManager gets the same state after the base adapter has handled it.
        videoManager.updateChildrenState(state)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        videoManager.attachTo(recyclerView)
        // The stored decoration is added here if it was set before attachment. The old and new
        // objects are the same, so it is removed and added again, leaving one copy.
        setItemDecoration(itemDecoration)
    }

    private fun onViewAttached(holder: BaseViewHolder) {
        // for this view type every child is notified instead of the item view itself
        if(isVideoEnabled && holder.itemViewType==268435729){
            val view = holder.itemView as? ViewGroup
            view?.let {
                for (i in 0 until view.childCount){
                    (view.getChildAt(i) as? RetryListener)?.onRetry()
                }
            }
            // Clearing the flag here means later attachments do not retry until
            // updateVideoState(true) is called again.
            updateVideoState(false)
        }else if(isVideoEnabled && holder.itemView is RetryListener){
            (holder.itemView as? RetryListener)?.onRetry()
            updateVideoState(false)
        }
    }

    fun updateVideoState(enabled:Boolean){
        isVideoEnabled = enabled
        // Only enabling refreshes the list. Disabling just clears the flag.
        if(enabled) notifyDataSetChanged()
    }

    /**
     * The divider is colored from a theme attribute, its size callback returns 1 for every
     * position, and it is inset 12dp at the start and 0 at the end. It is not attached here; the
     * caller passes it to setItemDecoration.
     */
    fun createItemDecoration(context: Context) : RecyclerView.ItemDecoration{
        return DividerItemDecoration.DividerBuilder(context).colorCallback{
            _, _ -> R.attr.zx006.resolveColor()
        }.setSizeCallback { _, _ ->
             1
        }.offsetProvider(GroupCardSpacing()).build()
    }

    /**
     * Returns the same offsets for every position, whatever the parent.
     */
    private class GroupCardSpacing : DividerItemDecoration.ItemOffsetProvider{
        override fun getStartOffset(position: Int, parent: RecyclerView): Int {
            return 12.dpToPx()
        }

        override fun getEndOffset(position: Int, parent: RecyclerView): Int {
            return 0
        }
    }


}
