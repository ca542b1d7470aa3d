/*
 * Sets up each enterprise feed row before the parent feed adapter fills it with data. When the
 * row's view is a feed detail item view, it gets a detail opener for this enterprise's uuid and
 * the current translation setting. Its header loses the more button and its footer is put into
 * enterprise mode.
 */
package com.talvidor.enterprise.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.comment.CommentSettingsManager
import com.talvidor.commonmodule.position.model.PositionItem
import com.talvidor.dynamicmodule.community.idea.feed.IdeaFeedAdapter
import com.talvidor.enterprise.interaction.PostDetailOpener
import com.talvidor.enterprise.interaction.ThumbVoteHandler
import com.talvidor.postItem.c.FollowActionApi
import com.talvidor.postItem.view.post.base.BaseFeedDetailItemView

/**
 * describe：企业号 主页帖子 adapter
 */
class EnterpriseFeedAdapter(
    private var list: MutableList<PositionItem>,
    private var helper: ThumbVoteHandler,
    private var enterpriseUuid: String
) : IdeaFeedAdapter(false, list, false) {

    override fun bindItem(holder: BaseViewHolder, item: PositionItem, position: Int) {
        (holder.itemView as? BaseFeedDetailItemView<*>)?.apply {
            // A new opener is created on every bind, each holding the uuid given to this adapter.
            setEnterprisePostHelper(PostDetailOpener(enterpriseUuid))
            setSupportTranslate(CommentSettingsManager.instance.isTranslationOpen())
            feedDetailItemHeaderView?.apply {
                setNeedMoreBtn(false)
                communityUserView.isEnabled = true
            }
            feedDetailItemFooterView?.apply {
                setEnterprise(true)
                // Thumb taps on every row go to the same handler passed into the constructor.
                feedDetailItemThumbView?.setThumbCallback(helper as FollowActionApi?)
            }
        }
        // The parent binding runs only after the view setup, so item data lands in an already
        // configured view.
        super.bindItem(holder, item, position)
    }
}
