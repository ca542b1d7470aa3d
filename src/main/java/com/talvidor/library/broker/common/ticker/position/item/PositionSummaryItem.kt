/*
 * Summary row model for an account, which may be null; it holds P/L values as strings beside
 * double colour flags, and viewType 1 separates it from per-ticker rows.
 */
package com.talvidor.library.broker.common.ticker.position.item

import com.talvidor.library.trade.model.TradeMultiItem
import com.talvidor.library.tradenetwork.bean.AccountInfo

class PositionSummaryItem(
    val accountInfo: AccountInfo?
) : TradeMultiItem() {
    // 今日盈亏
    var todayPL: String? = null
    // 未实现盈亏
    var unRealizedPL: String? = null
    // 未实现盈亏 颜色标识
    var realizedColorFlag = 0.0
    // 今日盈亏 颜色标识
    var todayPLColorFlag = 0.0
    // 今日盈亏率
    var todayPLRate: String? = null

    init {
        // 类型区分，0 个股，1 汇总
        this.viewType = 1
    }
}
