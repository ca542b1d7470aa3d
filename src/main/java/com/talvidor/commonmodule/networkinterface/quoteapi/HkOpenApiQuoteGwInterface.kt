/*
 * Declares a Retrofit endpoint on the HK open-API gateway host that fetches the open-API status as
 * an HkOpenApiStatus, wrapped in a Call to execute or enqueue.
 */
package com.talvidor.commonmodule.networkinterface.quoteapi

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.HkOpenApiStatus
import com.talvidor.networkapi.config.HostConfig
import com.talvidor.networkapi.config.HostTarget

import retrofit2.Call
import retrofit2.http.GET

@HostTarget(type = HostConfig.ApiType.HK_OPEN_API_GW)
interface HkOpenApiQuoteGwInterface {
    @GET("/openapi/v1/openapi-platform/api/openapi/status")
    fun queryOpenApiStatus() : Call<HkOpenApiStatus>
}
