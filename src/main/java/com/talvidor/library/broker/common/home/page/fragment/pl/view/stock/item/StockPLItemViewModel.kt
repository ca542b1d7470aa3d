/*
 * Holds one card's ticker, logo URL, display name and value text for StockPLAdapter, which
 * requires the ticker to be set.
 */
package com.talvidor.library.broker.common.home.page.fragment.pl.view.stock.item

import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.core.framework.bean.TickerBase

data class StockPLItemViewModel(
    var ticker: TickerBase? = null,
    var url: String = "",
    var name: String = "",
    var value: String = ""
):ListItem()
