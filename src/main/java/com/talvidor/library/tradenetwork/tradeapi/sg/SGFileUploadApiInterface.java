/*
 * Declares the Retrofit calls that upload files as multipart requests. uploadWithdrawFile sends a
 * withdrawal document together with extra string form fields, with the account id in the URL
 * query. upload sends one part for account opening and has no account id.
 */
package com.talvidor.library.tradenetwork.tradeapi.sg;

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

@HostTarget(type = HostConfig.ApiType.TRADEAPI_SG)
public interface SGFileUploadApiInterface {

    /**
     * 出金 文件上传
     */
    @Multipart
    @POST("/api/trading/v1/funding/file/upload")
    Call<HashMap<String, String>> uploadWithdrawFile(@Query("secAccountId") long secAccountId, @PartMap Map<String, String> map, @Part MultipartBody.Part multipartBody);
    /**
     * 开户
     */
    @Multipart
    @POST("/api/trading/v1/global/application/upload")
    Call<HashMap<String, String>> upload(@Part MultipartBody.Part multipartBody);

}
