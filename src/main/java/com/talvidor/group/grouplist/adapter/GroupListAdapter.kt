package com.talvidor.group.grouplist.adapter

import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.imageloader.loadImage
import com.talvidor.core.framework.baseui.adapter.AppBaseAdapter
import com.talvidor.core.ktx.resource.inflateDetached
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.ItemOwnGroupLayoutBinding
import com.talvidor.group.bean.GroupBean

/**
 * A user's own groups. A viewType of -2 is the blank footer row; every other value uses the
 * group-row layout. The unread badge shows only on the viewer's own list.
 */
internal class GroupListAdapter(list: List<GroupBean>) :
    AppBaseAdapter<GroupBean, BaseViewHolder>(list.toMutableList()) {

    private var showUnreadBadge = false

    fun setShowUnreadBadge(show: Boolean) {
        showUnreadBadge = show
    }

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
            else -> BaseViewHolder(parent.inflateDetached(R.layout.item_own_group_layout))
        }
    }

    override fun bindItem(holder: BaseViewHolder, item: GroupBean, position: Int) {
        when (position) {
            0 -> {
                // binding 缓存在 itemView 的 tag 中
                val binding = (holder.itemView.getTag(Int.MIN_VALUE) as? ViewBinding
                    ?: ItemOwnGroupLayoutBinding.bind(holder.itemView).also {
                        holder.itemView.setTag(Int.MIN_VALUE, it)
                    }) as ItemOwnGroupLayoutBinding
                with(binding) {
                    groupItemName.text = item.content.title
                    groupItemDes.text = item.content.txt
                    groupItemDes.visibility = if (item.content.txt.isEmpty()) View.GONE else View.VISIBLE
                    groupItemAvatar.loadImage(
                        item.content.titleImage.url,
                        com.talvidor.resource.R.drawable.group_avatar_placeholder
                    )
                    // Counts above 99 show as "99+"; zero or below hides the badge.
                    if (showUnreadBadge && item.unReadPosts > 0) {
                        groupItemMessage.visibility = View.VISIBLE
                        groupItemMessage.text = if (item.unReadPosts > 99) "99+" else item.unReadPosts.toString()
                    } else {
                        groupItemMessage.visibility = View.GONE
                    }
                }
            }
        }
    }
}
