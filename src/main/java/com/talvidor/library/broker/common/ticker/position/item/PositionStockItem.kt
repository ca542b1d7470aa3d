/*
 * Row model pairing an account with a ticker id; its viewType 0 lets a multi-type list render it
 * apart from summary rows.
 */
package com.talvidor.library.broker.common.ticker.position.item

import com.talvidor.library.trade.model.TradeMultiItem
import com.talvidor.library.tradenetwork.bean.AccountInfo

class PositionStockItem(
    val accountInfo: AccountInfo,
    val tickerId: String,
) : TradeMultiItem(){
    // 显示选中框
    var showSelect: Boolean = false

    init {
        // 类型区分，0 个股，1 汇总
        this.viewType = 0
    }
}
