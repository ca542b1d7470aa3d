/*
 * Declares Retrofit endpoints on the quote gateway host for listing and updating stock-screener
 * strategies and for querying a ticker's option expiry dates. The two screener calls are suspend
 * functions that return the decoded body directly. The expiry-date call returns a Call that the
 * caller must execute or enqueue.
 */
package com.talvidor.commonmodule.networkinterface.quoteapi

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionExpireDateBean
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.StockScreenerListBean
import com.talvidor.networkapi.config.HostConfig
import com.talvidor.networkapi.config.HostTarget

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

import okhttp3.RequestBody

@HostTarget(type = HostConfig.ApiType.QUOTEAPI_GW)
interface KFastJsonQuoteGwInterface {
    @GET("api/wlas/screener/ng/strategy/list")
    suspend fun getStockScreenerList(@QueryMap params:Map<String,Any>?) : ArrayList<StockScreenerListBean>

    @GET("api/quote/option/query/exeDates")
    fun getOptionExpireDates(@Query("tickerId") tickerId:String) : Call<List<OptionExpireDateBean>>

    @POST("api/wlas/screener/ng/strategy/update")
    suspend fun updateStockScreenerList(@Body body: RequestBody): StockScreenerListBean
}
