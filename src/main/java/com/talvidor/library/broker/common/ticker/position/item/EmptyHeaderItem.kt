/*
 * Row item with no data, tagged with viewType 17.
 */
package com.talvidor.library.broker.common.ticker.position.item

import com.talvidor.library.trade.model.TradeMultiItem

class EmptyHeaderItem : TradeMultiItem() {

    init {
        viewType = 17
    }
}
