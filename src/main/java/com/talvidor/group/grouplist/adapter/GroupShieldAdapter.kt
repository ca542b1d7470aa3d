/*
 * Rows with view type -2 use the empty footer layout and all other types the blocked-group row
 * layout. The unblock button runs GroupShieldAction, whose callback calls removeItem with that
 * row's item; removeItem then either animates the single removal or, when nothing or only the
 * footer remains, calls the empty callback and refreshes the whole list.
 */
package com.talvidor.group.grouplist.adapter

import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.imageloader.loadImage
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.core.framework.baseui.adapter.AppBaseAdapter
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.resource.inflateDetached
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.ItemGroupShieldListLayoutBinding
import com.talvidor.group.bean.GroupBean
import com.talvidor.group.identity.operation.GroupShieldAction

/**
 * The groups the user has blocked. Unblocking removes the row; the callback runs once no group
 * rows remain, so the host can show its empty state.
 */
internal class GroupShieldAdapter(list: List<GroupBean>, callback: (() -> Unit)?) :
    AppBaseAdapter<GroupBean, BaseViewHolder>(list.toMutableList()) {

    /**
     * Optional; when null, an emptied list is only refreshed.
     */
    private var onEmptyCallback: (() -> Unit)? = callback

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
            else -> BaseViewHolder(parent.inflateDetached(R.layout.item_group_shield_list_layout))
        }
    }

    override fun bindItem(holder: BaseViewHolder, item: GroupBean, position: Int) {
        when (position) {
            0 -> {
                // binding 缓存在 itemView 的 tag 中
                val binding = (holder.itemView.getTag(Int.MIN_VALUE) as? ViewBinding
                    ?: ItemGroupShieldListLayoutBinding.bind(holder.itemView).also {
                        // A recycled holder finds the binding here and skips a second bind().
                        holder.itemView.setTag(Int.MIN_VALUE, it)
                    }) as ItemGroupShieldListLayoutBinding
                with(binding) {
                    itemGroupShieldAvatar.loadImage(
                        item.content.titleImage.url,
                        com.talvidor.resource.R.drawable.group_avatar_placeholder
                    )
                    itemGroupShieldName.text = item.content.title
                    itemGroupShieldCancel.setOnClickListener {
                        // The callback removes by item rather than by position, so the right row
                        // goes even if rows above it were removed meanwhile.
                        GroupShieldAction().cancelShield(context, item.uuid ?: "", item.content.title) {
                            removeItem(item)
                        }
                    }
                    root.setOnClickListener {
                        // A null uuid routes with an empty group id.
                        JumpRouter.jump(context, ActionCollection.groupUrl(item.uuid ?: ""))
                    }
                }
            }
        }
    }

    /**
     * An item already gone, such as after a second tap, is ignored.
     */
    fun removeItem(item: GroupBean) {
        // indexOf matches by GroupBean equality and takes the first match.
        val index = data.indexOf(item)
        if (index > -1) {
            data.removeAt(index)
            // The list counts as empty when no rows are left or only the -2 footer remains.
            if (data.size != 0 && (data.size != 1 || data[0].viewType != -2)) {
                // Example: [A, B, footer] minus A leaves two rows, so only row 0 is animated out;
                // [A, footer] minus A leaves only the footer, so the callback runs.
                notifyItemRemoved(index)
            } else {
                onEmptyCallback?.invoke()
                notifyDataSetChanged()
            }
        }
    }
}
