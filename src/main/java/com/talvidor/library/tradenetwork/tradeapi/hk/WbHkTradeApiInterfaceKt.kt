/*
 * Declares suspend Retrofit endpoints for one account on the TRADEAPI_HK host: capital summary,
 * cumulative and period profit and loss, account detail, open orders with positions, order
 * summary, broker config, and combination orders. Each method returns the decoded body when
 * awaited and throws on an unsuccessful status. Combination orders come in pairs. A place/check or
 * modify/check call returns an OrderCheckResult, and the matching place or modify call returns an
 * OrderResult. Both calls in a pair take the same secAccountId and body, and nothing here makes
 * the check run first.
 */
package com.talvidor.library.tradenetwork.tradeapi.hk

import com.talvidor.library.broker.talvidor.profit.profitv6.cumulative.CumulativePLBean
import com.talvidor.library.tradenetwork.bean.account.AccountDetail
import com.talvidor.library.tradenetwork.bean.OrderCheckResult
import com.talvidor.library.tradenetwork.bean.OrderResult
import com.talvidor.library.tradenetwork.bean.PeriodStatisticsInfo
import com.talvidor.library.tradenetwork.bean.PositionSummary
import com.talvidor.library.tradenetwork.bean.home.HkAccountCapitalSummary
import com.talvidor.library.tradenetwork.bean.summary.HkOrderSummary
import com.talvidor.library.tradenetwork.tradeapi.hk.remote.bean.GtcConfig
import com.talvidor.networkapi.config.HostConfig
import com.talvidor.networkapi.config.HostTarget

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Query

import okhttp3.RequestBody

/**
 * Relative paths here are appended to the base URL path, while slash-led paths start at the host
 * root. The profit methods add each QueryMap entry as its own query parameter after secAccountId.
 * In the combination-order calls secAccountId is a nullable String, and a null value drops the
 * parameter from the URL.
 */
@HostTarget(type = HostConfig.ApiType.TRADEAPI_HK)
interface WbHkTradeApiInterfaceKt {

    /**
     * Asset
     */
    @GET(value = "api/trading/v1/cloudbull/asset/getAccountCapitalSummary")
    suspend fun getAccountCapitalSummary(@Query(value = "secAccountId") secAccountId: Long): HkAccountCapitalSummary

    /**
     * Profit
     */
    @GET(value = "api/trading/v1/cloudbull/profitloss/trend")
    suspend fun getCumulativePL(@Query(value = "secAccountId") secAccountId: Long, @QueryMap map: java.util.HashMap<String, String>): CumulativePLBean?

    @GET(value = "/api/trading/v1/cloudbull/profitloss/period")
    suspend fun getPeriodStatistics(@Query(value = "secAccountId") secAccountId: Long, @QueryMap map: java.util.HashMap<String, String>): List<PeriodStatisticsInfo>?

    /**
     * Position
     */
    @GET(value = "/api/trading/v1/cloudbull/account/detail")
    suspend fun getTalvidorHkAccountDetails(@Query(value = "secAccountId") secAccountId: Long): AccountDetail

    /**
     * Unlike its neighbours, this call takes no separate secAccountId, so every query parameter
     * comes from the map. Each value is sent as its toString form, and Retrofit rejects a null key
     * or value.
     */
    @GET(value = "api/trading/v1/cloudbull/account/orderAndPositions")
    suspend fun getTickerOpenOrdersAndPositions(@QueryMap map: java.util.HashMap<String, Any>): PositionSummary

    /**
     * data
     */
    @GET(value = "api/trading/v1/cloudbull/order/getOrderSummary")
    suspend fun getOrderSummary(@Query(value = "secAccountId") secAccountId: Long): HkOrderSummary

    /**
     * GTC config
     */
    @POST(value = "/api/trading/v2/cloudbull/basic/broker/config")
    suspend fun getBrokerConfig(@Body map: RequestBody): GtcConfig

    /**
     * placeCombinationOrder
     */
    @POST(value = "/api/trading/v2/cloudbull/order_combo/place/check")
    suspend fun preCheckCombinationOrder(
        @Query(value = "secAccountId") secAccountId: String?,
        @Body map: RequestBody
    ): OrderCheckResult?

    @POST(value = "/api/trading/v2/cloudbull/order_combo/place")
    suspend fun placeCombinationOrder(
        @Query(value = "secAccountId") secAccountId: String?,
        @Body map: RequestBody
    ): OrderResult

    /**
     * modifyCombinationOrder
     */
    @POST(value = "/api/trading/v2/cloudbull/order_combo/modify/check")
    suspend fun preCheckModifyCombinationOrder(
        @Query(value = "secAccountId") secAccountId: String?,
        @Body map: RequestBody
    ): OrderCheckResult?

    @POST(value = "/api/trading/v2/cloudbull/order_combo/modify")
    suspend fun modifyCombinationOrder(
        @Query(value = "secAccountId") secAccountId: String?,
        @Body map: RequestBody
    ): OrderResult

}
