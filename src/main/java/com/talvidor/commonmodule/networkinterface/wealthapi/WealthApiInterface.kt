/*
 * Declares Retrofit endpoints tagged with the WM_FUND_API host type, one for a paged peer-list
 * query and one for a wefolio relation update; each returns an unexecuted Call that the caller
 * must execute or enqueue.
 */
package com.talvidor.commonmodule.networkinterface.wealthapi

import com.talvidor.commonmodule.networkinterface.wealthapi.pojo.WealthWefolioTickerResponse
import com.talvidor.networkapi.config.HostConfig
import com.talvidor.networkapi.config.HostTarget
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

@HostTarget(type = HostConfig.ApiType.WM_FUND_API)
interface WealthApiInterface {
    /**
     * All four arguments go out as query parameters, and each call fetches a single page.
     */
    @GET("/api/wealth/v1/portfolio/aggregation/get_portfolio_peer_list")
    fun getPortfolioPeerList(
        @Query("scenarioInvestCode") scenarioInvestCode: String,
        @Query("bizId") bizId: String,
        @Query("pageIndex") pageIndex: Int,
        @Query("pageSize") pageSize: Int,
    ): Call<WealthWefolioTickerResponse>
    
    /**
     * Retrofit sends the RequestBody as given, so the caller sets its media type.
     */
    @POST("/api/wealth/v1/portfolio/aggregation/update_wefolio_relation")
    fun updateWefolioRelation(@Body requestBody: RequestBody): Call<String>
}
