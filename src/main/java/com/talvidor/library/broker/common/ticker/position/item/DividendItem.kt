/*
 * Row item holding an account id, an optional symbol and a dividend list, tagged with viewType 8.
 */
package com.talvidor.library.broker.common.ticker.position.item

import com.talvidor.library.trade.model.TradeMultiItem
import com.talvidor.library.tradenetwork.bean.DividendsBean

class DividendItem(var secAccountId: Long?, var symbol: String? = null) : TradeMultiItem() {
    var data: List<DividendsBean>? = null

    init {
        viewType = 8
    }
}
