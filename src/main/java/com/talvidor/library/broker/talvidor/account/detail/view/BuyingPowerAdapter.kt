/*
 * Binds each AccountDetailItem into the MenuItemView of its row. The row shows the item's name and
 * icon, and its value as extra text, with empty text when the value is null. The end icon is shown
 * only when the item has a clickBlock, and a tap runs that block.
 */
package com.talvidor.library.broker.talvidor.account.detail.view

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.framework.widget.MenuItemView
import com.talvidor.library.trade.R

class BuyingPowerAdapter(layoutResId: Int) : BaseQuickAdapter<AccountDetailItem, BaseViewHolder>(layoutResId) {

    override fun convert(holder: BaseViewHolder, item: AccountDetailItem) {
        val menuItemView = holder.getView<MenuItemView>(R.id.menuItem)
        menuItemView.contentTextView.text = item.name
        menuItemView.setStartImage(item.iconRes)
        menuItemView.setExtraText(item.value ?: "")
        menuItemView.setEndIconVisibility(if (item.clickBlock != null) View.VISIBLE else View.GONE)
        menuItemView.isClickable = item.clickBlock != null
        // Every row gets a listener, but with no clickBlock the ?. call makes a tap do nothing.
        menuItemView.setOnClickListener {
            item.clickBlock?.invoke(Unit)
        }
    }
}
