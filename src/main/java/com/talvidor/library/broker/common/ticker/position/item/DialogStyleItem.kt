/*
 * Row item carrying one isDialogStyle flag, tagged with viewType 6.
 */
package com.talvidor.library.broker.common.ticker.position.item

import com.talvidor.library.trade.model.TradeMultiItem

class DialogStyleItem(val isDialogStyle: Boolean) : TradeMultiItem() {

    init {
        viewType = 6
    }
}
