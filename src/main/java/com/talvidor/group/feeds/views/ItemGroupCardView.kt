/*
 * setData stores the model and fills the header and up to two post rows from its group; the two
 * click handlers wired once in init read that stored model later. Opening the group clears the
 * unread count on the model and the view before routing, and a successful join sets the model's
 * identity to 3 and hides the join icon, so a later setData with the same model shows the same
 * state.
 */
package com.talvidor.group.feeds.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.talvidor.commonmodule.imageloader.loadImage
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.dynamicmodule.databinding.ItemGroupCardViewBinding
import com.talvidor.group.feeds.bean.GroupPostRankViewModel
import com.talvidor.group.join.GroupJoinHelper
import com.talvidor.group.router.GroupCountFormatter
import com.talvidor.resource.R

/**
 * A group card of the feed: the group's header (avatar, name, members, unread count, join icon)
 * above its first two ranked posts.
 */
class ItemGroupCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Inflated into this layout on first use, which the init block triggers when it wires the
     * clicks.
     */
    private val binding by lazy { ItemGroupCardViewBinding.inflate(LayoutInflater.from(context), this) }

    private var data: GroupPostRankViewModel? = null

    init {
        orientation = VERTICAL
        binding.groupCardHeaderLayout.setOnClickNotDoubleListener {
            openGroupPage()
        }
        binding.groupJoinItv.setOnClickNotDoubleListener {
            joinGroup()
        }
    }

    /**
     * Call again whenever the view is reused.
     */
    fun setData(item: GroupPostRankViewModel?) {
        data = item
        // Returns before touching the views when the item or its group is null.
        val group = item?.group ?: return
        binding.groupNameTv.text = group.content.title
        binding.groupAvatarIv.loadImage(group.content.titleImage.url, R.drawable.group_avatar_placeholder)
        GroupCountFormatter.setColoredCount(binding.groupMemberCountTv, group.counter.joiners)
        binding.groupMemberAvatarLayout.showAvatars(
            group.joinUsers,
            20.dpToPx(),
            6.dpToPx(),
            R.dimen.dd02,
            R.attr.zx009.resolveColor()
        )
        // Counts above 99 show as "99+"; zero or below hides the count.
        if (group.unReadPosts > 0) {
            binding.unreadMsgTv.visibility = View.VISIBLE
            // Example: 150 unread posts show "99+", 7 show "7".
            binding.unreadMsgTv.text = if (group.unReadPosts > 99) "99+" else group.unReadPosts.toString()
        } else {
            binding.unreadMsgTv.visibility = View.GONE
        }
        // Identities 1, 2 and 3 are already in the group, so the join icon hides.
        binding.groupJoinItv.visibility = if (group.observer.groupIdentity in listOf(1, 2, 3)) View.GONE else View.VISIBLE

        val groupUuid = group.uuid ?: ""
        val posts = item.posts
        // One post shows only the first row; two or more show both, and posts past the second are
        // not shown.
        binding.postOne.visibility = if (posts.isNotEmpty()) View.VISIBLE else View.GONE
        posts.getOrNull(0)?.let { binding.postOne.bind(groupUuid, it) }
        binding.postTwo.visibility = if (posts.size > 1) View.VISIBLE else View.GONE
        posts.getOrNull(1)?.let { binding.postTwo.bind(groupUuid, it) }
    }

    private fun openGroupPage() {
        val group = data?.group ?: return
        group.unReadPosts = 0
        binding.unreadMsgTv.visibility = View.GONE
        // A null uuid routes with an empty group id.
        JumpRouter.jump(context, ActionCollection.groupUrl(group.uuid ?: ""))
    }

    private fun joinGroup() {
        val group = data?.group ?: return
        // The result is compared with true, so a null result counts as a failure and leaves the
        // icon shown.
        GroupJoinHelper.joinGroup(context, true, group.convertToLinkGroupData()) { isSuccess ->
            if (isSuccess == true) {
                // 3 is the identity of a member who has joined.
                group.observer.groupIdentity = 3
                binding.groupJoinItv.visibility = View.GONE
            }
        }
    }
}
