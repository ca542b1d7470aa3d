/*
 * Binds each MenuItem2 to an item layout showing its icon text, title and optional new badge.
 * Every tap on a row calls onItemClick with that item's id and the tapped view.
 */
package com.talvidor.commonmodule.menu

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.databinding.CommonViewTickerMoreDialogItemV8Binding

class MenuItemAdapter(private val items: List<MenuItem2>) :
    BaseQuickAdapter<MenuItem2, BaseViewHolder>(R.layout.common_view_ticker_more_dialog_item_v8, items.toMutableList()) {

    var onItemClick: ((action: String, view: View) -> Unit) = { _, _ -> }
    override fun convert(holder: BaseViewHolder, item: MenuItem2) {
        // Binds to the recycled item view on each convert call rather than keeping a binding in
        // the holder.
        val viewBinding = CommonViewTickerMoreDialogItemV8Binding.bind(holder.itemView)
        viewBinding.apply {
            menuIcon.setText(item.icon)
            menuText.setText(item.title)

            if (item.showNew) {
                menuIconNew.visibility = View.VISIBLE
            } else {
                menuIconNew.visibility = View.GONE
            }
        }
        // The listener is set again on every bind, so a recycled row always reports its current
        // item's id.
        holder.itemView.setOnClickListener { view -> onItemClick(item.id, view) }
    }
}
