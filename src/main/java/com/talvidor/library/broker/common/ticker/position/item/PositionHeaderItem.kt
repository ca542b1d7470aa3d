/*
 * Row item with no data, tagged with viewType 19.
 */
package com.talvidor.library.broker.common.ticker.position.item

import com.talvidor.library.trade.model.TradeMultiItem

class PositionHeaderItem : TradeMultiItem() {
    init {
        viewType = 19
    }
}
