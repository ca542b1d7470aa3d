/*
 * Retrofit calls to the QUOTEAPI_GW host that fetch region data: flat Region2 lists, regions
 * grouped into RegionCategory entries, and the user's region id as a single Integer.
 */
package com.talvidor.basicdata.api;

import com.talvidor.basicdata.course.Region2;
import com.talvidor.basicdata.course.RegionCategory;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.networkapi.config.HostTarget;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import java.util.ArrayList;
import java.util.Map;

@HostTarget(type = HostConfig.ApiType.QUOTEAPI_GW)
public interface QuotesGwApiInterface {
    @GET("api/market/region/all")
    Call<ArrayList<Region2>> getRegistrableRegions();

    @GET("api/market/region/getComplexRegions")
    Call<ArrayList<RegionCategory>> getAllSupportedCountries();

    /**
     * Unlike the other paths, this one starts with a slash, so Retrofit resolves it from the host
     * root, not under the base URL's path; each map entry becomes one query parameter.
     */
    @GET("/api/bgw/market/list")
    Call<ArrayList<Region2>> getMarketSupportedCountries(@QueryMap Map<String, String> region);

    @GET("api/market/region/id")
    Call<Integer> getUserRegionId();
}
