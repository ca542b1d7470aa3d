/*
 * Renders bottom-bar menu entries as icon text, a label from a string resource and an optional
 * "new" badge. A tap is reported as the entry's menu id together with the tapped view.
 */
package com.talvidor.ticker.detail.homepage.bottombar

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.ticker.R
import com.talvidor.ticker.databinding.ViewLtTickerBottomItemV8Binding

internal class BottomBarMenuAdapter(private val menuItems: MutableList<BottomBarMenuItem>)
    : BaseQuickAdapter<BottomBarMenuItem, BaseViewHolder>(R.layout.view_lt_ticker_bottom_item_v8, menuItems)
{
    /**
     * The default is a no-op, so taps before a listener is set are ignored.
     */
    private var onItemClick: (TickerBottomBarView.MenuId, View) -> Unit = { _, _ -> }

    fun setOnItemClick(listener: (TickerBottomBarView.MenuId, View) -> Unit) {
        this.onItemClick = listener
    }

    override fun convert(holder: BaseViewHolder, item: BottomBarMenuItem) {
        // Binds to the recycled item view instead of inflating a new layout.
        val binding = ViewLtTickerBottomItemV8Binding.bind(holder.itemView)

        binding.menuIcon.text = item.iconText
        binding.menuText.text = item.textRes.getFormattedString()

        binding.menuIconNew.visibility = if (item.isNew) View.VISIBLE else View.GONE

        // The listener is replaced on every bind, so a recycled view reports the item it shows
        // now.
        holder.itemView.setOnClickListener {
            onItemClick(item.menuId, it)
        }
    }
}
