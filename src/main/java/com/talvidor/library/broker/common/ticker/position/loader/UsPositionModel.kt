/*
 * Fetches one ticker's position for an account from the US trade service and tidies the returned
 * position list before handing it back.
 */
package com.talvidor.library.broker.common.ticker.position.loader

import com.talvidor.library.broker.common.ticker.manager.chart.model.PositionListUtils
import com.talvidor.library.tradenetwork.BaseNetWorkModel
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.PositionSumBean
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterfaceKt

class UsPositionModel : BaseNetWorkModel<USTradeApiInterfaceKt>(),TickerPositionLoader {

    override suspend fun loadData(
        accountInfo: AccountInfo,
        tickerId: String
    ): PositionSumBean? {
        // Returns null when either the service or the response is null. apply edits the response
        // in place, first syncing market values across the positions and then removing crypto
        // positions.
        return service?.getTickerPosition(accountInfo.secAccountId,tickerId)?.apply {
            positionSummary?.let {
                PositionListUtils.syncMarketValues(it.positions)
                PositionListUtils.removeCryptoPositions(it.positions)
            }
        }
    }
}
