/*
 * Declares the one Retrofit endpoint that GETs the open-account page info as an
 * ActivityNoticeResponse, on the host tagged MULTI_ACT_FINTECH_API.
 */
package com.talvidor.library.tradenetwork.tradeapi.act;

import com.talvidor.library.tradenetwork.bean.ActivityNoticeResponse;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.networkapi.config.HostTarget;

import retrofit2.Call;
import retrofit2.http.GET;

@HostTarget(type = HostConfig.ApiType.MULTI_ACT_FINTECH_API)
public interface ActFintechApiInterface {

    @GET("/api/oas/mkt/open/page/info")
    Call<ActivityNoticeResponse> openAccount();
    
}
