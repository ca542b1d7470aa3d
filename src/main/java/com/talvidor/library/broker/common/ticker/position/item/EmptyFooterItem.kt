/*
 * Row item with no data, tagged with viewType 20.
 */
package com.talvidor.library.broker.common.ticker.position.item

import com.talvidor.library.trade.model.TradeMultiItem

class EmptyFooterItem : TradeMultiItem() {

    init {
        viewType = 20
    }
}
