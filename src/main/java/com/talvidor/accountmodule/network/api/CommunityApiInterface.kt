/*
 * Retrofit calls that read and save which community message types send push notifications, marked
 * with HostTarget NEW_SOCIALAPI.
 */
package com.talvidor.accountmodule.network.api

import com.talvidor.accountmodule.message.notice.NoticeSetData
import com.talvidor.networkapi.config.HostConfig
import com.talvidor.networkapi.config.HostTarget
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import okhttp3.RequestBody

/**
 * A null type leaves the query parameter out of the GET request.
 */
@HostTarget(type = HostConfig.ApiType.NEW_SOCIALAPI)
interface CommunityApiInterface {

    /**
     * 获取需要推送的类型
     */
    @GET("/api/social/feed/user/message/push/info")
    fun getCommunityNoticeSetting(@Query("type") type: Int?): Call<NoticeSetData>

    /**
     * 保存需要推送的类型
     */
    @POST("/api/social/feed/user/message/push/save")
    fun saveCommunityNoticeSetting(@Body body: RequestBody): Call<String>

}
