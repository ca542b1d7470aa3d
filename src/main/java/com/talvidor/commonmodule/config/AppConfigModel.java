/*
 * refresh passes on to a fetch only when the last successful answer is older than the interval. A
 * new fetch asks for the config of the region held at request time. Only a successful answer
 * replaces the stored bean and stamps the time. The UI is told after every answer.
 */
package com.talvidor.commonmodule.config;

import com.talvidor.commonmodule.networkinterface.app.AppFintechApiInterface;
import com.talvidor.commonmodule.networkinterface.fmstockapi.beans.AppConfigBean;
import com.talvidor.core.basicdata.UserRegionId;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.networkapi.interceptor.ApiResponse;

/**
 * Fetches the app config for the user's region. A refresh within REFRESH_INTERVAL of the last
 * answer is skipped; setting lastRefreshTime to 0 forces the next one.
 */
public class AppConfigModel extends SinglePageModel<AppFintechApiInterface, ApiResponse<AppConfigBean>> {
    /**
     * Thirty minutes in milliseconds, 1,800,000.
     */
    private static final long REFRESH_INTERVAL = 30 * 60 * 1000L;

    public long lastRefreshTime;
    private AppConfigBean appConfigBean;

    public AppConfigBean getAppConfigBean() {
        return appConfigBean;
    }

    @Override
    public void refresh() {
        // With lastRefreshTime at 0 the first refresh always goes through. An answer at t blocks
        // refreshes until t + 30 minutes.
        if (System.currentTimeMillis() - lastRefreshTime < REFRESH_INTERVAL) {
            return;
        }
        super.refresh();
    }

    @Override
    protected void sendNetworkRequest() {
        mApiService.getAppConfig(UserRegionId.getInstance().getRegionId());
    }

    @Override
    protected void onDataLoadFinish(int code, String msg, ApiResponse<AppConfigBean> data) {
        // A failed answer keeps the older bean and time, so the gate still counts from the last
        // success.
        if (code == 1 && data != null && data.data != null) {
            appConfigBean = data.data;
            lastRefreshTime = System.currentTimeMillis();
        }
        // The flag is true only while no config has ever been held.
        sendMessageToUI(code, msg, appConfigBean == null);
    }
}
