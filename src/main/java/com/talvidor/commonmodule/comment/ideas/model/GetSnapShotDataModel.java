/*
 * Fetches one shared snapshot by its id and keeps the response for later reads. A caller sets the
 * id with setSnapShotId before loading. sendNetworkRequest issues the request, onDataLoadFinish
 * casts the response to SnapShotDataBean, and handleSnapShotResult stores it and reports to the
 * UI.
 */
package com.talvidor.commonmodule.comment.ideas.model;

import com.talvidor.commonmodule.networkinterface.socialapi.CommunitySocialApiInterface;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.SnapShotDataBean;
import com.talvidor.core.framework.baseui.model.FastjsonSinglePageModel;
import com.talvidor.networkapi.logging.CollectionUtils;

/**
 * Description:获取分享文件的数据
 */
public class GetSnapShotDataModel extends FastjsonSinglePageModel {
    private String snapShotId;
    private SnapShotDataBean snapShotData;

    @Override
    protected boolean isDataEmpty() {
        // Returns true unconditionally; the empty flag the UI receives is computed in
        // handleSnapShotResult instead.
        return true;
    }

    @Override
    protected void onDataLoadFinish(int resultCode, String errorMsg, Object results) {
        handleSnapShotResult(resultCode, errorMsg, (SnapShotDataBean) results);
    }

    @Override
    protected String getCacheFileName() {
        return null;
    }

    public void setSnapShotId(String snapShotId) {
        this.snapShotId = snapShotId;
    }

    public SnapShotDataBean getSnapShotData() {
        return snapShotData;
    }

    protected void handleSnapShotResult(int result, String message, SnapShotDataBean data) {
        // Stored even when null, so a null response replaces any earlier snapshot and
        // getSnapShotData then returns null.
        this.snapShotData = data;
        // The empty flag is true when the bean is null or its snapshot data is empty according to
        // CollectionUtils.
        sendMessageToUI(result, message, data == null || CollectionUtils.isEmpty(data.getSnapshotData()));
    }

    @Override
    protected void sendNetworkRequest() {
        // With no id set, no request is made and nothing here reports to the UI.
        if (CollectionUtils.isEmpty(this.snapShotId)) {
            return;
        }
        ((CommunitySocialApiInterface) mApiService).getSingleSnapShotData(this.snapShotId);
    }
}
