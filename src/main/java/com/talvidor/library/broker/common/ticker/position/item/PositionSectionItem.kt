/*
 * Holds an account and an OrderGroupItem list like AccountOrderListItem, but is tagged with
 * viewType 5.
 */
package com.talvidor.library.broker.common.ticker.position.item

import com.talvidor.library.broker.common.order.list.format.OrderGroupItem
import com.talvidor.library.trade.model.TradeMultiItem
import com.talvidor.library.tradenetwork.bean.AccountInfo

class PositionSectionItem(val accountInfo: AccountInfo?) : TradeMultiItem() {
    var data: List<OrderGroupItem>? = null

    init {
        viewType = 5
    }
}
