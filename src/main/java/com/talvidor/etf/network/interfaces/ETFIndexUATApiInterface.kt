/*
 * Retrofit declarations for education content lookups on the broker API host, returning lists of
 * LearnCodeInfo either from a tag query or from a posted request body.
 */
package com.talvidor.etf.network.interfaces

import com.talvidor.etf.network.pojo.LearnCodeInfo
import com.talvidor.networkapi.config.HostConfig
import com.talvidor.networkapi.config.HostTarget
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

@HostTarget(type = HostConfig.ApiType.MULTI_ACT_BROKER_API)
interface ETFIndexUATApiInterface {
    /**
     * Both calls carry this same routing header, which Retrofit sends as a static request header.
     */
    @Headers("cross_api_type:edu.api.example")
    @GET("/api/edu/v1/open/list")
    fun getEduList(@Query("tagCode") tagCode: String, @Query("pageSize") pageSize: Int, @Query("type") type: Int, @Query("domain") domain: Boolean): Call<List<LearnCodeInfo>>

    @POST("/api/edu/v1/open/batch/list")
    @Headers("cross_api_type:edu.api.example")
    fun getLearnTagInfo(@Body keywordRequest: RequestBody): Call<List<LearnCodeInfo>>
}
