/*
 * Declares Retrofit endpoints for fund position details, fund order summaries and lists,
 * profit-and-loss periods and trends, and per-ticker buy/sell records, on an interface tagged for
 * the TRADEAPI_HK host. Methods that return Call send nothing until the caller executes or
 * enqueues the call. The suspend methods make the request when awaited, return the decoded body
 * directly, and throw on an unsuccessful HTTP status.
 */
package com.talvidor.library.tradenetwork.tradeapi.fund

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.FundPLTrendInfo
import com.talvidor.financechats.chart2.BuySellRecordList
import com.talvidor.library.tradenetwork.bean.FundOrderPage
import com.talvidor.library.tradenetwork.bean.FundOrderSummary
import com.talvidor.library.tradenetwork.bean.FundPositionDetailInfo
import com.talvidor.library.tradenetwork.bean.PeriodStatisticsInfo
import com.talvidor.networkapi.config.HostConfig
import com.talvidor.networkapi.config.HostTarget

import retrofit2.http.Body
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

import okhttp3.RequestBody

@HostTarget(type = HostConfig.ApiType.TRADEAPI_HK)
interface FundTradeApiInterface {
    @GET(value = "api/trading/v1/cloudbull/position/fund/detail")
    fun queryFundPositionDetails(@Query(value = "secAccountId") secAccountId: Long, @Query(value = "tickerId") tickerId: String?): Call<FundPositionDetailInfo>

    /**
     * This uses the same endpoint as queryFundPositionDetails, in suspend form for coroutine
     * callers that want the body rather than a Call.
     */
    @GET(value = "api/trading/v1/cloudbull/position/fund/detail")
    suspend fun queryFundPositionDetailsSync(@Query(value = "secAccountId") secAccountId: Long, @Query(value = "tickerId") tickerId: String?): FundPositionDetailInfo

    /**
     * Because this path has a leading slash, Retrofit resolves it from the host root and drops any
     * path in the base URL, while the slash-less paths here are appended to that path.
     */
    @GET(value = "/api/trading/v1/cloudbull/fund/order/getOrderSummary")
    suspend fun getOrderSummary(@Query(value = "secAccountId") secAccountId: Long): FundOrderSummary

    /**
     * Retrofit leaves out any query parameter whose argument is null, so a null filter here never
     * appears in the URL.
     */
    @GET(value = "api/trading/v1/cloudbull/profitloss/fund/period")
    fun queryProfitLossPeriodList(
        @Query(value = "secAccountId") secAccountId: Long?,
        @Query(value = "startDate") startDate: String?,
        @Query(value = "endDate") endDate: String?,
        @Query(value = "tickerId") tickerId: String?,
        @Query(value = "periodType") periodType: String?
    ): Call<List<PeriodStatisticsInfo>>

    @GET(value = "api/trading/v1/cloudbull/profitloss/fund/trend")
    fun getFundPLTrend(
        @Query(value = "secAccountId") secAccountId: Long?,
        @Query(value = "tickerId") tickerId: String?
    ): Call<ArrayList<FundPLTrendInfo>>

    @POST(value = "/api/trading/v1/cloudbull/fund/order/queryOrderList")
    fun queryOrderList(
        @Query(value = "secAccountId") secAccountId: Long?,
        @Body body: RequestBody?
    ): Call<FundOrderPage>

    @POST(value = "api/trading/v1/cloudbull/fund/order/ticker/orderList")
    fun getTickerBuySellRecordListFund(
        @Query(value = "secAccountId") secAccountId: Long, @Body body: RequestBody?
    ): Call<BuySellRecordList>

}
