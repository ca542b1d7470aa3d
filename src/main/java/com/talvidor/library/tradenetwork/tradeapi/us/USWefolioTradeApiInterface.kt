/*
 * Declares the Retrofit endpoints for basket orders on the US trade host: pre-check, place,
 * detail, cancel, buying-power calculation and linking to a combo. Each is a suspend method that
 * takes secAccountId as a String query parameter. All except wefolioOrderDetail, a GET keyed by
 * comboId, POST a RequestBody built by the caller.
 */
package com.talvidor.library.tradenetwork.tradeapi.us

import com.talvidor.library.tradenetwork.bean.OrderCheckResult
import com.talvidor.networkapi.config.HostConfig
import com.talvidor.networkapi.config.HostTarget
import com.talvidor.trade.wefolio.us.combo.model.WefolioAccountBalance
import com.talvidor.trade.wefolio.us.combo.model.WefolioComboOrder
import com.talvidor.trade.wefolio.us.combo.model.WefolioComboRequest
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import okhttp3.RequestBody

/**
 * cancelWefolioOrder and orderAssociatedWefolio decode their response body as a plain String, so
 * the converter the service is built with must accept String. getPurchasingPower's path has no
 * leading slash and resolves relative to the base URL path, while the others resolve from the host
 * root.
 */
@HostTarget(type = HostConfig.ApiType.TRADEAPI_US)
interface USWefolioTradeApiInterface {
    /**
     * wefolio申购
     */
    @POST("/api/trading/v1/webull/order/basketOrderPlace")
    suspend fun wefolioOrderCreate(
        @Query("secAccountId") secAccountId: String,
        @Body body: RequestBody
    ): WefolioComboRequest

    /**
     * Wefolio撤单
     */
    @POST("/api/trading/v1/webull/order/basketOrderCancel")
    suspend fun cancelWefolioOrder(
        @Query("secAccountId") secAccountId: String,
        @Body body: RequestBody
    ): String

    /**
     * Wefolio组合预检
     * @param secAccountId
     * @param body
     */
    @POST("/api/trading/v1/webull/order/basketOrderPreCheck")
    suspend fun wefolioOrderPreCheck(
        @Query("secAccountId") secAccountId: String,
        @Body body: RequestBody
    ): OrderCheckResult

    /**
     * Wefolio组合详情
     */
    @GET("/api/trading/v1/webull/order/basketDetail")
    suspend fun wefolioOrderDetail(
        @Query("secAccountId") secAccountId: String,
        @Query("comboId") comboId: String
    ): WefolioComboOrder

    /**
     * 计算wefolio 实际购买力
     */
    @POST("api/trading/v1/webull/asset/calcBpForBasketOrder")
    suspend fun getPurchasingPower(
        @Query("secAccountId") secAccountId: String,
        @Body body: RequestBody
    ): WefolioAccountBalance

    /**
     * 关联(绑定)Wefolio组合
     */
    @POST("/api/trading/v1/webull/order/basketRenewalCombo")
    suspend fun orderAssociatedWefolio(@Query("secAccountId") secAccountId: String, @Body body: RequestBody): String

}
