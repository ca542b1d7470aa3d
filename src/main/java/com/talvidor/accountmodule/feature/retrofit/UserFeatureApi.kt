/*
 * Declares the Retrofit POST that sends a raw request body to the customized display list endpoint
 * and returns a call for the parsed list of display items.
 */
package com.talvidor.accountmodule.feature.retrofit

import com.talvidor.accountmodule.feature.model.CustomizedDisplayItem
import com.talvidor.networkapi.config.HostConfig
import com.talvidor.networkapi.config.HostTarget
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

@HostTarget(type = HostConfig.ApiType.MULTI_ACT_FINTECH_API)
interface UserFeatureApi {
    @POST("api/urcs/v1/customized/display/list")
    @Headers("cross_api_type:act_fintech.broker.example")
    fun customizedDisplay(@Body requestBody: RequestBody): Call<List<CustomizedDisplayItem>>
}
