/*
 * Picks a TickerPositionLoader from the account's broker checks and the isFund flag, then hands
 * the load to it; a new loader is created on every call.
 */
package com.talvidor.library.broker.common.ticker.position.loader

import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.PositionSumBean

class PositionLoaderRouter {
    suspend fun loadPosition(accountInfo: AccountInfo, tickerId: String, isFund: Boolean): PositionSumBean? {
        val loader = selectLoader(accountInfo, isFund)
        return loader.loadData(accountInfo, tickerId)
    }

    private fun selectLoader(accountInfo: AccountInfo, isFund: Boolean): TickerPositionLoader {
        // Checks run in order, so the first match wins; the isBrokerGroup13 and isAuBroker
        // branches ignore isFund, and accounts matching no check get UsFundPositionModel or
        // UsPositionModel.
        return when {
            TradeHelper.isBroker9(accountInfo) -> {
                if (isFund) FundPositionLoader() else HkPositionLoader()
            }

            TradeHelper.isSingaporeBroker(accountInfo) -> {
                if (isFund) SgFundPositionModel() else SgPositionLoader()
            }

            TradeHelper.isBrokerGroup13(accountInfo) -> JpPositionLoader()
            TradeHelper.isAuBroker(accountInfo) -> AuPositionLoader()
            else -> {
                if (isFund) UsFundPositionModel() else UsPositionModel()
            }
        }
    }
}
