/*
 * Declares the Retrofit endpoints for news posts and news tabs, tagged with HostTarget for the
 * NEW_SOCIALAPI host type.
 */
package com.talvidor.newsHome.newsApi

import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean
import com.talvidor.networkapi.config.HostConfig
import com.talvidor.networkapi.config.HostTarget
import com.talvidor.newsHome.model2.NewsTabList
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap

@HostTarget(type = HostConfig.ApiType.NEW_SOCIALAPI)
interface NewsApiInterface {

    /**
     * Each map entry becomes a query parameter, so lastId is sent only when the caller has put it
     * in the map.
     */
    @GET("/api/social/feed/news/official/publishList")
    fun getNewsPublishList(@QueryMap map: HashMap<String, String>): Call<List<PostDetailBean>>

    @GET("/api/social/feed/news/official/account")
    fun getNewsTabsList(@Query ("userUuid") userUuid: String): Call<NewsTabList>

}
