/*
 * Renders the column header row that the adapter inserts at position 0 only for outgoing
 * transfers. It fills two text views with fixed string resources. Type 1 matches that header item.
 */
package com.talvidor.broker.wallet.crypto.us.ui.select.adapter

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.broker.wallet.crypto.us.model.TransferDirection
import com.talvidor.broker.wallet.crypto.us.ui.select.adapter.CoinSelectAdapter.Item
import com.talvidor.library.trade.R

class CoinSelectHeaderProvider(private val action: TransferDirection) : BaseItemProvider<Item>() {
    // view type
    override val itemViewType: Int get() {
        return Type
    }

    // layout
    override val layoutId: Int get() {
        return R.layout.adapter_coin_select_header
    }

    /**
     * The text never depends on the item or on the direction passed in, so every bind writes the
     * same two strings.
     */
    override fun convert(helper: BaseViewHolder, item: Item) {
        helper.setText(R.id.headerKeyTv, R.string.Coinout_Record_Transfer_1040)
        helper.setText(R.id.headerValueTv, R.string.Coin_Out_Field_1005)
    }

    companion object {
        val Type = 1
    }
}
