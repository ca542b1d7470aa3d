/*
 * Binds comment items into a RecyclerView through FeedDetailCommentItemView and reports a
 * throttled read event for each bound comment. The view holder reads the adapter's parent id,
 * content type, comment model and divider flag at bind time. So changes reach rows only as they
 * are rebound, and only setCommentModel triggers a rebind itself.
 */
package com.talvidor.dynamicmodule.community.ideas.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.baseui.recycler.adapter.SelectableItemAdapter
import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder
import com.talvidor.core.ktx.cast.ifBothNotNull
import com.talvidor.core.ktx.click.isThrottled
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.dynamicmodule.R
import com.talvidor.postItem.view.FeedDetailCommentItemView

class CommentDetailAdapter : SelectableItemAdapter<ListItem>() {
    private var commentModel: PostItemViewModel? = null

    /**
     * When null, no read event is reported for any row.
     */
    private var parentId: String? = null
    /**
     * Picks the extinfo key in read reports: 1 gives post_id, 2 gives anwser_id, and any other
     * value sends no extinfo.
     */
    private var contentType = 0
    private var showDivider: Boolean = true

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemViewHolder(parent, viewType)
    }

    fun setParentId(id: String?) {
        this.parentId = id
    }

    fun getParentId(): String? {
        return parentId
    }

    fun setContentType(type: Int) {
        this.contentType = type
    }

    fun getContentType(): Int {
        return contentType
    }

    fun setCommentModel(model: PostItemViewModel?) {
        this.commentModel = model
        notifyDataSetChanged()
    }

    override fun createItemViewHolder(group: ViewGroup, viewType: Int): BaseItemViewHolder<ListItem> {
        return CommentItemViewHolder(group)
    }

    fun setShowDivider(show: Boolean) {
        this.showDivider = show
    }

    inner class CommentItemViewHolder(group: ViewGroup) : BaseItemViewHolder<ListItem>(group, R.layout.layout_feed_detail_item) {
        /**
         * Items that are not PostItemViewModel are left unbound. The item is changed in place: it
         * is marked as forward, and an existing forward model is kept, so a later setCommentModel
         * does not replace it.
         */
        override fun bind(model: ListItem) {
            (model as? PostItemViewModel)?.let {
                it.isForward = true

                if (it.mForwardPostItemViewModel == null) {
                    it.mForwardPostItemViewModel = commentModel
                }

                val itemView = this.itemView.findViewById<View>(R.id.feed_item_view) as FeedDetailCommentItemView
                itemView.setData(it)

                // The divider is touched only when dividers are off, and then hidden only on the
                // last row; with 3 items, position 2 hides it.
                if (!showDivider) {
                    this.itemView.findViewById<View>(R.id.comment_div).visibility = if (bindingAdapterPosition == itemCount - 1) View.GONE else View.VISIBLE
                }
                ifBothNotNull(parentId, it.getPostId()) {
                    trackRead(it.first, it.second)
                }
            }
        }

        private fun trackRead(parentId: String, postId: String) {
            // A repeat read for the same post under the key "read_8" plus its id is dropped while
            // throttled, so rebinding while scrolling does not report again.
            if(isThrottled(10000, "read_8" + postId)) return
            val reportData = mutableMapOf<String, Any>()
            reportData["page"] = SuperBaseActivity.lastPageName
            // Always 1, independent of the adapter's contentType field.
            reportData["contentType"] = 1
            reportData["contentId"] = postId
            reportData["action"] = "read"
            when (contentType) {
                1 -> {
                    reportData["extinfo"] = ReportParams.from("post_id", parentId).create()
                }
                2 -> {
                    reportData["extinfo"] = ReportParams.from("anwser_id", parentId).create()
                }
            }
            TalvidorReportManager.reportMapEvent(2032, reportData)
        }

    }

    companion object
}
