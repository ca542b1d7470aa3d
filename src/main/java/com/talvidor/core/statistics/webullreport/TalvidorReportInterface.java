/*
 * Retrofit endpoint that posts a prepared statistics request body to event/json with a fixed
 * cross_api_type header; HostTarget tags it with the NEWWLAS API type.
 */
package com.talvidor.core.statistics.webullreport;

import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.networkapi.config.HostTarget;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

@HostTarget(type=HostConfig.ApiType.NEWWLAS)
public interface TalvidorReportInterface {
    @POST("event/json")
    @Headers({
            "cross_api_type:data.stats.example"
    })
    Call<ReportResult> reportStatistics(@Body RequestBody requestBody);
}
