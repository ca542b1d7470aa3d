/*
 * Retrofit endpoint that posts a statistics file as a multipart request to event/file, with a
 * description part, the file part and a fixed cross_api_type header; HostTarget tags it with the
 * UPLOAD_API_DATA API type.
 */
package com.talvidor.core.statistics.webullreport;

import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.networkapi.config.HostTarget;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Part;

@HostTarget(type = HostConfig.ApiType.UPLOAD_API_DATA)
public interface TalvidorReportFileInterface {
    @POST("event/file")
    @retrofit2.http.Multipart
    @Headers({
            "cross_api_type:data-upload.stats.example"
    })
    Call<ReportResult> reportStatisticsFile(@Part("description") RequestBody requestBody, @Part MultipartBody.Part file);
}
