/*
 * An OkHttp interceptor that first hands each request's url to NetworkConfig.addHeaders, then
 * makes sure the request carries a reqId header.
 */
package com.talvidor.networkapi.http.interceptor;

import com.talvidor.networkapi.NetworkConfig;
import com.talvidor.networkapi.interceptor.RequestIdGenerator;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Gives each request its own "reqId" header and lets the app's config look at the url first.
 */
public class RequestInterceptor implements Interceptor {

    private final NetworkConfig networkConfig;

    public RequestInterceptor(NetworkConfig networkConfig) {
        this.networkConfig = networkConfig;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (networkConfig != null) {
            // Runs for every request, whether or not it already has a reqId.
            networkConfig.addHeaders(request.url());
        }
        // A reqId that is already on the request is kept, and no new one is generated.
        if (request.header("reqId") != null) {
            return chain.proceed(request);
        }
        return chain.proceed(request.newBuilder().header("reqId", RequestIdGenerator.generateRequestId()).build());
    }
}
