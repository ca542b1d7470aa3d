/*
 * Declares Retrofit GET endpoints for trade checks. Each method returns a Call, and nothing is
 * sent until the caller executes or enqueues it.
 */
package com.talvidor.commonmodule.networkinterface.tradeapi

import com.talvidor.commonmodule.networkinterface.tradeapi.beans.CoveredCallCheckResult
import com.talvidor.commonmodule.networkinterface.tradeapi.beans.OptionStrategyCanTradeResult
import com.talvidor.networkapi.config.HostConfig
import com.talvidor.networkapi.config.HostTarget
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The annotation tags this interface with the US trade API host type.
 */
@HostTarget(type = HostConfig.ApiType.TRADEAPI_US)
interface KUSTradeApiInterface {

    @GET("api/trading/v1/webull/order/optionStrategyCanTrade")
    fun optionStrategyCanTrade(
        @Query("secAccountId") secAccountId: String,
        @Query("strategyTypeCode") strategyTypeCode: String
    ): Call<OptionStrategyCanTradeResult>

    /**
     * Sends secAccountId and tickerId as query parameters, and the response is parsed as a
     * CoveredCallCheckResult.
     */
    @GET("api/trading/v1/webull/position/getAvailableMatchQty")
    fun getAvailableMatchQty(
        @Query("secAccountId") secAccountId: String,
        @Query("tickerId") tickerId: String
    ): Call<CoveredCallCheckResult>

}
