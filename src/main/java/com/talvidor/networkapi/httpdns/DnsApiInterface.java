package com.talvidor.networkapi.httpdns;

import java.util.List;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The HTTP DNS service: the addresses of the app's domains, and the domain replacements with
 * their public keys.
 */
public interface DnsApiInterface {

    /**
     * The body is a DnsRequest as JSON.
     */
    @POST("api/httpdns/resolve")
    Call<DnsResponse> getDns(@Body RequestBody body);

    @GET("api/httpdns/domains")
    Call<List<DomainHost>> getDomainHost();
}
