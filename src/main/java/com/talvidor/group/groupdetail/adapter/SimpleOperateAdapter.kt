/*
 * Binds each GroupOperateItem to a name row in the same layout OperateMoreAdapter uses, caching
 * the view binding on the row under key Int.MIN_VALUE.
 */
package com.talvidor.group.groupdetail.adapter

import android.view.View
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.ItemOperateMoreLayoutBinding
import com.talvidor.group.identity.operation.GroupOperateItem

class SimpleOperateAdapter(list: MutableList<GroupOperateItem>) :
    BaseQuickAdapter<GroupOperateItem, BaseViewHolder>(R.layout.item_operate_more_layout, list) {

    override fun convert(holder: BaseViewHolder, item: GroupOperateItem) {
        var binding = holder.itemView.getTag(Int.MIN_VALUE) as? ViewBinding
        if (binding == null) {
            binding = ItemOperateMoreLayoutBinding.bind(holder.itemView)
            holder.itemView.setTag(Int.MIN_VALUE, binding)
        }
        binding as ItemOperateMoreLayoutBinding
        binding.itemOperateTitle.text = item.operateName

        // The shared layout contains an unread dot, and this adapter has no unread state, so the
        // dot is hidden on every bind.
        binding.itemOperateUnreadRedPointView.visibility = View.GONE
    }
}
