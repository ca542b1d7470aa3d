/*
 * Row item extending TradeMultiItem that carries an account and its OrderGroupItem list, tagged
 * with viewType 21, a value no other item here uses.
 */
package com.talvidor.library.broker.common.ticker.position.item

import com.talvidor.library.broker.common.order.list.format.OrderGroupItem
import com.talvidor.library.trade.model.TradeMultiItem
import com.talvidor.library.tradenetwork.bean.AccountInfo

class AccountOrderListItem(val accountInfo: AccountInfo?) : TradeMultiItem() {
    var data: List<OrderGroupItem>? = null

    init {
        viewType = 21
    }
}
