/*
 * Sealed state for a screener builder: one case carries a list of screener items; the other holds
 * one item that starts null and only its own class can set.
 */
package com.talvidor.pad.market.item.stockscreen.viewmodel

import com.talvidor.marketmodule.screener.stocks.builder.item.ScreenerItem

sealed class BuilderState {
    class BuilderItems(val items: List<ScreenerItem>) : BuilderState()
    class BuilderItem protected constructor() : BuilderState() {
        var item: ScreenerItem? = null
            private set
    }
}
