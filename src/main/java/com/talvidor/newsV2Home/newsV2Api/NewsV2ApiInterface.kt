/*
 * Declares the Retrofit endpoints for news accounts: subscribing to, following and unsubscribing
 * from accounts, reading an account's profile, tabs and subscribed collections, and fetching news
 * lists and the user's subscribed and unsubscribed account lists. Each method returns an
 * unexecuted Call, so the caller decides whether to run it synchronously or enqueue it. The write
 * endpoints are POSTs that send their arguments as query parameters and return Call<Void>, so only
 * the status comes back. QueryMap endpoints leave paging keys to the caller;
 * UserUnSubscribedAccountModel, for example, sends pageIndex and pageSize.
 */
package com.talvidor.newsV2Home.newsV2Api

import com.talvidor.networkapi.config.HostConfig
import com.talvidor.networkapi.config.HostTarget
import com.talvidor.newsV2Home.model.AccountFollowInfo
import com.talvidor.newsV2Home.model.AccountProfile
import com.talvidor.newsV2Home.model.CollectionEditInfo
import com.talvidor.newsV2Home.model.NewsCollection
import com.talvidor.newsV2Home.model.NewsTab
import com.talvidor.newsV2Home.model.TickerNewsItem

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * HostTarget ties these paths to the NEW_SOCIALAPI API type. Relative paths resolve against that
 * base URL, while the two paths that begin with a slash resolve from the host root under
 * Retrofit's URL rules.
 */
@HostTarget(type = HostConfig.ApiType.NEW_SOCIALAPI)
interface NewsV2ApiInterface {
    /*
        订阅账号
     */
    @POST("api/information/news/subscribe")
    fun subscribeNews(
        @Query("accountId") accountId: String,
        @Query("collId") collId: String,
    ): Call<Void>

    /*
        关注/取消关注
     */
    @POST("api/information/news/follow")
    fun followNews(
        @Query("accountId") accountId: String,
        @Query("operType") operType: String
    ): Call<Void>

    /*
        取消订阅
     */
    @POST("api/information/news/cancelSubscribe")
    fun cancelSubscribeNews(
        @Query("accountId") accountId: String): Call<Void>

    /*
     账号的订阅集合
    */
    @GET("api/information/news/subscribeColls")
    fun getSubscribeNewsContent(@Query("accountId") accountId: String): Call<List<CollectionEditInfo>>

    /*
    账号基本信息
  */
    @GET("api/information/news/newsAccountMain")
    fun getNewsHomeDetails(@Query("accountId") accountId: String): Call<AccountProfile>

    /*
        账号tab配置
      */
    @GET("api/information/news/newsAccountTabs")
    fun getNewsHomeTabShow(@Query("accountId") accountId: String): Call<MutableList<NewsTab>>

    /*
    获取列表新闻
    */
    @GET("api/information/news/accountNews")
    fun getNewsList(@QueryMap params: HashMap<String, String>): Call<List<TickerNewsItem>>

    /**
     * 热门文章
     */
    @GET("api/information/news/trendingNews")
    fun getTopNewsList(@QueryMap params: Map<String, String>): Call<List<TickerNewsItem>>

    /*
     订阅账号新闻列表
    */
    @GET("api/information/news/collectionNews")
    fun getCollGroupNewsMainList(@QueryMap params: Map<String, String>): Call<List<TickerNewsItem>>

    /*
      订阅账号新闻列表
     */
    @GET("api/information/news/collGroupNews")
    fun getCollGroupNewsList(): Call<List<NewsCollection>>

    /*
     用户关注信息接口
     */
    @GET("/api/information/news/userSubscribedAccount")
    fun getUserSubscribedAccount(@QueryMap params: Map<String, String>): Call<MutableList<AccountFollowInfo>>

    /*
     用户未关注的账号
     */
    @GET("/api/information/news/userNotSubscribedAccount")
    fun getUserNotSubscribedAccount(@QueryMap params: Map<String, String>): Call<MutableList<AccountFollowInfo>>
}
