/*
 * Row item for an account summary: a name, the account, an optional PositionGroup, and String
 * fields for profit, value and currency, tagged with viewType 22.
 */
package com.talvidor.library.broker.common.ticker.position.item

import com.talvidor.commonmodule.trade.model.PositionGroup
import com.talvidor.library.trade.model.TradeMultiItem
import com.talvidor.library.tradenetwork.bean.AccountInfo

class AccountSummaryItem(val name: String?, val accountInfo: AccountInfo?) : TradeMultiItem() {
    var item: PositionGroup? = null

    var totalProfitLoss: String? = null

    var marketValue: String? = null

    var unrealizedProfitLoss: String? = null

    var yesterdayProfitLoss: String? = null

    var currency: String? = null

    init {
        viewType = 22
    }
}
