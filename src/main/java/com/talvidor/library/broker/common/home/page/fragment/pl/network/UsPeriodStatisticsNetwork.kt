/*
 * Requests per-period profit/loss statistics for one account through a shared lazily created
 * instance. The monthly fetch takes only a start date, and the daily fetch takes a start and an
 * end date. Both calls set the period type before building the map and return null when no service
 * is available.
 */
package com.talvidor.library.broker.common.home.page.fragment.pl.network

import com.talvidor.library.base.item.PeriodType
import com.talvidor.library.tradenetwork.BaseNetWorkModel
import com.talvidor.library.tradenetwork.bean.PeriodStatisticsInfo
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterfaceKt

class UsPeriodStatisticsNetwork : BaseNetWorkModel<USTradeApiInterfaceKt>() {
    companion object {
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { UsPeriodStatisticsNetwork() }

        val instance by instanceLazy
    }

    /**
     * Overwritten by each fetch before it is sent, so it holds the type of the most recent
     * request.
     */
    private var periodType = PeriodType.DAY.type
    private val enabled = true

    suspend fun fetchMonthlyStatistics(accountId: Long, startDate: String?): List<PeriodStatisticsInfo>? {
        val params = HashMap<String?, String?>().apply {
            periodType = PeriodType.MONTH.type
            put("periodType", periodType)
            // Put into the map even when null; the monthly request sends no end date.
            put("startDate", startDate)
        }
        return service?.getPeriodStatistics(accountId, params)
    }

    suspend fun fetchDailyStatistics(accountId: Long, startDate: String?, endDate: String?): List<PeriodStatisticsInfo>? {
        val params = HashMap<String?, String?>().apply {
            periodType = PeriodType.DAY.type
            put("periodType", periodType)
            put("startDate", startDate)
            // Both dates are put into the map even when null.
            put("endDate", endDate)
        }
        return service?.getPeriodStatistics(accountId, params)
    }
}
