package com.talvidor.option.unusual.adapter

import android.content.Context
import com.talvidor.marketmodule.R
import com.talvidor.marketmodule.list.callback.CardTabClickListener
import com.talvidor.marketmodule.list.view.title.tab.CardTabAdapter

/**
 * Tab grid of the unusual-options card: each tab is a MarketCardUnusualOptionTabView, which shows
 * an arrow after the filter tab's name.
 */
class UnusualOptionTabAdapter(context: Context?) : CardTabAdapter(context) {

    fun setOnItemClickListener(listener: CardTabClickListener?) {
        setClickListener(listener)
    }

    override fun getItemLayout(position: Int): Int {
        return R.layout.item_market_unusual_option_tab_layout
    }
}
