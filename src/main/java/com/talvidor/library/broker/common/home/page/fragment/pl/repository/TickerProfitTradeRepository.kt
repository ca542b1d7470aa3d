/*
 * Loads per-ticker profit and loss summaries through one shared repository and removes items that
 * carry no ticker.
 */
package com.talvidor.library.broker.common.home.page.fragment.pl.repository

import com.talvidor.core.framework.baseui.activity.kotlin.BaseRepository
import com.talvidor.library.broker.common.home.page.fragment.pl.network.UsAccountTickerPLNetwork
import com.talvidor.library.tradenetwork.bean.ProfitLossSummary

class TickerProfitTradeRepository private constructor(private val netWork: UsAccountTickerPLNetwork) : BaseRepository() {
    companion object {
        @Volatile
        private var instance: TickerProfitTradeRepository? = null

        // Double-checked lazy singleton
        fun obtain(netWork: UsAccountTickerPLNetwork): TickerProfitTradeRepository {
            // The network given on the first call is kept; later calls return the existing
            // instance and their argument is not used.
            return instance ?: synchronized(this) {
                instance ?: TickerProfitTradeRepository(netWork).also { instance = it }
            }
        }
    }

    suspend fun getTickerProfitLossListResult(secAccountId: Long, startDate: String?, endDate: String?): ProfitLossSummary? {
        // A null network result is returned as is.
        var result = netWork.fetchAccountTickerPL(secAccountId, startDate, endDate)
        // Items without a ticker are dropped from the returned result
        result?.items = result?.items?.filter { it.ticker != null }
        return result
    }
}
