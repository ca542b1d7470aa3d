package com.talvidor.commonmodule.upload;

import com.talvidor.commonmodule.feedback.network.model.FeedBackUploadResult;
import com.talvidor.commonmodule.feedback.network.model.UploadFileResponse;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.networkapi.config.HostTarget;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

/**
 * Uploads files for customer service: images and attachments of feedback.
 */
@HostTarget(type = HostConfig.ApiType.MULTI_CS_FINTECH_API)
public interface CsUploadApiInterface {

    /**
     * One file; params carries its md5Str so the server can check the bytes.
     */
    @Multipart
    @POST("api/operation/cs/service-center/file/upload")
    Call<UploadFileResponse> upload(@PartMap Map<String, RequestBody> params, @Part MultipartBody.Part file);

    @Multipart
    @POST("api/operation/cs/service-center/suggestion/upload")
    Call<FeedBackUploadResult> suggestionUploadFile(@Part MultipartBody.Part file);
}
