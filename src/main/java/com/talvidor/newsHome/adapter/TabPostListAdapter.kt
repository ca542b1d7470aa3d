/*
 * Extends IdeaFeedAdapter so news posts report a page click tagged with this list's tab name.
 * After the base binding, it looks up the post's child view. Only when that view is a
 * SelfNewsPostView does it install a click listener that sends the report.
 */
package com.talvidor.newsHome.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.position.model.PositionItem
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.dynamicmodule.community.idea.feed.IdeaFeedAdapter
import com.talvidor.postItem.view.post.base.FeedPostDetailItemView
import com.talvidor.postItem.view.post.child.SelfNewsPostView

class TabPostListAdapter(private val tabName: String = "",
                         private val needFollow: Boolean,
                         list: List<PositionItem>,
                         private val needHotCommentView: Boolean = false) : IdeaFeedAdapter(needFollow, list, needHotCommentView) {

    override fun bindItem(holder: BaseViewHolder, item: PositionItem, position: Int) {
        super.bindItem(holder, item, position)
        (holder.itemView as? FeedPostDetailItemView)?.run {
            // The listener is assigned on every bind, replacing whatever a recycled view carried.
            // The report sets content_type to it, or empty when null, and lable_name to tabName.
            // The last page name falls back to empty.
            getmIPostChildView()?.let {
                (it as? SelfNewsPostView)?.newsClickListener = {
                    val lastPage = SuperBaseActivity.lastPageName
                    TalvidorReportManager.reportPageClick("newsAccount", lastPage ?: "", "click", ReportParams.from("content_type", it ?: "").addKeyMap("lable_name", tabName).create())
                }
            }
        }
    }
}
