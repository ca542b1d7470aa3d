/*
 * Binds each coin amount in the send-coin list and marks the row at selectedIndex as selected,
 * also showing its coin icon.
 */
package com.talvidor.dynamicmodule.live.dialog

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.dynamicmodule.R

internal class SendCoinAdapter(
    private val coinList: MutableList<Int>,
    var selectedIndex: Int = 0
) : BaseQuickAdapter<Int, BaseViewHolder>(
    R.layout.dialog_send_coin_item, coinList
) {
    override fun convert(holder: BaseViewHolder, item: Int) {
        bindCoinItem(holder, item)
    }

    protected open fun bindCoinItem(holder: BaseViewHolder, coins: Int) {
        // Changing selectedIndex takes effect only when a row is bound again.
        holder.itemView.isSelected = selectedIndex == holder.layoutPosition
        holder.setVisible(R.id.coin_Icon_tv, selectedIndex == holder.layoutPosition)
            .setText(
                R.id.coin_tv,
                if (coins > 0) coins.toString() else holder.itemView.context.getString(R.string.SQ_SY_JFDS_002)
            )

    }
}
