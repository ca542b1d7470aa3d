/*
 * Loads one ticker's open orders and positions from the HK trade service, asking for no
 * profit/loss calculation and for associations to be shown, then maps the response through
 * toPositionSum.
 */
package com.talvidor.library.broker.common.ticker.position.loader

import com.talvidor.library.tradenetwork.BaseNetWorkModel
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.PositionSumBean
import com.talvidor.library.tradenetwork.tradeapi.hk.WbHkTradeApiInterfaceKt

class HkPositionLoader : BaseNetWorkModel<WbHkTradeApiInterfaceKt>(), TickerPositionLoader {
    override suspend fun loadData(accountInfo: AccountInfo, tickerId: String): PositionSumBean? {
        val args = HashMap<String, Any>()
        args["secAccountId"] = accountInfo.secAccountId
        args["tickerId"] = tickerId
        args["calcProfitLoss"] = false
        args["calcProfitLoss"] = false
        args["showAssociation"] = true
        // A missing service or a null response makes the loader return null.
        val response = getService()?.getTickerOpenOrdersAndPositions(args) ?: return null
        return response.toPositionSum()
    }
}
