/*
 * Renders each GroupCategory as a list row and marks the row whose uuid equals the category given
 * at construction as the current one. The current row shows its icon and has its title selected.
 * Every row's divider depends only on that item's own isSelect flag. The row binding is stored as
 * a tag on the item view, so a recycled view reuses it instead of calling bind() again.
 */
package com.talvidor.group.groupcontrol.adapter

import android.view.View
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.ItemCategoryLayoutBinding
import com.talvidor.group.grouplist.model.GroupCategory
import com.talvidor.group.router.GroupRatioProvider

class CategoryAdapter(curCategoty: GroupCategory, list: MutableList<GroupCategory>) :
    BaseQuickAdapter<GroupCategory, BaseViewHolder>(R.layout.item_category_layout, list) {
    /**
     * Only the constructor sets this, so the current row changes only when a new adapter is built.
     */
    private var curCategory: GroupCategory = curCategoty
    override fun convert(holder: BaseViewHolder, item: GroupCategory) {
        // The view binding is cached on the item view under the tag key Int.MIN_VALUE
        val binding = (holder.itemView.getTag(Int.MIN_VALUE) as? ViewBinding
            ?: ItemCategoryLayoutBinding.bind(holder.itemView).apply {
                holder.itemView.setTag(Int.MIN_VALUE, this)
            }) as ItemCategoryLayoutBinding
        with (binding) {
            itemGroupCategoryTitle.text = item.categoryName
            // Rows are matched by uuid, not by object identity, so a different instance with the
            // same uuid also counts as current.
            itemGroupCategoryIcon.visibility = if (curCategory.uuid == item.uuid) View.VISIBLE else View.GONE
            itemGroupCategoryTitle.delegate.setSelectedAlpha(GroupRatioProvider.getRatio())
            itemGroupCategoryTitle.delegate.updateBackground()
            itemGroupCategoryTitle.isSelected = curCategory.uuid == item.uuid
            // This follows the item's isSelect flag, which can differ from the uuid match used for
            // the icon and title.
            itemGroupCategoryDiv.visibility = if (item.isSelect) View.GONE else View.VISIBLE
        }
    }
}
