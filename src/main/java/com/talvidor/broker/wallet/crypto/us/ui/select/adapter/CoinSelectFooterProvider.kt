/*
 * Renders the list's last row as a single text view holding the footer item's tips. Both
 * directions show the same text, and null tips show as an empty string. Type 2 ties this provider
 * to the footer item that setItemsWithTips appends.
 */
package com.talvidor.broker.wallet.crypto.us.ui.select.adapter

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.broker.wallet.crypto.us.model.TransferDirection
import com.talvidor.broker.wallet.crypto.us.ui.select.adapter.CoinSelectAdapter.Item
import com.talvidor.library.trade.R

class CoinSelectFooterProvider(private val direction: TransferDirection) : BaseItemProvider<Item>() {
    // view type
    override val itemViewType: Int get() = Type

    // layout
    override val layoutId: Int get() = R.layout.adapter_coin_select_footer

    override fun convert(helper: BaseViewHolder, item: Item) {
        val txt = when (direction) {
            TransferDirection.Out -> item.tips
            else -> item.tips
        } ?: ""
        helper.setText(R.id.footerTv, txt)
    }

    companion object {
        val Type = 2
    }

}
