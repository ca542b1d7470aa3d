/*
 * Declares Retrofit endpoints for agreement checks, user-type and profile lookups, FAQ creation,
 * detail, search and lists, and thumb votes. Each method only builds an unexecuted Call, so
 * callers run it with execute or enqueue. Search text and the thumb action, target type and uuid
 * travel as URL-encoded path segments. The hasTreaty call sends its userUuid argument under the
 * key enterpriseUuid, and the thumb call parses no response body.
 */
package com.talvidor.enterprise.networkinterface.enterpriseapi

import com.talvidor.commonmodule.networkinterface.socialapi.beans.enterprise.EnterpriseDetailBean
import com.talvidor.commonmodule.views.enterprise.EnterpriseInfo
import com.talvidor.commonmodule.views.enterprise.EnterpriseUserTypeBeanItem
import com.talvidor.enterprise.model2.EnterprisePostDetailBean
import com.talvidor.enterprise.model2.EnterpriseTreatyBean
import com.talvidor.enterprise.model2.EnterpriseUuidBean
import com.talvidor.enterprise.model2.TreatyResult
import com.talvidor.networkapi.config.HostConfig
import com.talvidor.networkapi.config.HostTarget
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * All endpoints share the ENTERPRISE_API host annotation, and paths without a leading slash
 * resolve relative to the Retrofit base URL.
 */
@HostTarget(type = HostConfig.ApiType.ENTERPRISE_API)
interface EnterpriseApiInterface {

    //用户协议约定
    @GET("api/enterprise/user/inquireTreaty")
    fun inquireTreaty(): Call<EnterpriseTreatyBean>

    //是否存在互动协议
    @GET("api/enterprise/user/hasTreaty")
    fun hasEnterpriseTreaty(@Query("enterpriseUuid") userUuid: String?): Call<EnterpriseTreatyBean>

    //同意或不同意互动协议
    @POST("api/enterprise/user/agreeTreaty")
    fun agreeEnterpriseTreaty(@Body body: RequestBody): Call<TreatyResult>

    @GET("api/enterprise/user/ticker/userinfo")
    fun queryUserTypeByTickerId(@Query("tickerId") tickerId: String): Call<EnterpriseInfo>

    /**
     * Every uuid travels inside one query value, so the caller must join them beforehand.
     */
    @GET("api/enterprise/user/queryUserTypeByUuids")
    fun queryUserTypeByUuids(
        @Query("uuids") uuids: String 
    ): Call<List<EnterpriseUserTypeBeanItem>>

    /**
     * The leading slash resolves this path from the host root rather than the base URL path, and a
     * null userUuid drops the query parameter.
     */
    @GET("/api/enterprise/user/queryEnterpriseUser")
    fun getEnterpriseInfo(@Query("userUuid") userUuid: String?): Call<EnterpriseDetailBean>

    @GET("/api/enterprise/user/checkEnterpriseUser")
    fun checkEnterpriseUser(@Query("uuid") uuid: String): Call<String>

    @POST("api/enterprise/support/faqs/create")
    fun createEnterpriseQa(@Body body: RequestBody): Call<EnterpriseUuidBean>

    /**
     * Each map entry becomes one query parameter, and the list endpoints below receive their
     * parameters the same way.
     */
    @GET("api/enterprise/query/user/getFaqsDetail")
    fun getEnterpriseFaqsDetail(@QueryMap params: Map<String, String>): Call<EnterprisePostDetailBean>


    // 搜索接口，content为搜索内容
    @GET("api/enterprise/query/user/faqs/{content}")
    fun getEnterpriseQaPublishList(@Path("content") content: String, @QueryMap params: Map<String, String>): Call<List<EnterprisePostDetailBean>>

    // 增加点赞，点踩
    @POST("api/enterprise/support/thumb/{action}/{targetType}/{uuid}")
    fun enterpriseThumbs(@Path("action") action: String, @Path("targetType") targetType: String, @Path("uuid") postUuid: String, @Body body: RequestBody?): Call<Void>

    @GET("api/enterprise/query/user/getUserPublishList")
    fun getEnterprisePublishList(@QueryMap params: Map<String, String>): Call<List<EnterprisePostDetailBean>>

    @GET("api/enterprise/query/user/posts")
    fun getEnterprisePostPublishList(@QueryMap params: Map<String, String>): Call<List<EnterprisePostDetailBean>>

}
