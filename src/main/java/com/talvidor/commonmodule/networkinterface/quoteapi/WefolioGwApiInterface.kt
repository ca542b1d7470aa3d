/*
 * Declares Retrofit endpoints on the quote gateway host for model portfolios. They create, update,
 * rebalance, shut down and delete a portfolio, list a user's portfolios, and fetch one portfolio's
 * constituents, its analysis detail and its historical performance. Write operations take a
 * prebuilt okhttp RequestBody, so callers serialize the JSON themselves, while reads pass query
 * parameters. Each method returns a Call to execute or enqueue. The analysis-detail call sends one
 * wefolioIds pair per list element.
 */
package com.talvidor.commonmodule.networkinterface.quoteapi

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.wefolio.BaseWefolioPostResult
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.wefolio.CreateWefolioPostResult
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.wefolio.UserWefolioTickerListData
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.wefolio.WefolioHisPerformanceResponse
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.wefolio.WefolioTickerListData
import com.talvidor.commonmodule.networkinterface.socialapi.beans.wefolio.WefolioAnalyzeDetailData
import com.talvidor.networkapi.config.HostConfig
import com.talvidor.networkapi.config.HostTarget

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

import okhttp3.RequestBody

/**
 * Every path here begins with a slash, so Retrofit resolves it from the root of the chosen host
 * and drops any path segment in its base URL.
 */
@HostTarget(type = HostConfig.ApiType.QUOTEAPI_GW)
interface WefolioGwApiInterface {
    //调仓
    @POST("/api/quote/wefolio/relocate")
    fun relocateWeFolio(@Body requestBody: RequestBody): Call<String>

    //修改基金的名称简介等
    @POST("/api/quote/wefolio/manager/updateFolio")
    fun updateWeFolio(@Body requestBody: RequestBody): Call<BaseWefolioPostResult>

    //创建WeFolio
    @POST("/api/quote/wefolio/manager/createFolio")
    fun createWeFolio(@Body requestBody: RequestBody): Call<CreateWefolioPostResult>

    //停用
    @POST("/api/quote/wefolio/manager/shutDownFolio")
    fun shutDownWeFolio(@Body requestBody: RequestBody): Call<BaseWefolioPostResult>

    //删除
    @POST("/api/quote/wefolio/manager/deletedFolio")
    fun deleteWeFolio(@Body requestBody: RequestBody): Call<BaseWefolioPostResult>

    //获取我的model portofolio 列表
    @GET("/api/quote/wefolio/manager/myWeFolioList")
    fun getUserWeFolioList(@QueryMap params: Map<String, String>): Call<List<UserWefolioTickerListData>>

    //获取wefolio 的成分
    @GET("/api/quote/wefolio/manager/getWefolioByTicker")
    fun getWefolioTickerList(@Query("wefolioId") wefolioId: String): Call<WefolioTickerListData>

    //wefolioAnalyzeDetail
    @GET("/api/quote/wefolio/yield/wefolioAnalyzeDetail")
    fun getWefolioAnalyzeDetail(@Query("wefolioIds") wefolioIds: List<String>): Call<List<WefolioAnalyzeDetailData>>

    //wefolio 盈亏走势图
    @POST("/api/wlas/wefolio/yield/historical-performance")
    fun getWeFolioHistoricalPerformance(@Body requestBody: RequestBody): Call<WefolioHisPerformanceResponse>
}
