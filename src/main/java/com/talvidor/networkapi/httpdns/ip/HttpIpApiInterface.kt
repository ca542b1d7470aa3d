/*
 * Retrofit service with one suspending GET on /ns that returns a parsed IpResponse.
 */
package com.talvidor.networkapi.httpdns.ip

import retrofit2.http.GET

interface HttpIpApiInterface {
    @GET("/ns")
    suspend fun getDomainHost(): IpResponse
}
