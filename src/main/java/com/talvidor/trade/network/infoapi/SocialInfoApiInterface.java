/*
 * Declares one Retrofit GET against the QUOTEAPI_GW host that searches the ticker pool. Every map
 * entry is sent as a query parameter, and the result is parsed into SimulatedTradeSearchResult.
 */
package com.talvidor.trade.network.infoapi;

import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.networkapi.config.HostTarget;
import com.talvidor.trade.simulated.search.SimulatedTradeSearchResult;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.Call;

import java.util.HashMap;

@HostTarget(type = HostConfig.ApiType.QUOTEAPI_GW)
public interface SocialInfoApiInterface {

    @GET(value = "/api/social/activity/tickerpool/search")
    Call<SimulatedTradeSearchResult> searchTickers(@QueryMap HashMap<String, String> hashMap);
}
