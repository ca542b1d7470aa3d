package com.talvidor.commonmodule.networkinterface.infoapi;

import com.talvidor.commonmodule.networkinterface.actapi.beans.QRCodeResponse;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.networkapi.config.HostTarget;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

@HostTarget(type = HostConfig.ApiType.INFOAPI)
public interface InfoApiInterface {

    /**
     * Binds the signed-in account to the office account whose QR code gave accessCode.
     */
    @GET("api/information/office/account/bind")
    Call<QRCodeResponse> bindOfficeAccount(@Query("accessCode") String accessCode);
}
