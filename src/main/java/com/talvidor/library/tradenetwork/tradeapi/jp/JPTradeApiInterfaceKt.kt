/*
 * Declares the Retrofit endpoints for JP trading account data, from broker configuration to
 * assets, orders and positions. Most are suspend functions that return the parsed body directly,
 * while globalUserMark returns a Call that the caller must execute or enqueue.
 * getTickerOpenOrdersAndPositions sends each map entry as its own query parameter, and Retrofit
 * throws if any value is null.
 */
package com.talvidor.library.tradenetwork.tradeapi.jp

import com.talvidor.library.tradenetwork.BaseAssetsNetWorkModel
import com.talvidor.library.tradenetwork.bean.PositionSummary
import com.talvidor.library.tradenetwork.bean.account.WbAssetsSummaryInfo
import com.talvidor.library.tradenetwork.bean.summary.WbOrderSummary
import com.talvidor.library.tradenetwork.tradeapi.sg.remote.bean.GtcExpireConfig
import com.talvidor.networkapi.config.HostConfig
import com.talvidor.networkapi.config.HostTarget
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Query
import okhttp3.RequestBody

/**
 * Marks the interface with the TRADEAPI_JP API type, the same value that IJPFileDownloadApi uses.
 */
@HostTarget(type = HostConfig.ApiType.TRADEAPI_JP)
interface JPTradeApiInterfaceKt {

    /**
     * desc 获取券商配置
     */
    @POST("/api/trading/v1/global/broker/config")
    suspend fun getBrokerConfig(@Body body: RequestBody): GtcExpireConfig

    /**
     * With no leading slash, Retrofit resolves this path against the base URL's path. The nullable
     * return type lets an empty body arrive as null instead of failing.
     */
    @GET("api/trading/v1/assets/jp/summary")
    suspend fun getTalvidorAssetsSummary(
        @Query("secAccountId") accountId: Long,
        @Query("currency") currency: String,
    ): WbAssetsSummaryInfo?

    /**
     * 获取个股持仓信息以及个股订单数量
     */
    @GET("api/trading/v1/order/open_order_position_summary")
    suspend fun getTickerOpenOrdersAndPositions(@QueryMap params: HashMap<String, Any>): PositionSummary

    /**
     * 获取用户的订单情况
     * return WbOrderSummary
     */
    @GET("api/trading/v1/order/summary")
    suspend fun getOrderSummary(@Query("secAccountId") secAccountId: Long): WbOrderSummary

    /***
     * 查询开放订单数
     * **/
    @GET("api/trading/v1/order/open_order_count")
    suspend fun getOpenOrderCount(@Query("secAccountId")secAccountId: Long): BaseAssetsNetWorkModel.OpenOrderCount?

    @GET("/api/trading/v1/global/application/user_mark")
    fun globalUserMark(@Query("secAccountId")secAccountId: Long): Call<Boolean?>

}
