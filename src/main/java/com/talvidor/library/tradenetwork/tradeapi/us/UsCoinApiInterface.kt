/*
 * Declares the Retrofit endpoints on the US trade host for moving crypto coins in and out of the
 * wallet: transfer limits, receive addresses, supported coins, restriction checks, outgoing
 * pre-checks, transfer creation, and the transfer list and detail. Every method is a suspend call
 * that takes secAccountId as a String query parameter. Other inputs travel either as extra query
 * parameters or in a RequestBody built by the caller. Outgoing transfers have two separate check
 * endpoints beside the create endpoint: one for the address and one for the daily amount limit.
 */
package com.talvidor.library.tradenetwork.tradeapi.us

import com.talvidor.broker.wallet.crypto.us.fees.CryptoSupportInfo
import com.talvidor.broker.wallet.crypto.us.fees.CryptoTransferEstimate
import com.talvidor.broker.wallet.crypto.us.fees.CryptoTransferRequest
import com.talvidor.broker.wallet.crypto.us.fees.ReceiveAddressRequest
import com.talvidor.broker.wallet.crypto.us.fees.TransferLimitConfig
import com.talvidor.broker.wallet.crypto.us.fees.TransferRecord
import com.talvidor.networkapi.config.HostConfig
import com.talvidor.networkapi.config.HostTarget
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import okhttp3.RequestBody

@HostTarget(type = HostConfig.ApiType.TRADEAPI_US)
interface UsCoinApiInterface {


    /**
     * 查询转入配置信息
     */
    @POST("/api/trading/v1/talvidor/crypto/wallet/coin/config")
    suspend fun getCoinTransferConfig(
        @Query("secAccountId") secAccountId: String,
        @Body body: RequestBody
    ): TransferLimitConfig

    /**
     * 获取某个币种的转账地址
     * @param body
     */
    @POST("/api/trading/v1/webull/crypto/wallet/coin/in/receiveAddress")
    suspend fun getReceiveAddress(
        @Query("secAccountId") secAccountId: String,
        @Body body: RequestBody
    ): ReceiveAddressRequest

    /**
     * 某个币种转出详情
     */
    @GET("/api/trading/v1/talvidor/crypto/wallet/coin/detail")
    suspend fun getCoinOrderDetail(
        @Query("secAccountId") secAccountId: String,
        @Query("id") id: String
    ): TransferRecord

    /**
     * 转出订单列表
     *
     * @param body
     */
    @POST("/api/trading/v1/talvidor/crypto/wallet/coin/list")
    suspend fun getCoinOrderList(
        @Query("secAccountId") secAccountId: String,
        @Body body: RequestBody
    ): List<TransferRecord>

    /**
     * 数字货币转出预校验.
     */
    @POST("/api/trading/v1/talvidor/crypto/wallet/coin/out/check")
    suspend fun coinTransferPreCheckAddress(
        @Query("secAccountId") secAccountId: String,
        @Body body: RequestBody
    ): CryptoTransferRequest


    /**
     * 数字货币转出预校验.
     */
    @POST("/api/trading/v1/webull/crypto/wallet/coin/out/checkDayLimit")
    suspend fun coinTransferPreCheckAmount(
        @Query("secAccountId") secAccountId: String,
        @Body body: RequestBody
    ): String



    /**
     * 某个用户某个方向是否可以操作
     *
     * @param direction
     */
    @GET("/api/trading/v1/talvidor/crypto/wallet/coin/checkrestrict")
    suspend fun checkCoinInOutAvailable(
        @Query("secAccountId") secAccountId: String,
        @Query("direction") direction: String
    ): String

    /**
     * 查询某个币种的转入转出支持列表
     *
     * [secAccountId]
     * [direction]
     */
    @POST("/api/trading/v1/talvidor/crypto/wallet/coin/support/list")
    suspend fun getCoinQuantityList(
        @Query("secAccountId") secAccountId: String,
        @Query("direction") direction: String
    ): CryptoSupportInfo


    /**
     * 数字货币转出.
     */
    @POST("/api/trading/v1/talvidor/crypto/wallet/coin/out/create")
    suspend fun coinTransfer(
        @Query("secAccountId") secAccountId: String,
        @Body body: RequestBody
    ): CryptoTransferEstimate

}
