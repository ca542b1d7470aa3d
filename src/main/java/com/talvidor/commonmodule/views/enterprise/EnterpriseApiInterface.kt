/*
 * Retrofit endpoints on the enterprise host chosen by HostTarget. One fetches a ticker's
 * enterprise account info; the other checks a user uuid against enterprise users.
 */
package com.talvidor.commonmodule.views.enterprise

import com.talvidor.networkapi.config.HostConfig
import com.talvidor.networkapi.config.HostTarget
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.Call

@HostTarget(type = HostConfig.ApiType.ENTERPRISE_API)
interface EnterpriseApiInterface {
    //获取企业号认证和非认证的接口
    @GET("api/enterprise/user/ticker/userinfo")
    fun queryUserTypeByTickerId(@Query("tickerId") tickerId: String): Call<EnterpriseInfo>?

    //个人证券账号查询是否是企业用户
    @GET("/api/enterprise/user/checkEnterpriseUser")
    fun checkEnterpriseUser(@Query("uuid") uuid: String?): Call<String?>?

}
