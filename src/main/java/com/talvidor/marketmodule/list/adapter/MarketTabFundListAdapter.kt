/*
 * Binds fund rows in the market tab by handing each item to the row view itself, passing true for
 * every row except the last.
 */
package com.talvidor.marketmodule.list.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.FundListItemBean
import com.talvidor.marketmodule.R
import com.talvidor.marketmodule.list.view.fund.MarketFundListItemView

class MarketTabFundListAdapter constructor(private val items: MutableList<FundListItemBean>) :
    BaseQuickAdapter<FundListItemBean, BaseViewHolder>(R.layout.item_market_tab_fund_list, items) {
    override fun convert(holder: BaseViewHolder, item: FundListItemBean) {
        // The layout root must be a MarketFundListItemView, or the cast in the next line fails.
        val adapterPosition = getItemPosition(item)
        (holder.itemView as MarketFundListItemView).bindItem(item, adapterPosition != items.size - 1)
    }
}
