package com.talvidor.networkapi.interceptor

import android.text.TextUtils
import com.talvidor.networkapi.NetworkConfig
import com.talvidor.networkapi.config.HostConfig
import com.talvidor.networkapi.httpdns.DnsManager
import okhttp3.Interceptor
import okhttp3.Response

class HostRewriteInterceptor(private val requestHeaderInfo: NetworkConfig) : Interceptor {

    private val hostHeaderName = "host"

    override fun intercept(chain: Interceptor.Chain): Response {
        val url = chain.request().url
        val host = url.host
        // Only requests to the WM_FUND_API host are rerouted; all others pass through. An override
        // host serves every API type, so there no request is told apart by its host.
        if (!TextUtils.isEmpty(HostConfig.getOverrideHost()) || !TextUtils.equals(host, DnsManager.getRawUrl(HostConfig.ApiType.WM_FUND_API))) {
            return chain.proceed(chain.request())
        }
        val secAccountId = url.queryParameter("secAccountId")
        // The secAccountId query parameter, possibly null, picks the API service whose host
        // replaces the fund host.
        val realHost = DnsManager.getRawUrl(requestHeaderInfo.getApiService(secAccountId))
        // Already on the resolved host, so there is nothing to rewrite.
        if (host == realHost) {
            return chain.proceed(chain.request())
        }
        val builder = chain.request().newBuilder()
        if (!TextUtils.isEmpty(realHost)) {
            builder.removeHeader(hostHeaderName)
            builder.header(hostHeaderName, realHost)
            val urlBuilder = chain.request().url.newBuilder()
            builder.url(urlBuilder.host(realHost).build())
        }
        return chain.proceed(builder.build())
    }
}
