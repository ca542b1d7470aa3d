/*
 * RecyclerView adapter for the screener builder list that shows category headers and rule items.
 * The view type picks the layout, and bindItem passes the adapter's screenerType and data to the
 * matching custom view. Category views also get the click listener.
 */
package com.talvidor.marketmodule.screener.common.builder

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.marketmodule.R
import com.talvidor.marketmodule.screener.common.adapter.ScreenerBaseAdapter
import com.talvidor.marketmodule.screener.common.builder.item.ScreenerBuilderCategoryLayout
import com.talvidor.marketmodule.screener.common.builder.item.ScreenerBuilderItemLayout
import com.talvidor.marketmodule.screener.stocks.builder.item.CategoryItem
import com.talvidor.marketmodule.screener.stocks.builder.item.ScreenerItem
import com.talvidor.marketmodule.screener.stocks.builder.item.SelectedScreenerItem

class ScreenerBuilderAdapter(private val screenerType: Int) : ScreenerBaseAdapter<ScreenerItem>() {

    /**
     * Held here and attached to each category view at bind time, so it must be set before the rows
     * are bound to take effect.
     */
    private var categoryClickListener: ((String) -> Unit)? = null

    fun setCategoryClickListener(listener: ((String) -> Unit)?) {
        this.categoryClickListener = listener
    }

    override fun getItemLayoutId(viewType: Int): Int {
        // View type 1 is the category header; every other view type uses the unselected rule
        // layout.
        if (viewType == 1) {
            return R.layout.item_screener_rule_category_layout
        }
        return R.layout.item_screener_type_unselect_layout
    }

    override fun bindItem(holder: BaseViewHolder, item: ScreenerItem, position: Int) {
        // Binding needs both the view class and the item type to match, so a mismatched pair
        // leaves the row unbound.
        if (holder.itemView is ScreenerBuilderCategoryLayout && item is CategoryItem) {
            val view = holder.itemView as ScreenerBuilderCategoryLayout
            view.screenerType = screenerType
            view.setData(item)
            view.categoryLayoutClick = categoryClickListener
        }
        if (holder.itemView is ScreenerBuilderItemLayout && item is SelectedScreenerItem) {
            val view = holder.itemView as ScreenerBuilderItemLayout
            view.screenerType = screenerType
            view.setData(item)
        }
    }
}
