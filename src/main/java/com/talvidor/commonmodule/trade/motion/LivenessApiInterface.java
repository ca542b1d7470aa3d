/*
 * Retrofit declaration for posting a liveness check as a multipart form to one endpoint, with the
 * response parsed into a LivenessResult. The class annotation carries the host type.
 */
package com.talvidor.commonmodule.trade.motion;

import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.networkapi.config.HostTarget;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

@HostTarget(type = HostConfig.ApiType.UPLOAD_API_TRADE_HK)
public interface LivenessApiInterface {

    /**
     * Image-only form. Each paramMap entry becomes a form part named by its key.
     */
    @Multipart
    @POST("/api/trading/v1/cloudbull/application/validateLiveness")
    retrofit2.Call<LivenessResult> uploadResult(@PartMap Map<String, RequestBody> paramMap,
                                       @Part MultipartBody.Part imgPostBody);

    /**
     * Same endpoint, with an extra video part after the image.
     */
    @Multipart
    @POST("/api/trading/v1/cloudbull/application/validateLiveness")
    retrofit2.Call<LivenessResult> uploadResult(@PartMap Map<String, RequestBody> paramMap,
                                       @Part MultipartBody.Part imgPostBody,
                                       @Part MultipartBody.Part videoPostBody);
}
