/*
 * A feed adapter for posts shown inside one group, layering group-specific behavior on
 * IdeaFeedAdapter's binding. Each bind first pushes extInfo and a disabled group check onto the
 * item view, lets the base class bind, then rewires the post header: its work icon opens an
 * operation dialog, the group link is hidden, and the translation row follows the global setting.
 * The getIdentity lambda is read at click time, so the dialog gets the viewer's identity as it is
 * then, not as it was when the row was bound.
 */
package com.talvidor.group.groupdetail.adapter

import android.view.View
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel
import com.talvidor.commonmodule.comment.CommentSettingsManager
import com.talvidor.commonmodule.position.model.PositionItem
import com.talvidor.commonmodule.ticker.chart.common.color.ChartDialogHelper
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.dynamicmodule.community.idea.feed.IdeaFeedAdapter
import com.talvidor.dynamicmodule.databinding.LayoutBasePostDetailBinding
import com.talvidor.group.groupcontrol.adapter.GroupType
import com.talvidor.group.groupdetail.dialogs.PostOperateSelectDialog
import com.talvidor.group.actions.PostActions
import com.talvidor.group.identity.base.GroupIdentity
import com.talvidor.postItem.view.post.base.BaseFeedDetailItemView

class GroupPostAdapter constructor(
    private val groupUuid: String,
    private val groupType: GroupType,
    private val getIdentity: () -> GroupIdentity,
    list: MutableList<PositionItem>
) : IdeaFeedAdapter(true, list, true) {

    val items = list

    /**
     * Pushed to item views only as they are bound; setExtInfo triggers no rebind, so rows already
     * on screen keep the old value.
     */
    private var extInfo: String? = null

    fun setExtInfo(extInfo: String?) {
        this.extInfo = extInfo
    }

    /**
     * The item-view settings are applied before super.bindItem, so they are in place when the base
     * binding runs.
     */
    override fun bindItem(holder: BaseViewHolder, item: PositionItem, position: Int) {
        with(holder.itemView as? BaseFeedDetailItemView<*>) {
            this?.setNeedCheckGroup(false)
            this?.extInfo = this@GroupPostAdapter.extInfo
        }
        super.bindItem(holder, item, position)
        // Runs after super, so the listener and visibility changes made here win over whatever the
        // base binding set.
        bindHeader(holder, item)
    }

    private fun bindHeader(holder: BaseViewHolder, item: PositionItem) {
        if (item !is PostItemViewModel) return
        (holder.itemView as? BaseFeedDetailItemView<*>)?.run {
            // The binding is cached on the view under key Int.MIN_VALUE, so a recycled view is
            // bound once and then reused.
            var binding = holder.itemView.getTag(Int.MIN_VALUE) as? ViewBinding
            if (binding == null) {
                binding = LayoutBasePostDetailBinding.bind(holder.itemView)
                holder.itemView.setTag(Int.MIN_VALUE, binding)
            }
            binding as LayoutBasePostDetailBinding
            binding.feedDetailItemHeaderView.let {
                val thisApply = it
                val identity = item.headerContent.groupIdentity
                it.ivWork.setOnClickListener { view ->
                    ChartDialogHelper.dismissDetailDialogs()
                    val loginService = getService(LoginService::class.java)
                    // The username falls back to an empty string when no LoginService is
                    // available; identity is the post's group identity, captured at bind time.
                    PostOperateSelectDialog.show(
                        thisApply.context,
                        this@GroupPostAdapter.groupUuid,
                        PostActions.buildPostActions(
                            loginService?.username ?: "", getIdentity().getIdentityId(),
                            identity,
                            item
                        )
                    )
                }
                groupLinkView?.visibility = View.GONE
            }
            binding.translateView.translateLayout.visibility =
                if(CommentSettingsManager.instance.isTranslationOpen())View.VISIBLE else View.GONE
        }
    }
}
