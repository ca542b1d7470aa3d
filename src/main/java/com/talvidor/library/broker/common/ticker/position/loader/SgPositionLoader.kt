/*
 * Fetches a ticker's open orders and positions for the account from the SG trade service and
 * reshapes them into a PositionSumBean via toPositionSum.
 */
package com.talvidor.library.broker.common.ticker.position.loader

import com.talvidor.library.tradenetwork.BaseNetWorkModel
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.PositionSumBean
import com.talvidor.library.tradenetwork.tradeapi.sg.SGTradeApiInterfaceKt

class SgPositionLoader : BaseNetWorkModel<SGTradeApiInterfaceKt>(), TickerPositionLoader {
    override suspend fun loadData(accountInfo: AccountInfo, tickerId: String): PositionSumBean? {
        val args = HashMap<String, Any>()
        args["secAccountId"] = accountInfo.secAccountId
        args["tickerId"] = tickerId
        // With no service or no response the result is null.
        val response = getService()?.getTickerOpenOrdersAndPositions(args) ?: return null
        return response.toPositionSum()
    }
}
