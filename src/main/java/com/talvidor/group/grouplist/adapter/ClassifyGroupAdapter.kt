package com.talvidor.group.grouplist.adapter

import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.imageloader.loadImage
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.views.JoinButton
import com.talvidor.core.framework.baseui.adapter.AppBaseAdapter
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.inflateDetached
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.ItemClassifyGroupLayoutBinding
import com.talvidor.group.bean.GroupBean
import com.talvidor.group.join.GroupJoinHelper
import com.talvidor.group.router.GroupCountFormatter
import com.talvidor.group.router.GroupDismissHandler

/**
 * Group rows for a category list. A viewType of -2 is the blank footer row; every other value uses
 * the group-row layout.
 */
internal class ClassifyGroupAdapter(list: List<GroupBean>) :
    AppBaseAdapter<GroupBean, BaseViewHolder>(list.toMutableList()) {

    override fun getDefItemViewType(position: Int): Int {
        val type = data[position].viewType
        return when (type) {
            // -2 为空白底部，其余为普通条目 0
            -2 -> -2
            else -> 0
        }
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            -2 -> BaseViewHolder(parent.inflateDetached(R.layout.item_group_empty_foot_layout))
            0 -> BaseViewHolder(parent.inflateDetached(R.layout.item_classify_group_layout))
            else -> BaseViewHolder(parent.inflateDetached(R.layout.item_classify_group_layout))
        }
    }

    override fun bindItem(holder: BaseViewHolder, item: GroupBean, position: Int) {
        when (position) {
            0 -> {
                // binding 缓存在 itemView 的 tag 中
                val binding = (holder.itemView.getTag(Int.MIN_VALUE) as? ViewBinding
                    ?: ItemClassifyGroupLayoutBinding.bind(holder.itemView).also {
                        holder.itemView.setTag(Int.MIN_VALUE, it)
                    }) as ItemClassifyGroupLayoutBinding
                with(binding) {
                    // 1. 填充基本信息
                    itemClassifyGroupName.text = item.content.title
                    GroupCountFormatter.setColoredCount(itemClassifyGroupMemberCount, item.counter.joiners)
                    itemClassifyGroupDesc.text = item.content.txt
                    itemClassifyGroupDesc.visibility = if (item.content.txt.isEmpty()) View.GONE else View.VISIBLE

                    // 2. 加载群组头像
                    itemClassifyGroupAvatar.loadImage(
                        item.content.titleImage.url,
                        com.talvidor.resource.R.drawable.group_avatar_placeholder
                    )

                    // 3. 加载成员头像
                    itemClassifyGroupMemberAvatar.showAvatars(
                        item.joinUsers,
                        20.dpToPx(),
                        6.dpToPx(),
                        com.talvidor.resource.R.dimen.dd02,
                        com.talvidor.resource.R.attr.zx009.resolveColor()
                    )

                    // 4. 显示未读消息数
                    if (item.unReadPosts > 0) {
                        groupItemMessage.visibility = View.VISIBLE
                        // Counts above 99 show as "99+", so 150 displays "99+" and 42 displays
                        // "42". A count of zero or below hides the badge.
                        groupItemMessage.text = if (item.unReadPosts > 99) "99+" else item.unReadPosts.toString()
                    } else {
                        groupItemMessage.visibility = View.GONE
                    }

                    // 5. 设置 Join 按钮状态
                    val groupIdentity = item.observer.groupIdentity
                    setJoinButtonState(groupIdentity, classifyGroupJoin)

                    // 6. 绑定点击事件
                    bindClickListeners(this, item)
                }
            }
        }
    }

    private fun bindClickListeners(
        binding: ItemClassifyGroupLayoutBinding,
        item: GroupBean
    ) {
        // 6.1 点击头像区域跳转到群组页面
        binding.itemClassifyGroupMemberAvatar.setOnClickNotDoubleListener {
            // A null uuid opens the group page with an empty id.
            openGroupPage(item.uuid ?: "")
        }

        // 6.2 点击更多按钮跳转到群组页面
        binding.itemClassifyGroupMemberMore.setOnClickNotDoubleListener {
            openGroupPage(item.uuid ?: "")
        }

        // 6.3 点击成员数量跳转到群组页面
        binding.itemClassifyGroupMemberCount.setOnClickNotDoubleListener {
            openGroupPage(item.uuid ?: "")
        }

        // 6.4 点击 Join 按钮
        binding.classifyGroupJoin.setOnClickNotDoubleListener {
            // Identities 1, 2 and 3 count as already in the group, so a tap leaves it. Any other
            // value, including null, joins.
            val isJoin = item.observer.groupIdentity !in listOf(1, 2, 3)

            // The report is sent before the join request, so it records the attempt whatever the
            // outcome.
            reportJoinStatus(item.uuid, isJoin)
            GroupJoinHelper.joinGroup(
                context,
                isJoin,
                item.convertToLinkGroupData(),
                showLimitDialog = true
            ) { isSuccess ->
                val isJoined = if (isJoin) 3 else 5
                // Identity becomes 3 after joining and 5 after leaving. A value of 5 falls into
                // the unjoined branch of setJoinButtonState.
                item.observer.groupIdentity = isJoined
                setJoinButtonState(isJoined, binding.classifyGroupJoin)
            }
        }

        // 6.5 点击整个 itemView，清除未读
        binding.root.setOnClickNotDoubleListener {
            // Resetting the count on the bean keeps the badge hidden if this row is bound again.
            item.unReadPosts = 0
            binding.groupItemMessage.visibility = View.GONE

            GroupDismissHandler.handleDismiss(
                context,
                item.uuid ?: "",
                item.groupStatus
            )
        }
    }

    private fun openGroupPage(groupId: String) {
        val url = ActionCollection.groupUrl(groupId)
        JumpRouter.jump(context, url)
    }

    /**
     * 设置 Join 按钮状态
     */
    private fun setJoinButtonState(identity: Int?, button: JoinButton) {
        // A value of 1 hides the button, 2 and 3 show joined, and anything else, including null,
        // shows unjoined.
        when (identity) {
            1 -> button.hide()
            2, 3 -> button.setJoinedState()
            else -> button.setUnjoinedState()
        }
    }

    private fun reportJoinStatus(groupId: String, isJoin: Boolean) {
        TalvidorReportManager.reportPageClick(
            "CommunityPopularGroupList",
            if (isJoin) "Join" else "Exit",
            ReportParams.from("groupId", groupId)
        )
    }
}
