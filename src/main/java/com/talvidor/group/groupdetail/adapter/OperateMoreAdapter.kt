/*
 * Binds each OperateItem to a row showing its name and an unread dot; hasMsg is set at
 * construction and read on every bind.
 */
package com.talvidor.group.groupdetail.adapter

import android.view.View
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.ItemOperateMoreLayoutBinding
import com.talvidor.group.identity.operation.OperateItem

class OperateMoreAdapter(list: MutableList<OperateItem>, private var hasMsg: Boolean) :
    BaseQuickAdapter<OperateItem, BaseViewHolder>(R.layout.item_operate_more_layout, list) {

    override fun convert(holder: BaseViewHolder, item: OperateItem) {
        // Caches the binding on the row under key Int.MIN_VALUE so bind runs once per view; the
        // cast below assumes nothing else stored a different binding type there.
        var binding = holder.itemView.getTag(Int.MIN_VALUE) as? ViewBinding
        if (binding == null) {
            binding = ItemOperateMoreLayoutBinding.bind(holder.itemView)
            holder.itemView.setTag(Int.MIN_VALUE, binding)
        }
        binding as ItemOperateMoreLayoutBinding
        binding.itemOperateTitle.text = item.operateName

        // The unread dot is only shown on operation 6 when there are messages
        binding.itemOperateUnreadRedPointView.visibility =
            if (item.id == 6 && hasMsg) View.VISIBLE else View.GONE
    }
}
