/*
 * Binds trade endpoints to the host picked by HostTarget TRADEAPI_AU. It gives the shared trade
 * queries their GET paths and adds cash-management, user-mark and broker-config calls. The suspend
 * methods run as coroutines and return the parsed body, while the Call-returning methods send
 * nothing until the caller executes or enqueues them. AuTradeRemoteSource creates this interface
 * and posts the broker-config request through it.
 */
package com.talvidor.library.tradenetwork.tradeapi.au

import com.talvidor.library.tradenetwork.BaseAssetsNetWorkModel.OpenOrderCount
import com.talvidor.library.tradenetwork.bean.account.WbAssetsSummaryInfo
import com.talvidor.library.tradenetwork.bean.summary.WbOrderSummary
import com.talvidor.library.tradenetwork.bean.PositionSummary
import com.talvidor.library.tradenetwork.tradeapi.CommonTradeApiInterfaceKt
import com.talvidor.library.tradenetwork.tradeapi.au.remote.bean.CashInfo
import com.talvidor.library.tradenetwork.tradeapi.au.remote.bean.GtcSettings
import com.talvidor.networkapi.config.HostConfig
import com.talvidor.networkapi.config.HostTarget
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap
import java.util.HashMap
import okhttp3.RequestBody

@HostTarget(type = HostConfig.ApiType.TRADEAPI_AU)
interface AuTradeApiInterfaceKt: CommonTradeApiInterfaceKt{
    /**
     * 现金管理情况
     */
    @GET("/api/trading/v1/global/wm/cm/profitloss/position_card")
    fun getCashManagementInfo(@Query("secAccountId") secAccountId: Long) :Call<List<CashInfo>>

    /**
     * Like getCashManagementInfo, this returns a plain Call, and the Boolean is read from the
     * response body.
     */
    @GET("/api/trading/v1/global/application/user_mark")
    fun globalUserMark(@Query("secAccountId") secAccountId: Long) :Call<Boolean>

    /**
     *  获取GTC设置
     */
    @POST("/api/trading/v1/global/broker/config")
    suspend fun getBrokerConfig(@Body body: RequestBody):GtcSettings

    /**
     * This path and open_order_position_summary lack a leading slash, so Retrofit resolves them
     * relative to the base URL's path, while the slashed paths start from the host root.
     */
    @GET("api/trading/v1/order/open_order_count")
    override suspend fun getOpenOrderCount(@Query("secAccountId") secAccountId: Long): OpenOrderCount?

    @GET("/api/trading/v1/order/summary")
    override suspend fun getOrderSummary(@Query("secAccountId") secAccountId: Long): WbOrderSummary?

    @GET("api/trading/v1/order/open_order_position_summary")
    override suspend fun getTickerOpenOrdersAndPositions(@QueryMap queryMap: HashMap<String, Any?>): PositionSummary?

    @GET("/api/trading/v1/assets/summary")
    override suspend fun getTalvidorAssetsSummary(@Query("secAccountId") secAccountId: Long, @Query("currency") currency: String?
    ): WbAssetsSummaryInfo?
}
