/*
 * An OkHttp interceptor that adds the common headers from CommonHeadersProvider for the
 * NetworkConfig it was built with. It copies the request, adds only the headers it lacks, and
 * sends the copy down the chain.
 */
package com.talvidor.networkapi.http.interceptor;

import com.talvidor.networkapi.NetworkConfig;
import com.talvidor.networkapi.interceptor.CommonHeadersProvider;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the common headers to each request; a header the request already has is kept.
 */
public class HeaderInterceptor implements Interceptor {

    private final NetworkConfig networkConfig;

    public HeaderInterceptor(NetworkConfig networkConfig) {
        this.networkConfig = networkConfig;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        // The header map is fetched again for every request, not once when the interceptor is
        // built.
        for (Map.Entry<String, String> header : CommonHeadersProvider.getHeaders(networkConfig).entrySet()) {
            if (request.header(header.getKey()) == null) {
                // header sets the value under this name rather than adding a second one.
                builder.header(header.getKey(), header.getValue());
            }
        }
        return chain.proceed(builder.build());
    }
}
