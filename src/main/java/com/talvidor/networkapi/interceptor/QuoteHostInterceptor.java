/*
 * Redirects quote gateway requests to a host chosen from the client's route rules. A request is
 * rewritten only when its host equals the quote gateway host from DnsManager, routes exist and a
 * domain can be derived from the path and a ticker id; otherwise it proceeds unchanged. The ticker
 * id comes from the tickerId query parameter. When a batchRequest header is present, it comes
 * instead from the first entry of the query parameter that the header names.
 */
package com.talvidor.networkapi.interceptor;

import android.text.TextUtils;

import com.talvidor.basicdata.course.DomainRule;
import com.talvidor.networkapi.NetworkConfig;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.httpdns.DnsManager;

import java.io.IOException;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class QuoteHostInterceptor implements Interceptor {

    private NetworkConfig apiClient;

    public QuoteHostInterceptor(NetworkConfig apiClient) {
        synchronized (this) {
            this.apiClient = apiClient;
        }
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        HttpUrl url = chain.request().url();
        String host = url.host();
        if (!TextUtils.equals(host, DnsManager.getHostForApi(HostConfig.ApiType.QUOTEAPI_GW))) {
            return chain.proceed(chain.request());
        }
        List<DomainRule> regionList = apiClient.getRoutes();
        if (CollectionUtils.isEmpty(regionList)) {
            return chain.proceed(chain.request());
        }
        String tickerId;
        String batchRequest = chain.request().headers().get("batchRequest");
        if (CollectionUtils.isEmpty(batchRequest)) {
            tickerId = url.queryParameter("tickerId");
        } else {
            tickerId = parseFirstTickerId(url.queryParameter(batchRequest));
        }
        // A batch request whose named parameter yields no ticker id is sent unchanged, while a
        // plain request without tickerId still goes on to BatchRequestBuilder with a null id.
        if (CollectionUtils.isEmpty(tickerId) && !CollectionUtils.isEmpty(batchRequest)) {
            return chain.proceed(chain.request());
        }

        String domain = BatchRequestBuilder.build(url.encodedPath(), tickerId, regionList);
        if (CollectionUtils.isEmpty(domain)) {
            return chain.proceed(chain.request());
        }
        String replacedHost = DnsManager.replaceUrlHostNoFallback(host, url.toString(), domain);
        Request.Builder builder = chain.request().newBuilder();
        if (!TextUtils.isEmpty(replacedHost)) {
            // The Host header is replaced so that it names the same host as the rewritten URL.
            builder.removeHeader("host");
            builder.header("host", replacedHost);
        }
        builder.url(chain.request().url().newBuilder().host(replacedHost).build());
        return chain.proceed(builder.build());
    }

    /**
     * Returns the first comma-separated entry, for example 913 from 913,914, or null for an empty
     * or missing value.
     */
    private String parseFirstTickerId(String tickerIds) {
        if (!CollectionUtils.isEmpty(tickerIds)) {
            String[] parts = tickerIds.split(",");
            if (!CollectionUtils.isEmpty(parts)) {
                return parts[0];
            }
        }
        return null;
    }
}
