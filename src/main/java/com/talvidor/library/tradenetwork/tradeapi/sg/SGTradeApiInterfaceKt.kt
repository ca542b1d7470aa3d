/*
 * Declares the Retrofit endpoints for SG trading: account data queries, plus combination order
 * placing and modifying, each paired with a matching /check endpoint. The combination order
 * endpoints take the account id as a String query value and the order as a caller-built
 * RequestBody, while the queries take the id as a Long. Suspend methods return parsed bodies, and
 * globalUserMark returns a Call for the caller to run. getTickerOpenOrdersAndPositions turns each
 * map entry into a query parameter such as secAccountId=1, and a null value makes Retrofit throw.
 */
package com.talvidor.library.tradenetwork.tradeapi.sg

import com.talvidor.library.tradenetwork.BaseAssetsNetWorkModel
import com.talvidor.library.tradenetwork.bean.OrderCheckResult
import com.talvidor.library.tradenetwork.bean.OrderResult
import com.talvidor.library.tradenetwork.bean.PositionSummary
import com.talvidor.library.tradenetwork.bean.account.WbAssetsSummaryInfo
import com.talvidor.library.tradenetwork.bean.summary.WbOrderSummary
import com.talvidor.library.tradenetwork.tradeapi.sg.remote.bean.GtcExpireConfig
import com.talvidor.networkapi.config.HostConfig
import com.talvidor.networkapi.config.HostTarget
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Query
import okhttp3.RequestBody

/**
 * Marks the interface with the TRADEAPI_SG API type, the same value that ISGFileDownloadApi uses.
 */
@HostTarget(type = HostConfig.ApiType.TRADEAPI_SG)
interface SGTradeApiInterfaceKt {

    /**
     * desc 获取券商配置
     */
    @POST("/api/trading/v1/global/broker/config")
    suspend fun getBrokerConfig(@Body body: RequestBody): GtcExpireConfig

    /**
     * Unlike the JP variant, this path has no jp segment. The nullable return type, like those of
     * the combination order calls below, lets an empty body arrive as null instead of raising an
     * error.
     */
    @GET("/api/trading/v1/assets/summary")
    suspend fun getTalvidorAssetsSummary(
        @Query("secAccountId") accountId: Long,
        @Query("currency") currency: String,)
    : WbAssetsSummaryInfo?

    /**
     * 获取用户的订单情况
     * return WbOrderSummary
     */
    @GET("/api/trading/v1/order/summary")
    suspend fun getOrderSummary(@Query("secAccountId") secAccountId: Long): WbOrderSummary

    /**
     * 获取个股持仓信息以及个股订单数量
     */
    @GET("api/trading/v1/order/open_order_position_summary")
    suspend fun getTickerOpenOrdersAndPositions(@QueryMap params: HashMap<String, Any>): PositionSummary

    /***
     * 查询开放订单数
     * **/
    @GET("api/trading/v1/order/open_order_count")
    suspend fun getOpenOrderCount(@Query("secAccountId")secAccountId: Long): BaseAssetsNetWorkModel.OpenOrderCount?

    @GET("/api/trading/v1/global/application/user_mark")
    fun globalUserMark(@Query("secAccountId")secAccountId: Long): Call<Boolean?>

    /**
     * 新加坡联动下单预检查
     */
    @POST("/api/trading/v1/combo/order/equity/place/check")
    suspend fun preCheckCombinationOrder(@Query("secAccountId") accountId: String, @Body body: RequestBody): OrderCheckResult?

    /**
     * 新加坡联动下单
     */
    @POST("/api/trading/v1/combo/order/equity/place")
    suspend fun placeCombinationOrder(@Query("secAccountId") accountId: String, @Body body: RequestBody): OrderResult?

    /**
     * 新加坡联动修改订单预检查
     */
    @POST("/api/trading/v1/combo/order/equity/modify/check")
    suspend fun preCheckModifyCombinationOrder(@Query("secAccountId") accountId: String, @Body body: RequestBody): OrderCheckResult?

    /**
     * 新加坡联动修改订单
     */
    @POST("/api/trading/v1/combo/order/equity/modify")
    suspend fun modifyCombinationOrder(@Query("secAccountId") accountId: String, @Body body: RequestBody): OrderResult?

}
