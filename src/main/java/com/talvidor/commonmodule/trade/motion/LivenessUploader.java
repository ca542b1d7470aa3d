/*
 * Builds a liveness upload from an image, an optional video and two text fields, then enqueues it
 * on a Retrofit client created once for the class. The caller gets the outcome through the
 * callback, not as a return value.
 */
package com.talvidor.commonmodule.trade.motion;

import com.talvidor.networkapi.http.ApiServiceFactory;
import com.talvidor.networkapi.http.NetworkCallback;

import java.io.File;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class LivenessUploader {
    /**
     * Static, so one proxy is built when the class loads and is shared by every upload.
     */
    private static LivenessApiInterface api = ApiServiceFactory.getInstance().createApi(LivenessApiInterface.class);

    public static void uploadLiveness(File img, File video, String idNumber, String name, NetworkCallback<LivenessResult> callback) {
        RequestBody imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), img);
        // img must be non-null. It is sent under the part name img with its own file name.
        MultipartBody.Part imgPart = MultipartBody.Part.createFormData("img", img.getName(), imageBody);
        HashMap<String, RequestBody> paramMap = new HashMap<>();
        paramMap.put("idNumber", RequestBody.create(MediaType.parse("text/plain"), idNumber));
        paramMap.put("name", RequestBody.create(MediaType.parse("text/plain"), name));
        retrofit2.Call<LivenessResult> call;
        // The video part is only sent when a non-empty video file exists
        if(video != null && video.exists() && video.length() > 0) {
            RequestBody videoBody = RequestBody.create(MediaType.parse("multipart/form-data"), video);
            MultipartBody.Part videoPart = MultipartBody.Part.createFormData("video", video.getName(), videoBody);
            call = api.uploadResult(paramMap, imgPart, videoPart);
        } else {
            call = api.uploadResult(paramMap, imgPart);
        }
        // enqueue sends the request in the background and returns at once.
        call.enqueue(callback);
    }
}
