/*
 * Declares Retrofit search endpoints on the quote gateway host. They cover global search, ticker
 * and stock/ETF search, and social, user, news, group, stock and help searches, plus a batch
 * real-time quote lookup. Each method returns a Call that the caller must execute or enqueue, and
 * most pass their filters as a map whose entries become query parameters. Most of the search
 * variants share the SearchResultGlobal response type, so the endpoint called is what tells the
 * results apart.
 */
package com.talvidor.commonmodule.networkinterface.quoteapi

import com.talvidor.commonmodule.globalsearch.wealth.model2.SearchStockFundResult
import com.talvidor.commonmodule.networkinterface.infoapi.beans.SearchResultGlobal
import com.talvidor.commonmodule.networkinterface.infoapi.beans.SearchStockEtfResultServerData
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.networkapi.config.HostConfig
import com.talvidor.networkapi.config.HostTarget

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap

@HostTarget(type = HostConfig.ApiType.QUOTEAPI_GW)
interface SearchGwApiInterface {
    @GET("api/search/list")
    fun getSearchGlobalResult(@QueryMap params: Map<String, String>?): Call<SearchResultGlobal>

    @GET("api/search/ticker")
    fun searchStockAndFundEtf(@QueryMap param: Map<String, String>?): Call<SearchStockFundResult>

    /**
     * The keyword is sent as its own query parameter and the map adds more; a keyword entry in the
     * map as well would be sent a second time.
     */
    @GET("api/search/stockAndEtf")
    fun getSearchStockAndEtfResult(@Query("keyword") keyword: String, @QueryMap params: Map<String, String>): Call<SearchStockEtfResultServerData>

    @GET("api/social/search/social")
    fun searchSocial(@QueryMap params: Map<String, String>): Call<SearchResultGlobal>

    @GET("api/social/search/user")
    fun searchUser(@QueryMap params: Map<String, String>): Call<SearchResultGlobal>

    @GET("api/social/search/news")
    fun searchNews(@QueryMap params: Map<String, String>): Call<SearchResultGlobal>

    @GET("api/social/search/socialGroup")
    fun searchGroup(@QueryMap params: Map<String, String>): Call<SearchResultGlobal>

    @GET("api/search/stock")
    fun searchStock(@QueryMap params: Map<String, String>): Call<SearchResultGlobal>

    @GET("api/search/help")
    fun searchHelp(@QueryMap params: Map<String, String>): Call<SearchResultGlobal>

    @GET("api/stock/tickerRealTime/batchTickerRealTime")
    fun queryFundAndEtfInfo(@QueryMap params: MutableMap<String, String>): Call<List<TickerQuote>>

}
