/*
 * Declares Retrofit multipart upload endpoints tagged with HostTarget type UPLOAD_API_TRADE_US.
 * Each method POSTs a single file part and passes the account as the secAccountId query parameter.
 * Nothing is sent until a returned Call is enqueued or executed, and each Call can run once.
 * Responses are parsed either as a string-to-string HashMap or as a NewImgKey, depending on the
 * endpoint.
 */
package com.talvidor.library.tradenetwork.tradeapi.us;

import com.talvidor.commonmodule.networkinterface.infoapi.beans.NewImgKey;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.networkapi.config.HostTarget;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import java.util.HashMap;

import okhttp3.MultipartBody;

@HostTarget(type = HostConfig.ApiType.UPLOAD_API_TRADE_US)
public interface USFileUploadApiInterface {
    /**
     * 3210新开户文件上传
     */
    @Multipart
    @POST("/api/trading/v1/webull/application/uploadLetter3210ForApp")
    Call<HashMap<String, String>> uploadLetter3210ForApp(@Query(value = "secAccountId") long secAccountId, @Part MultipartBody.Part file);

    /**
     * paypal图片上传
     */
    @Multipart
    @POST("/api/trading/v1/webull/funding/relationship/paypal/uploadImage")
    Call<NewImgKey> paypalUpload(@Query(value = "secAccountId") long secAccountId, @Part MultipartBody.Part file);

    /**
     * ach取款上传图片
     */
    @Multipart
    @POST("/api/trading/v1/webull/funding/transfer/achOut/aml/uploadImage")
    Call<HashMap<String, String>> uploadWithdrawAmlImage(@Query(value = "secAccountId") long secAccountId, @Part MultipartBody.Part file);

    /**
     * Returns NewImgKey like paypalUpload, not the HashMap that the other three uploads return.
     */
    @Multipart
    @POST("/api/trading/v1/webull/funding/relationship/unfreeze/uploadImage")
    Call<NewImgKey> newUpload(@Query(value = "secAccountId") long secAccountId, @Part MultipartBody.Part file);

    /**
     * Sends one file part to the transfer sign-file path, and the response is parsed as a string
     * map.
     */
    @Multipart
    @POST("/api/trading/v1/webull/funding/transfer/uploadSignFile")
    Call<HashMap<String, String>> uploadIraDepositSignFile(@Query(value = "secAccountId") long secAccountId, @Part MultipartBody.Part file);
}
