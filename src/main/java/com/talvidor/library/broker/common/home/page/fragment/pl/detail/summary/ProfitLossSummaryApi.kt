/*
 * Wraps three suspend calls on the US trade service for one ticker's profit and loss: a summary, a
 * trend series and a page of trades. Each method copies the optional ticker and date filters into
 * a ParamMap, leaving out any that CollectionUtils.isEmpty reports as empty, and passes the
 * account id beside the map. Callers share the single instance from getInstance, and when the
 * inherited service is null each call returns null without calling out.
 */
package com.talvidor.library.broker.common.home.page.fragment.pl.detail.summary

import com.talvidor.library.tradenetwork.BaseNetWorkModel
import com.talvidor.library.tradenetwork.bean.TickerPLSummayTradeInfo
import com.talvidor.library.tradenetwork.bean.TickerPLSummayTrendItem
import com.talvidor.library.tradenetwork.bean.TickerProfitLossSummaryResponse
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterfaceKt
import com.talvidor.networkapi.http.MediaTypes
import com.talvidor.networkapi.logging.CollectionUtils

class ProfitLossSummaryApi : BaseNetWorkModel<USTradeApiInterfaceKt>() {

    companion object {
        /**
         * One shared instance, created on first use; SYNCHRONIZED keeps concurrent first calls
         * from building two.
         */
        // Not named instance: its private getter would clash with getInstance() on the JVM.
        private val sharedInstance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ProfitLossSummaryApi()
        }

        fun getInstance(): ProfitLossSummaryApi {
            return sharedInstance
        }
    }

    suspend fun getProfitLossSummary(
        accountId: Long?,
        tickerId: String?,
        startDate: String?,
        endDate: String?
    ): TickerProfitLossSummaryResponse? {
        val paramMap = MediaTypes.ParamMap<String?, String?>()
        // Filters are added one by one, so a call with no ticker and no dates sends an empty map
        // and only the account id narrows the request.
        if (!CollectionUtils.isEmpty(tickerId)) {
            paramMap.put("tickerId", tickerId)
        }
        if (!CollectionUtils.isEmpty(startDate)) {
            paramMap.put("startDate", startDate)
        }
        if (!CollectionUtils.isEmpty(endDate)) {
            paramMap.put("endDate", endDate)
        }
        // Null when service is null; otherwise the service result is returned as it comes.
        return service?.getTickerProfitLossSummary(accountId, paramMap)
    }

    suspend fun getProfitLossTrend(
        accountId: Long?,
        tickerId: String?,
        startDate: String?,
        endDate: String?
    ): List<TickerPLSummayTrendItem>? {
        val paramMap = MediaTypes.ParamMap<String?, String?>()
        if (!CollectionUtils.isEmpty(tickerId)) {
            paramMap.put("tickerId", tickerId)
        }
        if (!CollectionUtils.isEmpty(startDate)) {
            paramMap.put("startDate", startDate)
        }
        if (!CollectionUtils.isEmpty(endDate)) {
            paramMap.put("endDate", endDate)
        }
        // Same filter rules as getProfitLossSummary; only the endpoint and the result type differ.
        return service?.getTickerProfitLossTrend(accountId, paramMap)
    }

    suspend fun getTickerTrades(
        accountId: Long?,
        tickerId: String?,
        startDate: String?,
        endDate: String?,
        limit: Int,
        maxTransactTime: String?
    ): TickerPLSummayTradeInfo? {
        val paramMap = MediaTypes.ParamMap<String?, String?>()
        if (!CollectionUtils.isEmpty(tickerId)) {
            paramMap.put("tickerId", tickerId)
        }
        if (!CollectionUtils.isEmpty(startDate)) {
            paramMap.put("startDate", startDate)
        }
        if (!CollectionUtils.isEmpty(endDate)) {
            paramMap.put("endDate", endDate)
        }
        // Unlike the other filters, limit is always sent, as its decimal string, so 0 goes out as
        // "0"; maxTransactTime is added only when non-empty.
        paramMap.put("limit", limit.toString())
        if (!CollectionUtils.isEmpty(maxTransactTime)) {
            paramMap.put("maxTransactTime", maxTransactTime)
        }
        return service?.getTickerTradesByYear(accountId, paramMap)
    }
}
