/*
 * Submits a short post and turns the result into a StatusCallback call. The constructor registers
 * the model as its own listener, so the load started by the caller ends in onLoadFinish. On
 * failure it shows the server's message or a generic string and reports the message. On success it
 * may show a points toast, then builds a post detail locally and reports it as JSON. The callback
 * is held weakly, so the result is dropped once the callback has been collected.
 */
package com.talvidor.dynamicmodule.servies.community;

import android.text.TextUtils;

import com.talvidor.commonmodule.comment.postedit.PostSubmitModel;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.SendPostResponse;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.service.services.session.StatusCallback;
import com.talvidor.core.framework.service.services.session.TaggedKey;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.dynamicmodule.R;
import com.talvidor.dynamicmodule.community.postedit.utils.PostEditUtils;
import com.talvidor.networkapi.http.NetworkError;
import com.talvidor.networkapi.logging.JsonUtils;

import java.lang.ref.WeakReference;

import javax.annotation.Nullable;

public class SendSimplePostSubmitModel extends PostSubmitModel implements BaseModel.ModelListener {
    @Nullable
    private TaggedKey sourceInfo;
    /**
     * Weak, so a pending submission does not keep the caller's callback, and whatever it
     * references, in memory.
     */
    private WeakReference<StatusCallback> callbackRef;

    public SendSimplePostSubmitModel(@Nullable TaggedKey sourceInfo, StatusCallback callback) {
        this.callbackRef = new WeakReference<>(callback);
        this.sourceInfo = sourceInfo;
        // Registration must happen before load is called, or onLoadFinish would not receive this
        // model's result.
        this.register(this);
    }

    @Override
    public void onLoadFinish(BaseModel model, int status, String desc, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        StatusCallback callback = this.callbackRef != null ? this.callbackRef.get() : null;
        // If the callback is gone, the method returns before any toast, so the user sees no result
        // at all.
        if (callback == null) {
            return;
        }
        // Status 1 is the success path; every other status is handled as a failure.
        if (status != 1) {
            NetworkError errorResponse = ((PostSubmitModel) model).getErrorResponse();
            if (errorResponse != null && !TextUtils.isEmpty(errorResponse.msg)) {
                ToastHelper.showToast(errorResponse.msg);
            } else {
                ToastHelper.showToast(R.string.GGXQ_Comments_21010_1064);
            }

            // onFailure is called only when an error response exists; a failure without one shows
            // the generic toast but calls no callback.
            if ((callback != null) && errorResponse != null) {
                callback.onFailure(errorResponse.msg);
            }
        } else {
            PostSubmitModel sendPostModel = (PostSubmitModel) model;
            SendPostResponse sendResponse = sendPostModel.getSendResponse();
            // A points toast appears only for a nonzero point value; for example, point 5 fills
            // the format string with "5".
            if (sendResponse != null && sendResponse.point != 0) {
                ToastHelper.showToast(BaseApplication.getFormattedString(R.string.Paper_Contest_16_1011, "" + sendResponse.point));
            }
            // The post detail is built on the device from the new post's uuid, the submitted text
            // and the source info, not read from the server response.
            PostDetailBean postBean = PostEditUtils.buildPostDetail(sendPostModel.getPostUuid(), 2, sendPostModel.getText(), this.sourceInfo);

            if (callback != null) {
                callback.onSuccess(JsonUtils.toJson(postBean));
            }
        }
    }
}
