/*
 * Provides one shared PositionRepository whose date overload fetches daily statistics and whose
 * account overload fetches monthly statistics from the UsPeriodStatisticsNetwork instance.
 */
package com.talvidor.library.broker.common.home.page.fragment.pl.repository

import com.talvidor.library.broker.common.home.page.fragment.pl.network.UsPeriodStatisticsNetwork
import com.talvidor.library.tradenetwork.bean.PeriodStatisticsInfo

class PositionRepositoryImpl private constructor(private val network: UsPeriodStatisticsNetwork) : PositionRepository() {

    companion object {
        @Volatile
        private var instance: PositionRepositoryImpl? = null

        // Double-checked lazy singleton
        fun obtain(): PositionRepositoryImpl {
            // The unlocked read returns an existing instance directly; the repeat check under the
            // lock prevents a second construction when two threads arrive together.
            return instance ?: synchronized(this) {
                instance ?: PositionRepositoryImpl(UsPeriodStatisticsNetwork.instance).also { instance = it }
            }
        }
    }

    override suspend fun loadPositions(secAccountId: Long, startDate: String?, endDate: String?): List<PeriodStatisticsInfo>? {
        return network.fetchDailyStatistics(secAccountId, startDate, endDate)
    }

    /**
     * Here the caller's account number is passed straight through to the monthly fetch.
     */
    override suspend fun loadPositions(secAccountId: Long, accountNumber: String?): List<PeriodStatisticsInfo>? {
        return network.fetchMonthlyStatistics(secAccountId, accountNumber)
    }

}
