/*
 * Supplies daily and monthly period statistics through HkPeriodStatisticsNetwork, passing this
 * object's stored accountNumber to both fetches.
 */
package com.talvidor.library.broker.common.home.page.fragment.pl.repository

import com.talvidor.library.broker.common.home.page.fragment.pl.network.HkPeriodStatisticsNetwork
import com.talvidor.library.tradenetwork.bean.PeriodStatisticsInfo

class AccountPositionRepository : PositionRepository() {
    /**
     * Both loadPositions overloads read this at call time, so assign it before loading or null is
     * sent.
     */
    var accountNumber: String? = null

    /**
     * Built on first use and reused for every later load.
     */
    val repository by lazy {
        HkPeriodStatisticsNetwork()
    }

    override suspend fun loadPositions(
        secAccountId: Long,
        startDate: String?,
        endDate: String?
    ): List<PeriodStatisticsInfo>? {
        return repository.fetchDailyStatistics(secAccountId, accountNumber, startDate, endDate)
    }

    // Uses the stored account number, not the parameter
    override suspend fun loadPositions(
        secAccountId: Long,
        accountNumber: String?
    ): List<PeriodStatisticsInfo>? {
        return repository.fetchMonthlyStatistics(secAccountId, this.accountNumber)
    }
}
