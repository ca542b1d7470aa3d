/*
 * Retrofit service for the host chosen by the INFOAPI host type, with one POST call that sends a
 * caller-built body and parses the reply into a ResourceResponse.
 */
package com.talvidor.basicdata.api;

import com.talvidor.basicdata.course.ResourceResponse;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.networkapi.config.HostTarget;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import okhttp3.RequestBody;

@HostTarget(type = HostConfig.ApiType.INFOAPI)
public interface InfoApiInterface {

    /**
     * Retrofit sends the RequestBody as given, so the caller sets both its content type and its
     * fields.
     */
    @POST("api/operation/internationalize/resource/list/published")
        //获取国际化词条
    Call<ResourceResponse> getStringResource(@Body RequestBody data);
}
