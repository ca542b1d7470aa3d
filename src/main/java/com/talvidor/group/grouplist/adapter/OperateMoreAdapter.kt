/*
 * Shows a list of member operations, one row per MemberOperate, all built from the single
 * item_operate_more_layout.
 */
package com.talvidor.group.grouplist.adapter

import android.view.View
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.ItemOperateMoreLayoutBinding
import com.talvidor.group.identity.operation.MemberOperate

class OperateMoreAdapter(list: MutableList<MemberOperate>) : BaseQuickAdapter<MemberOperate, BaseViewHolder>(R.layout.item_operate_more_layout, list) {
    override fun convert(holder: BaseViewHolder, item: MemberOperate) {
        // Reuse the binding cached in the item view's tag, binding it on first use
        var viewBinding = holder.itemView.getTag(Int.MIN_VALUE) as? ViewBinding
        if (viewBinding == null) {
            viewBinding = ItemOperateMoreLayoutBinding.bind(holder.itemView)
            holder.itemView.setTag(Int.MIN_VALUE, viewBinding)
        }
        val binding = viewBinding as ItemOperateMoreLayoutBinding
        binding.itemOperateTitle.text = item.operateName
        // The red point is hidden on every bind, so no row ever shows it.
        binding.itemOperateUnreadRedPointView.visibility = View.GONE
    }
}
