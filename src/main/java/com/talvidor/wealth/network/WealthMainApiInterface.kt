/*
 * Retrofit declaration of the single wealth home page request, which returns the tab list wrapped
 * in a Call.
 */
package com.talvidor.wealth.network

import com.talvidor.networkapi.config.HostConfig
import com.talvidor.networkapi.config.HostTarget
import com.talvidor.wealth.pojo.WealthHomePageTab
import retrofit2.http.GET
import retrofit2.Call

@HostTarget(type = HostConfig.ApiType.WM_FUND_API)
interface WealthMainApiInterface {

    /**
     * The path starts with a slash, so Retrofit resolves it against the host and drops any path on
     * the base URL.
     */
    @GET("/api/wealth/v1/scene/homePage")
    fun getHomePage(): Call<List<WealthHomePageTab>>
}
