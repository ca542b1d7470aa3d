package com.talvidor.commonmodule.trade.motion;

import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.networkapi.config.HostTarget;

import d.b.l;
import d.b.o;
import d.b.q;
import d.b.r;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Both overloads post to the same path with the same form fields. They differ only in whether a
 * video part follows the image part.
 */
@HostTarget(type = HostConfig.ApiType.UPLOAD_API_TRADE_HK)
public interface LivenessApiInterface {

    @l
    @o(a = "/api/trading/v1/cloudbull/application/validateLiveness")
    d.b_2<LivenessResult> uploadResult(@r Map<String, RequestBody> paramMap,
                                       @q MultipartBody.Part imgPostBody);

    /**
     * Used when a video is available; the image part still comes first.
     */
    @l
    @o(a = "/api/trading/v1/cloudbull/application/validateLiveness")
    d.b_2<LivenessResult> uploadResult(@r Map<String, RequestBody> paramMap,
                                       @q MultipartBody.Part imgPostBody,
                                       @q MultipartBody.Part videoPostBody);
}
