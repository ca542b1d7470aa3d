/*
 * Retrofit declarations for ETF rank endpoints on the quote gateway host; each call takes a region
 * id, and the detail calls add caller-built query pairs or optional ordering.
 */
package com.talvidor.etf.network.interfaces

import com.talvidor.etf.network.pojo.ETFCardResponse
import com.talvidor.etf.network.pojo.ETFDetailResponse
import com.talvidor.networkapi.config.HostConfig
import com.talvidor.networkapi.config.HostTarget
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap

@HostTarget(type = HostConfig.ApiType.QUOTEAPI_GW)
interface ETFIndexApiInterface {
    @GET("/api/wlas/etf/rank/industry-etfs")
    fun getIndustryETFs(@Query("regionId") regionId: String): Call<ETFCardResponse>

    @GET("/api/wlas/etf/rank/index-etfs")
    fun getIndexETFs(@Query("regionId") regionId: String): Call<ETFCardResponse>

    @GET("/api/wlas/etf/rank/screener-etfs")
    fun getETFScreener(@Query("regionId") regionId: String): Call<ETFCardResponse>

    /**
     * Entries in request become extra query parameters alongside regionId.
     */
    @GET("/api/wlas/etf/rank/index-etfs-detail")
    fun getIndexETFsDetail(
        @Query("regionId") regionId: String,
        @QueryMap request: Map<String, String>
    ): Call<ETFDetailResponse>

    @GET("/api/wlas/etf/rank/screener-rank-detail")
    fun getETFScreenerDetail(
        @Query("regionId") regionId: String,
        @QueryMap request: Map<String, String>
    ): Call<ETFDetailResponse>

    /**
     * Retrofit omits a query parameter whose value is null, so passing null leaves order or
     * direction out of the URL.
     */
    @GET("/api/wlas/etf/rank/investments")
    fun getETFToolRankList(
        @Query("regionId") regionId: String,
        @Query("order") order: String?,
        @Query("direction") direction: Int?
    ): Call<ETFDetailResponse>
}
