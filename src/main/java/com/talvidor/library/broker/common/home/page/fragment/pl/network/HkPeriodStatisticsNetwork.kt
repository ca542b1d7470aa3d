/*
 * Requests per-period profit/loss statistics for one account, either monthly or daily. Each fetch
 * sets the period type, builds a query map with the region added only when it is non-empty, and
 * calls getPeriodStatistics. Both fetches return null when no service is available.
 */
package com.talvidor.library.broker.common.home.page.fragment.pl.network

import android.text.TextUtils
import com.talvidor.library.base.item.PeriodType
import com.talvidor.library.tradenetwork.BaseNetWorkModel
import com.talvidor.library.tradenetwork.bean.PeriodStatisticsInfo
import com.talvidor.library.tradenetwork.tradeapi.hk.WbHkTradeApiInterfaceKt

class HkPeriodStatisticsNetwork : BaseNetWorkModel<WbHkTradeApiInterfaceKt>() {
    /**
     * Overwritten by each fetch before it is sent, so it holds the type of the most recent
     * request.
     */
    private var periodType = PeriodType.DAY.type

    suspend fun fetchMonthlyStatistics(accountId: Long, region: String?): List<PeriodStatisticsInfo>? {
        val params = HashMap<String, String?>().apply {
            periodType = PeriodType.MONTH.type
            // Monthly requests send no dates, only the period type and an optional region.
            put("periodType", periodType)
            if(!TextUtils.isEmpty(region)){
                put("region", region)
            }
        }
        return service?.getPeriodStatistics(accountId, params as HashMap<String, String>)
    }

    suspend fun fetchDailyStatistics(accountId: Long, region: String?, startDate: String?, endDate: String?): List<PeriodStatisticsInfo>? {
        val params = HashMap<String, String?>().apply {
            periodType = PeriodType.DAY.type
            put("periodType", periodType)
            // Unlike the cumulative request, both dates are put into the map even when null.
            put("startDate", startDate)
            put("endDate", endDate)
            if(!TextUtils.isEmpty(region)){
                put("region", region)
            }
        }
        return service?.getPeriodStatistics(accountId, params as HashMap<String, String>)
    }
}
