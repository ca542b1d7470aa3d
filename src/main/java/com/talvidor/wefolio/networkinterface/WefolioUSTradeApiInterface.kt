/*
 * Declares a Retrofit call on the US trade API host that searches stocks and ETFs. It takes a
 * search key, a tickerId and a page size as query parameters, and returns a list of TickerQuote.
 */
package com.talvidor.wefolio.networkinterface

import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.networkapi.config.HostConfig
import com.talvidor.networkapi.config.HostTarget
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

@HostTarget(type = HostConfig.ApiType.TRADEAPI_US)
interface WefolioUSTradeApiInterface {

    @GET("/api/trading/v1/talvidor/basket/ticker/list")
    fun searchStockAndEtf(
        @Query("key") key: String,
        @Query("tickerId") tickerId: String,
        @Query("pageSize") pageSize: Int
    ): Call<List<TickerQuote>>

}
