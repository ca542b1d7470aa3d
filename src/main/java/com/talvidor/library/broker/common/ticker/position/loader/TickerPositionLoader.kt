/*
 * Each market-specific loader implements this contract; loadData may return null when no summary
 * is available.
 */
package com.talvidor.library.broker.common.ticker.position.loader

import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.PositionSumBean

interface TickerPositionLoader {
    suspend fun loadData(accountInfo: AccountInfo, tickerId: String): PositionSumBean?
}
