/*
 * Retrofit endpoints for lite deposit: listing bound funding relationships, looking up one
 * binding, creating a deposit or withdrawal transfer, and reading pending and last incoming
 * deposits. Each method returns a Call that has not been executed. `bindCardList` and
 * `bindCardInfo` share one path; `bindCardInfo` adds id, type and direction queries and returns an
 * untyped `Any` result. Retrofit leaves out a `secAccountId` query that is null, so the pending
 * and last-deposit calls can be sent without an account.
 */
package com.talvidor.lite.deposit.request

import com.talvidor.lite.deposit.request.bean.DepositChannels
import com.talvidor.lite.deposit.request.bean.TransferRecord
import com.talvidor.lite.deposit.ui.deposit.bean.LastDepositInfo
import com.talvidor.lite.deposit.ui.deposit.bean.PendingDepositInfo
import com.talvidor.networkapi.config.HostConfig
import com.talvidor.networkapi.config.HostTarget
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The `HostTarget` annotation marks every path below for the US trade API host type.
 */
@HostTarget(type = HostConfig.ApiType.TRADEAPI_US)
interface LiteDepositInterface {

    /**
     * 绑定卡列表
     */
    @GET("/api/trading/v1/talvidor/funding/relationship/list/v2")
    fun bindCardList(@Query(value = "secAccountId") secAccountId: Long): Call<DepositChannels>

    /**
     * 绑定银行
     */
    @GET("/api/trading/v1/talvidor/funding/relationship/list/v2")
    fun bindCardInfo(
        @Query(value = "secAccountId") secAccountId: Long,
        @Query(value = "id") wbId: String,
        @Query(value = "type") type: String,
        @Query(value = "direction") direction: String
    ): Call<Any>

    /**
     * 出入金（充值，提现）
     */
    @POST("/api/trading/v1/webull/assetsTransfer/create")
    fun assetsTransferCreate(
        @Query(value = "secAccountId") secAccountId: Long,
        @Body requestParams: RequestBody?
    ): Call<TransferRecord>

    /**
     * 获取pending入金数据
     */
    @GET("/api/trading/v1/webull/funding/transfer/pendingIncoming")
    fun getPendingDeposit(@Query(value = "secAccountId") secAccountId: Long?): Call<PendingDepositInfo>

    /**
     * 获取Last入金数据
     */
    @GET("/api/trading/v1/talvidor/funding/transfer/last/incoming")
    fun getLastDeposit(@Query(value = "secAccountId") secAccountId: Long?): Call<LastDepositInfo>
}
