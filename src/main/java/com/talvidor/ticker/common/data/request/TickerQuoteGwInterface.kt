/*
 * Declares the Retrofit endpoint that loads ADR data for one ticker, routed to the quote gateway
 * host.
 */
package com.talvidor.ticker.common.data.request

import com.talvidor.networkapi.config.HostConfig
import com.talvidor.networkapi.config.HostTarget
import com.talvidor.ticker.common.data.request.bean.AdrResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

@HostTarget(type = HostConfig.ApiType.QUOTEAPI_GW)
internal interface TickerQuoteGwInterface {
    /**
     * Retrofit leaves out a query parameter whose value is null.
     */
    @GET("/api/quotes/ticker/adr")
    fun tickerAdr(@Query("tickerId") tickerId: String?): Call<AdrResponse>
}
