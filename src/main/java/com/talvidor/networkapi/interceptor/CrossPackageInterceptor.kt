/*
 * Redirects requests marked with a cross_api_type header to a host chosen by
 * CrossPackageHostProvider, and leaves unmarked requests alone.
 */
package com.talvidor.networkapi.interceptor

import com.talvidor.networkapi.http.CrossPackageHostProvider
import com.talvidor.networkapi.logging.Logger2
import okhttp3.Interceptor
import okhttp3.Response

class CrossPackageInterceptor(private val crossPackageProvider: CrossPackageHostProvider) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val typeService = chain.request().headers["cross_api_type"]
        // A missing or blank header means an ordinary request, sent on unchanged.
        if (typeService.isNullOrBlank()) {
            return chain.proceed(chain.request())
        }
        val builder = chain.request().newBuilder()
        val newHost = crossPackageProvider.getCrossPackageHost(chain.request().url.host, typeService)
        // An empty host from the provider also leaves the request unchanged.
        if (newHost.isEmpty()) {
            return chain.proceed(chain.request())
        }
        // Only the host is replaced; scheme, path and query stay as they were.
        builder.url(chain.request().url.newBuilder().host(newHost).build())
        Logger2.log(
            "tag_cross_package",
            "cross package request() intercept ，old url = ${chain.request().url}, new host = $newHost, apiType = $typeService"
        )
        return chain.proceed(builder.build())
    }
}
