/*
 * Renders the settings list as a header row of type 0 that shows the broker account and menu rows
 * of type 1 bound to each item's menu. Adjacent items with the same type form a visual group. Each
 * menu row learns whether it starts or ends its group so the menu view can style its edges.
 */
package com.talvidor.library.broker.common.home.page.fragment.setting.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.library.broker.common.home.page.fragment.setting.AccountSettingItem
import com.talvidor.library.broker.common.home.page.fragment.setting.view.AccountSettingMenu
import com.talvidor.library.trade.R

class AccountSettingAdapter : BaseMultiItemQuickAdapter<AccountSettingItem, BaseViewHolder>() {
    init {
        // These ids must match the itemType values the entities carry: 0 from
        // AccountSettingHeadItem and 1 as the default.
        addItemType(0, R.layout.trade_account_setting_head_item)
        addItemType(1, R.layout.trade_account_setting_menu_item)
    }

    override fun convert(holder: BaseViewHolder, item: AccountSettingItem) {
        when (item.itemType) {
            0 -> {
                val textView = holder.getView<TextView>(R.id.textView)

                // Example: name "X" and id "12" give "X(12)", name alone gives "X", and a null
                // account or an empty name and id give "".
                val text = if (!item.brokerAccount?.brokerAccountId.isNullOrEmpty()) {
                    "${item.brokerAccount?.brokerName}(${item.brokerAccount?.brokerAccountId})"
                } else if (!item.brokerAccount?.brokerName.isNullOrEmpty()){
                    "${item.brokerAccount?.brokerName}"
                } else {
                    ""
                }

                textView.text = text
            }
            1 -> {
                (holder.itemView as? AccountSettingMenu)?.apply {
                    fixMenuAppearance(
                        holder.bindingAdapterPosition,
                        isGroupStart(holder.bindingAdapterPosition),
                        isGroupEnd(holder.bindingAdapterPosition)
                    )
                }

                item.bindMenu(holder.itemView as? AccountSettingMenu)
            }
        }
    }

    /**
     * Groups are runs of adjacent items with equal type, and position 0 always starts one.
     */
    private fun isGroupStart(linear: Int): Boolean {
        return linear == 0 || getItem(linear - 1).type != getItem(linear).type
    }

    private fun isGroupEnd(linear: Int): Boolean {
        // The last data index is itemCount minus one, minus one more when a footer exists. For
        // example, 4 items plus a footer give itemCount 5 and last index 3. Checking this first
        // keeps getItem(linear + 1) from being reached for the last row.
        return (linear == (if (hasFooterLayout()) itemCount - 1 else itemCount) - 1) ||
                getItem(linear + 1).type != getItem(linear).type
    }

    fun notifyMenuItemChanged() {
        // Only the first item with menuId 9 is redrawn, and nothing happens if none exists.
        val index = data.indexOfFirst { it.menuId == 9 }
        if (index >= 0) {
            notifyItemChanged(index)
        }
    }
}
