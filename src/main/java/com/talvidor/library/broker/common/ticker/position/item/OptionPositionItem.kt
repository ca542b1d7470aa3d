/*
 * Row item for an option position: an account, an optional PositionGroup, display strings, color
 * flags and expiry data, tagged with viewType 3.
 */
package com.talvidor.library.broker.common.ticker.position.item

import com.talvidor.commonmodule.trade.model.PositionGroup
import com.talvidor.library.trade.model.TradeMultiItem
import com.talvidor.library.tradenetwork.bean.AccountInfo

class OptionPositionItem(var accountInfo: AccountInfo?) : TradeMultiItem() {
    var item: PositionGroup? = null
    var showSplit: Boolean = true

    var marketValue: String? = null

    var unrealizedPL: String? = null

    /**
     * Color flags start at 0.0, remainDay at 0, recentlyExpireFlag false and the String fields
     * null until a caller sets them.
     */
    var realizedColorFlag: Double = 0.0

    var positionRatio: String? = null

    var todayPL: String? = null

    var todayPLRate: String? = null

    var todayPLColorFlag: Double = 0.0

    var title: String? = null

    var subTitle: String? = null

    var contracts: String? = null

    var avgPrice: String? = null

    var optionSymbol: String? = null

    var recentlyExpireFlag: Boolean = false

    var remainDay: Int = 0

    init {
        viewType = 3
    }
}
