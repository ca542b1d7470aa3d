/*
 * Loads the A/B test config list over the network and keeps the last non-null list for
 * getConfigItems. Each request also sends an A/B test report, and each load result, success or
 * not, is passed on to the UI.
 */
package com.talvidor.commonmodule.abtest;

import com.talvidor.commonmodule.networkinterface.app.AppFintechApiInterface;
import com.talvidor.core.framework.baseui.model.FastjsonSinglePageModel;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.networkapi.logging.Logger;

import java.util.List;

public class ABTestConfigModel extends FastjsonSinglePageModel {

    private List<ABTestConfigItem> bean;

    @Override
    protected void onDataLoadFinish(int code, String msg, Object object) {
        List<ABTestConfigItem> items = (List<ABTestConfigItem>) object;
        handleConfigLoaded(code, msg, items);
    }

    public List<ABTestConfigItem> getConfigItems() {
        return bean;
    }

    /**
     * A null response leaves the earlier list in place, so readers get the last good list, or null
     * if none has loaded yet.
     */
    protected void handleConfigLoaded(int code, String msg, List<ABTestConfigItem> resp) {
        Logger.log("AppConfigManager", "load finish ,app config...");
        if (resp != null) {
            bean = resp;
        }

        sendMessageToUI(code, msg, false);
    }


    @Override
    protected void sendNetworkRequest() {
        ((AppFintechApiInterface) mApiService).getABtestConfig();
        TalvidorReportManager.reportAbTest();
    }
}
