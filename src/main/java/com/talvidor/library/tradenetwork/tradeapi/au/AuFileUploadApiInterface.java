/*
 * Declares two multipart upload endpoints on the TRADEAPI_AU host, and each returns the server's
 * reply as a string-to-string map.
 */
package com.talvidor.library.tradenetwork.tradeapi.au;

import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.networkapi.config.HostTarget;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;

@HostTarget(type = HostConfig.ApiType.TRADEAPI_AU)
public interface AuFileUploadApiInterface {

    /**
     * Sends a single part holding the file. The part's name and content type come from the
     * MultipartBody.Part the caller builds.
     */
    @Multipart
    @POST("/api/trading/v1/global/application/upload")
    Call<HashMap<String, String>> upload(@Part MultipartBody.Part file_);

    /**
     * Puts the account id in the query string and sends each params entry as its own text part
     * next to the file part.
     */
    @Multipart
    @POST("/api/trading/v1/funding/file/upload")
    Call<HashMap<String, String>> uploadWithdrawFile(
            @Query("secAccountId") long secAccountId,
            @PartMap Map<String, String> params,
            @Part MultipartBody.Part file_
    );

}
