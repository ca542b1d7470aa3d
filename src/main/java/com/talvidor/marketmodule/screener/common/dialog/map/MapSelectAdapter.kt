/*
 * Flattens a map-style rule into one list of group header rows (type 1) and value rows (type 2),
 * and toggles value selections in a selection map keyed by group id. updateItems builds the rows
 * and takes the caller's map by reference, so the caller sees every edit made here. Each click
 * edits that map, passes it to resultCallback and redraws the row. Labels are translated through
 * the option or stock configuration manager, chosen by screenerType.
 */
package com.talvidor.marketmodule.screener.common.dialog.map

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.stockscreener.Rule
import com.talvidor.core.framework.baseui.adapter.AppBaseAdapter
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.marketmodule.R
import com.talvidor.marketmodule.screener.option.OptionScreenerConfManager
import com.talvidor.marketmodule.screener.stocksv2.StockScreenerConfManager

class MapSelectAdapter(val screenerType: Int) : AppBaseAdapter<MapItem, BaseViewHolder>(arrayListOf()) {

    /**
     * Called after every toggle with the live selection map itself, not a snapshot.
     */
    var resultCallback: ((MutableMap<String, java.util.ArrayList<String>>) -> Unit)? = null

    // Type 2 is the option screener
    val confManager: StockScreenerConfManager by lazy {
        if (screenerType == 2) {
            OptionScreenerConfManager.getInstance()
        } else {
            StockScreenerConfManager.getInstance()
        }
    }

    /**
     * The same object the caller passed to updateItems, so edits made here show up on the caller's
     * side too.
     */
    private var selectedRule: MutableMap<String, java.util.ArrayList<String>> = mutableMapOf()

    fun updateItems(rule: Rule, selectedRule: MutableMap<String, java.util.ArrayList<String>>) {
        if (rule.isMap()) {
            val items = arrayListOf<MapItem>()
            // Each group adds its header first and then one row per value, so a header always
            // comes before its values; a null value list gives a header with no values.
            rule.itemsMap?.forEach { group ->
                items.add(GroupMapItem(group.key))
                group.value?.forEach {
                    items.add(ValueMapItem(group.key, it))
                }
            }
            setNewData(items)
        }
        // Set even when the rule is not a map, in which case the existing rows stay and only the
        // selection changes.
        this.selectedRule = selectedRule
    }

    override fun getDefItemViewType(position: Int): Int {
        val mapItem = getItem(position)
        return mapItem.type
    }

    override fun bindItem(holder: BaseViewHolder, item: MapItem, viewType: Int) {
        if (viewType == 1 && item is GroupMapItem) {
            holder.setText(R.id.tvTitle, confManager.translateValue(item.groupId))
        } else if (viewType == 2 && item is ValueMapItem) {
            holder.setText(R.id.tvItem, confManager.translateValue(item.value.id))
            val isSelected = isSelected(item)
            holder.setText(R.id.ivIcon, if (isSelected) com.talvidor.core.R.string.icon_multi_select_on else com.talvidor.core.R.string.icon_multi_select_off)
            holder.setTextColor(R.id.ivIcon, (if (isSelected) com.talvidor.resource.R.attr.cg006 else com.talvidor.resource.R.attr.zx003).resolveColor())
            holder.itemView.setOnClickListener {
                // Selection is read again at click time rather than taken from the value captured
                // during bind.
                if (isSelected(item)) {
                    selectedRule[item.groupId]?.remove(item.value.id)
                    // Empty groups are removed. For example, deselecting the only value in group A
                    // drops key A, so an empty map means nothing is selected.
                    if (selectedRule[item.groupId].isNullOrEmpty()) {
                        selectedRule.remove(item.groupId)
                    }
                } else {
                    selectedRule.getOrPut(item.groupId) { arrayListOf() }.add(item.value.id)
                }
                resultCallback?.invoke(selectedRule)
                // Only the clicked row is rebound, which refreshes its icon and colour.
                notifyItemChanged(holder.absoluteAdapterPosition)
            }
        }
    }

    /**
     * A group with no entry counts as not selected.
     */
    private fun isSelected(item: ValueMapItem) = selectedRule[item.groupId]?.contains(item.value.id).orElse(false)

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Type 1 gets the group layout; every other type falls back to the value row layout.
        return if (viewType == 1) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_option_map_group_layout, parent, false)
            BaseViewHolder(view)
        } else {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_option_map_child_layout, parent, false)
            BaseViewHolder(view)
        }
    }
}
