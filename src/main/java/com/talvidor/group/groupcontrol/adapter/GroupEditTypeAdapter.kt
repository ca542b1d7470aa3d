/*
 * Renders GroupType options as single-choice rows showing each type's name and description. The
 * row whose type string equals selectedType's type is drawn as chosen. The binding is cached on
 * the item view for reuse.
 */
package com.talvidor.group.groupcontrol.adapter

import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.ItemGroupEditTypeLayoutBinding

class GroupEditTypeAdapter(selectedType: GroupType?, list: MutableList<GroupType>) :
    BaseQuickAdapter<GroupType, BaseViewHolder>(R.layout.item_group_edit_type_layout, list) {
        /**
         * Setting this affects only rows bound afterwards, so visible rows need a notify call to
         * redraw.
         */
        var selectedType = selectedType
        private var typeList = list
    override fun convert(holder: BaseViewHolder, item: GroupType) {
        // The view binding is cached on the item view under the tag key Int.MIN_VALUE
        val binding = (holder.itemView.getTag(Int.MIN_VALUE) as? ViewBinding
            ?: ItemGroupEditTypeLayoutBinding.bind(holder.itemView).apply {
                holder.itemView.setTag(Int.MIN_VALUE, this)
            }) as ItemGroupEditTypeLayoutBinding
        with(binding) {
            itemGroupTypeName.text = item.type
            itemGroupTypeDesc.text = item.desc
            // When selectedType is null this compares against "", so an item with an empty type,
            // such as a default GroupType(), is drawn as chosen.
            itemGroupTypeSingleChoiceView.isSelected = item.type == (selectedType?.type ?: "")
        }
    }
}
