/*
 * Declares one suspend Retrofit endpoint on the quote gateway host that fetches a simple option
 * list, sending each entry of the given map as a query parameter.
 */
package com.talvidor.commonmodule.networkinterface.quoteapi

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.OptionResultBeanItem
import com.talvidor.networkapi.config.HostConfig
import com.talvidor.networkapi.config.HostTarget

import retrofit2.http.GET
import retrofit2.http.QueryMap

import java.util.HashMap

@HostTarget(type = HostConfig.ApiType.QUOTEAPI_GW)
interface KFastjsonQuoteGwiInterface {
    @GET("api/quote/option/query/simpleList")
    suspend fun getOptionSimpleList(@QueryMap params:HashMap<String,String>) : List<OptionResultBeanItem>
}
