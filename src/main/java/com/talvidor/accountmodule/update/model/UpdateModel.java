/*
 * Loads update information through the SinglePageModel flow. sendNetworkRequest posts an
 * UpgradeRequest as JSON to the upgrade endpoint. The response arrives in onDataLoadFinish, which
 * passes it to handleResponse. handleResponse stores the UpdateBean on success and then reports to
 * the UI side, where AppUpdateManager's listener reads hasNewVersion.
 */
package com.talvidor.accountmodule.update.model;

import com.talvidor.commonmodule.networkinterface.actapi.beans.UpdateBean;
import com.talvidor.commonmodule.networkinterface.app.AppFintechApiInterface;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.networkapi.http.MediaTypes;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.io.Serializable;

import okhttp3.RequestBody;

public class UpdateModel extends SinglePageModel {

    private UpdateBean updateBean;

    @Override
    protected boolean isDataEmpty() {
        // Stays true until a response with code 1 has stored a bean.
        return updateBean == null;
    }

    @Override
    protected void onDataLoadFinish(int responseCode, String message, Object respData) {
        handleResponse(responseCode, message, (UpdateBean)respData);
    }

    protected void handleResponse(int responseCode, String message, UpdateBean respData) {
        Logger2.debug("UpdateModel", "onDataLoadFinish, responseCode: " + responseCode + ", message:" + message);
        // Only response code 1 replaces the bean. Any other code keeps the previous bean, but the
        // UI is still notified.
        if (responseCode == 1) {
            updateBean = respData;
            Logger2.debug("UpdateModel", "onDataLoadFinish, has update? " + updateBean.hasNew);
        }
        sendMessageToUI(responseCode, message, false);
    }

    public UpdateBean getUpdateBean() {
        return updateBean;
    }

    public boolean hasNewVersion() {
        return updateBean == null ? false : updateBean.hasNew;
    }

    @Override
    protected void sendNetworkRequest() {
        UpgradeRequest paramObj = new UpgradeRequest();
        // The request carries the running app's version, so the server decides whether a newer one
        // exists.
        paramObj.version = BaseApplication.apiClient.getAppVersion();
        paramObj.platform = paramObj.version;
        RequestBody body = RequestBody.create(MediaTypes.JSON, JsonUtils.toJson(paramObj));
        ((AppFintechApiInterface)mApiService).upgrade(body);
    }

    /**
     * Payload for the upgrade call, turned into JSON by JsonUtils.toJson.
     */
    public static class UpgradeRequest implements Serializable {
        String platform;
        String version;
    }
}
