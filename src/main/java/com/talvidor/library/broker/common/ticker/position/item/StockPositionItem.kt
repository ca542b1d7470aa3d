/*
 * Row item for a stock or crypto position: symbol, account, ticker and broker ids, an optional
 * PositionGroup and display strings, tagged with viewType 2.
 */
package com.talvidor.library.broker.common.ticker.position.item

import com.talvidor.commonmodule.trade.model.PositionGroup
import com.talvidor.library.trade.model.TradeMultiItem
import com.talvidor.library.tradenetwork.bean.AccountInfo

class StockPositionItem(
    val disSymbol: String?,
    val accountInfo: AccountInfo?,
    var isCrypto: Boolean = false,
    val tickerId: String?,
    val brokerId: Int?
) : TradeMultiItem() {
    var item: PositionGroup? = null
    var showSplit: Boolean = true

    var share: String? = null

    var avgPrice: String? = null

    var marketValue: String? = null

    var unrealizedPL: String? = null

    var realizedColorFlag: Double = 0.0

    var positionRatio: String? = null

    var todayPL: String? = null

    var todayPLColorFlag: Double = 0.0

    init {
        viewType = 2
    }
}
