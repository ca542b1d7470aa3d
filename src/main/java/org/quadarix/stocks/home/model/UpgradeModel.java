/*
 * Checks for an app update by passing a channel code to the app API service. The code depends on
 * whether the build is a China channel. A finished load stores the returned `UpgradeBean` only for
 * status code 1. Status and message go to the UI either way.
 */
package org.quadarix.stocks.home.model;

import com.talvidor.commonmodule.networkinterface.actapi.beans.UpgradeBean;
import com.talvidor.commonmodule.networkinterface.app.AppFintechApiInterface;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.networkapi.logging.Logger;
import org.quadarix.stocks.utils.ChannelUtils;

/**
 * 检查App更新接口
 */
public class UpgradeModel extends SinglePageModel {

    private UpgradeBean upgradeBean;

    @Override
    protected void onDataLoadFinish(int statusCode, String msg, Object data) {
        // The cast assumes `data` is an `UpgradeBean` or null.
        handleUpgradeResult(statusCode, msg, (UpgradeBean) data);
    }

    public UpgradeBean getUpgradeBean() {
        return upgradeBean;
    }

    protected void handleUpgradeResult(int statusCode, String msg, UpgradeBean upgradeBean) {
        Logger.log("");

        // Only status code 1 replaces `upgradeBean`; otherwise a previous value stays.
        if (statusCode == 1) {
            this.upgradeBean = upgradeBean;
        }

        sendMessageToUI(statusCode, msg, false);
    }

    @Override
    protected void sendNetworkRequest() {
        // `ChannelUtils.isChinaChannel()` picks between two fixed codes, for example true gives
        // "android_china".
        String channelCode = ChannelUtils.isChinaChannel()? "android_china" : "android_overseas";
        AppFintechApiInterface service = (AppFintechApiInterface) mApiService;
        service.upgrade(channelCode);
    }
}
