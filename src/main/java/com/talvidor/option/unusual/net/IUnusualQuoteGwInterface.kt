/*
 * Declares Retrofit calls against the gateway host chosen by the HostTarget annotation. A POST
 * sends a prebuilt request body and returns one ranking page. Two GETs are keyed by region and
 * rule: one returns distribution range items, and the other returns a count.
 */
package com.talvidor.option.unusual.net

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.stockscreener.RangeValueItem
import com.talvidor.networkapi.config.HostConfig
import com.talvidor.networkapi.config.HostTarget
import com.talvidor.option.unusual.detail.pojo.UnusualOptionStockSearchResponse
import com.talvidor.option.unusual.pojo.UnusualOptionResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import okhttp3.RequestBody

@HostTarget(type = HostConfig.ApiType.QUOTEAPI_GW)
interface IUnusualQuoteGwInterface {
    @POST("/api/wlas/option/rank/unusal-activity")
    fun getUnusualOptionList(@Body body: RequestBody): Call<UnusualOptionResponse>

    @GET("/api/wlas/option/optionsactiveity/distribution")
    fun getUnusualOptionStockFilterList(@Query("regionId") regionId: Int, @Query("rule") rule: String): Call<List<RangeValueItem>>

    /**
     * start and end are nullable, and Retrofit drops a query parameter whose value is null, so
     * either bound of the count range can be left open.
     */
    @GET("/api/wlas/option/optionsactiveity/count")
    fun getUnusualOptionStockSearchResult(
        @Query("regionId") regionId: Int,
        @Query("rule") rule: String,
        @Query("start") start: String?,
        @Query("end") end: String?
    ): Call<UnusualOptionStockSearchResponse>
}
