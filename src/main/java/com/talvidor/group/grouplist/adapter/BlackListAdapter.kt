/*
 * Shows a group's blacklisted members, with an optional blank footer row marked by viewType -2.
 * Each member row shows avatar and nickname and opens the member's profile when tapped. Its cancel
 * button lifts the blacklist through BlackListMember and, on success, drops the row via
 * removeItem. removeItem picks a single-row removal or a full refresh, and fires the empty
 * callback once no member rows remain.
 */
package com.talvidor.group.grouplist.adapter

import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.imageloader.loadImage
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.core.framework.baseui.adapter.AppBaseAdapter
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.inflateDetached
import com.talvidor.core.ktx.theme.resource.resolveAttrRes
import com.talvidor.core.utils.ToastHelper
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.ItemGroupBlackListLayoutBinding
import com.talvidor.group.grouplist.model.GroupMemberBean
import com.talvidor.group.identity.operation.BlackListMember

internal class BlackListAdapter(list: List<GroupMemberBean>, callback: (() -> Unit)?) : AppBaseAdapter<GroupMemberBean, BaseViewHolder>(list.toMutableList()) {

    /**
     * Invoked when a removal leaves the list empty or holding only the footer; null means nobody
     * is told.
     */
    private var onEmptyCallback: (() -> Unit)? = callback

    override fun getDefItemViewType(position: Int): Int {
        // Only -2 keeps its own type; every other bean viewType collapses to 0 and gets the member
        // layout.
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
            // Type 0 and any unexpected type inflate the member row, so no viewType goes without a
            // holder.
            0 -> BaseViewHolder(parent.inflateDetached(R.layout.item_group_black_list_layout))
            else -> BaseViewHolder(parent.inflateDetached(R.layout.item_group_black_list_layout))
        }
    }

    override fun bindItem(holder: BaseViewHolder, item: GroupMemberBean, position: Int) {
        when (position) {
            0 -> {
                // binding 缓存在 itemView 的 tag 中
                val binding = (holder.itemView.getTag(Int.MIN_VALUE) as? ViewBinding
                    ?: ItemGroupBlackListLayoutBinding.bind(holder.itemView).also {
                        holder.itemView.setTag(Int.MIN_VALUE, it)
                    }) as ItemGroupBlackListLayoutBinding
                with(binding) {
                    itemGroupBlackAvatar.loadImage(item.avatarUrl, com.talvidor.resource.R.attr.ic_person_new.resolveAttrRes())
                    itemGroupBlackName.text = item.nickname
                    itemGroupBlackCancel.setOnClickListener {
                        // Success removes this exact bean and shows a confirmation toast; failure
                        // shows the message given to the error callback.
                        BlackListMember(item).cancelBlackList(context, item.groupUuid, {
                            removeItem(item)
                            ToastHelper.showToast(R.string.Community_Operate_Act_1203.getFormattedString())
                        }, { _, msg -> ToastHelper.showToast(msg) })
                    }
                    root.setOnClickListener {
                        val url = ActionCollection.userProfileUrl(item.userUuid, item.nickname, item.avatarUrl, item.showType, item.userSubType.toString(), null)
                        JumpRouter.jump(context, url)
                    }
                }
            }
        }
    }


    fun removeItem(item: GroupMemberBean) {
        // indexOf relies on GroupMemberBean equality; an item that isn't found leaves the list and
        // views untouched.
        val index = data.indexOf(item)
        if (index > -1) {
            data.removeAt(index)
            // Example: with data [member, footer], removing the member leaves size 1 with
            // data[0].viewType -2, so the else branch reports empty.
            if (data.size != 0 && (data.size != 1 || data[0].viewType != -2)) {
                // 不是空了，刷新一行
                notifyItemRemoved(index)
            } else {
                onEmptyCallback?.invoke()
                notifyDataSetChanged()
            }
        }
    }
}
