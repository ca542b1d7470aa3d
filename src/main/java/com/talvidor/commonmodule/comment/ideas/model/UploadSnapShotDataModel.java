/*
 * Uploads snapshot data of a given type and keeps the uuid the server returns. The constructor
 * fixes the type and data. sendNetworkRequest wraps them in UploadSnapShotBody, serialises it to
 * JSON and calls uploadSnapShotData. handleUploadResult stores the uuid and reports empty when
 * none came back, so getSnapShotUuid has a value only after a response carrying one.
 */
package com.talvidor.commonmodule.comment.ideas.model;

import com.talvidor.commonmodule.networkinterface.socialapi.CommunitySocialApiInterface;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.UploadSnapShotDataResponse;
import com.talvidor.core.framework.baseui.model.FastjsonSinglePageModel;
import com.talvidor.networkapi.http.MediaTypes;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;

import java.io.Serializable;

import okhttp3.RequestBody;

/**
 * Description:上传分享文件的数据
 */
public class UploadSnapShotDataModel extends FastjsonSinglePageModel {
    /**
     * Stays null until a non-null response arrives; a later null response keeps the earlier value.
     */
    private String snapShotUuid;

    private String snapShotType;
    private String snapShotData;

    @Override
    protected boolean isDataEmpty() {
        // Returns true unconditionally; the empty flag is computed in handleUploadResult instead.
        return true;
    }

    @Override
    protected void onDataLoadFinish(int resultCode, String errorMsg, Object results) {
        handleUploadResult(resultCode, errorMsg, (UploadSnapShotDataResponse) results);
    }

    @Override
    protected String getCacheFileName() {
        return null;
    }

    public UploadSnapShotDataModel(String snapShotType, String snapShotData) {
        this.snapShotType = snapShotType;
        this.snapShotData = snapShotData;
    }

    public String getSnapShotUuid() {
        return snapShotUuid;
    }

    protected void handleUploadResult(int result, String message, UploadSnapShotDataResponse data) {
        if (data != null) {
            this.snapShotUuid = data.uuid;
        }
        // The empty flag is true when the response is null or its uuid is empty.
        sendMessageToUI(result, message, data == null || CollectionUtils.isEmpty(data.uuid));
    }

    @Override
    protected void sendNetworkRequest() {
        // If either the type or the data is empty, no request is made and nothing here reports to
        // the UI.
        if (CollectionUtils.isEmpty(this.snapShotType) || CollectionUtils.isEmpty(this.snapShotData)) {
            return;
        }
        UploadSnapShotBody uploadSnapShotBody = new UploadSnapShotBody();
        uploadSnapShotBody.type = this.snapShotType;
        uploadSnapShotBody.snapshotData = this.snapShotData;
        RequestBody body = RequestBody.create(MediaTypes.JSON, JsonUtils.toJson(uploadSnapShotBody));
        ((CommunitySocialApiInterface) mApiService).uploadSnapShotData(body);
    }

    /**
     * Its two public fields, type and snapshotData, make up the JSON request body.
     */
    private static class UploadSnapShotBody implements Serializable {
        public String type;
        public String snapshotData;
    }
}
