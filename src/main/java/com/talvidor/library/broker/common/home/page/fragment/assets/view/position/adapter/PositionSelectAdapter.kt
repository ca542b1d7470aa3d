/*
 * Flattens groups of selectable filter options into one list of title rows and option rows. It
 * toggles the options on click. setGroups must be called first, because clicks find their group
 * through the stored groups list. Each accepted toggle updates the affected rows and then invokes
 * the constructor's block. A group keeps at least one option enabled. A single-select group keeps
 * at most one.
 */
package com.talvidor.library.broker.common.home.page.fragment.assets.view.position.adapter

import android.graphics.Color
import android.view.View
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.framework.baseui.views.state.StateRelativeLayout
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.broker.common.home.page.fragment.assets.view.position.dialog.item.AssetsPositionSelectGroup
import com.talvidor.library.broker.common.home.page.fragment.assets.view.position.dialog.item.AssetsPositionSelectItem
import com.talvidor.library.trade.R

/**
 * The block gets Unit after every accepted selection change, not on a rejected one.
 */
class PositionSelectAdapter(private val block: (Unit) -> Unit) : BaseMultiItemQuickAdapter<AssetsPositionSelectItem, BaseViewHolder>(null) {
    /**
     * Null until setGroups is called; until then, clicks are ignored.
     */
    private var groups: List<AssetsPositionSelectGroup>? = null
    /**
     * Theme colors are resolved on first use and then cached for the adapter's lifetime.
     */
    private val selectedTextColor: Int by lazy {
        ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg006)
    }
    private val normalTextColor: Int by lazy {
        ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx001)
    }

    private val normalBackgroundColor: Int by lazy {
        ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx007)
    }
    /**
     * Type 0 is a group title row and type 1 is a selectable option row.
     */
    init {
        addItemType(0, R.layout.assets_position_select_title)
        addItemType(1, R.layout.assets_position_select_item)
    }

    /**
     * Example: group A with options a1 and a2, plus group B with b1, becomes [A title, a1, a2, B
     * title, b1].
     */
    fun setGroups(groups: List<AssetsPositionSelectGroup>) {
        this.groups = groups
        data.clear()
        groups.forEach { group ->
            data.add(group.titleItem)
            data.addAll(group.items)
        }
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: AssetsPositionSelectItem) {
        if (item.itemType == 0) {
            // Title rows span the full width when the list uses a grid.
            setFullSpan(holder)
            (holder.itemView as TalvidorTextView).setText(item.text)
            return
        }
        // Every non-header item must be a FilterItem; the cast throws otherwise.
        item as AssetsPositionSelectItem.FilterItem
        holder.getView<TalvidorTextView>(R.id.textView).apply {
            text = item.text
            setTextColor(if (item.enable) selectedTextColor else normalTextColor)
            setBold(item.enable)
        }
        holder.getView<View>(R.id.selectedTag).visibility = if (item.enable) View.VISIBLE else View.GONE
        (holder.itemView as StateRelativeLayout).delegate.apply {
            setBackgroundColor(if (item.enable) {
                // An enabled option gets a 5% alpha tint of the selected color plus a stroke in
                // that color.
                ThemeUtils.applyAlphaRatio(0.05f, selectedTextColor)
            } else {
                normalBackgroundColor
            })
            setStrokeColor(if (item.enable) selectedTextColor else Color.TRANSPARENT)
        }
        // bindingAdapterPosition is read at click time, so the position is correct after earlier
        // rows have moved.
        holder.itemView.setOnClickListener { onNormalItemClick(holder.bindingAdapterPosition, item) }
    }

    private fun onNormalItemClick(position: Int, normalItem: AssetsPositionSelectItem.FilterItem) {
        // The group is matched with ==, and the first group holding an equal option wins. If no
        // group matches, the click does nothing.
        val group = groups?.firstOrNull { group -> group.items.any { it == normalItem } } ?: return
        if (normalItem.enable) {
            normalItem.enable = false
            // Example: if a1 is the only enabled option in A, clicking it disables it, finds none
            // enabled, re-enables it and returns without notifying or invoking block.
            if (!group.items.any { it.enable }) {
                normalItem.enable = true
                return // 至少有一个
            }
        } else {
            // When the group is not multi-select, the selected item in this group is cleared before
            // this one is selected.
            if (!group.multiSelect) {
                // The previously enabled option is looked up in the flat data list so only its row
                // is redrawn.
                group.items.firstOrNull { it.enable }?.let {
                    it.enable = false
                    val index = data.indexOf(it)
                    if (index >= 0) notifyItemChanged(index)
                }
            }
            normalItem.enable = true
        }
        // The clicked row is redrawn before the caller is told about the change.
        notifyItemChanged(position)
        block.invoke(Unit)
    }
}
