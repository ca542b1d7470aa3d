/*
 * Declares one Retrofit GET under the TRADEAPI_US host annotation that sends a symbol list as one
 * query string and reads back a Boolean.
 */
package com.talvidor.enterprise.networkinterface.enterpriseapi

import com.talvidor.networkapi.config.HostConfig
import com.talvidor.networkapi.config.HostTarget
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

@HostTarget(type = HostConfig.ApiType.TRADEAPI_US)
interface EnterpriseMarketApiInterface {
    @GET("/api/trading/v1/webull/position/checkSymbolPosition")
    fun getEnterprisePositionInfo(@Query("symbolList") symbolList: String): Call<Boolean>
}
