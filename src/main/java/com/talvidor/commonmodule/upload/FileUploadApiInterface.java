package com.talvidor.commonmodule.upload;

import com.talvidor.commonmodule.networkinterface.userapi.beans.User;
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
 * Uploads to the upload host: the user's profile fields together with an optional avatar image.
 */
@HostTarget(type = HostConfig.ApiType.UPLOAD_API)
public interface FileUploadApiInterface {

    /**
     * image may be null; source names the uploading app.
     */
    @Multipart
    @POST("api/user/v2/updateUserBaseInfo")
    Call<User> updateUserBaseInfo(@PartMap Map<String, String> params, @Part MultipartBody.Part image, @Part("source") RequestBody source);
}
