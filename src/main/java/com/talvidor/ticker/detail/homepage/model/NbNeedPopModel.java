/*
 * Asks the user API whether a pop-up should be shown for the current user, and remembers a
 * negative answer in BrokerCacheSettings under the user's uuid. sendNetworkRequest skips the call
 * once that flag is set. handleNeedPop stores a non-null result on code 1 and notifies the UI for
 * every code.
 */
package com.talvidor.ticker.detail.homepage.model;

import com.talvidor.commonmodule.networkinterface.userapi.UserApiInterface;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.core.utils.AccountUtils;
import com.talvidor.ticker.chart.BrokerCacheSettings;

public class NbNeedPopModel extends SinglePageModel<UserApiInterface, Boolean> {
    private Boolean needPop;

    @Override
    protected void onDataLoadFinish(int code, String msg, Boolean data) {
        handleNeedPop(code, msg, data);
    }

    @Override
    protected String getCacheFileName() {
        return null;
    }

    protected void handleNeedPop(int code, String msg, Boolean data) {
        if (code == 1) {
            if (data != null) {
                this.needPop = data;
                // A false answer marks the check as done for this uuid. A true answer leaves the
                // flag unset, so the next load asks again.
                if (data != null && !data) {
                    // Exceptions from reading user info or saving the flag are printed and
                    // swallowed, so the UI is still notified below.
                    try {
                        BrokerCacheSettings.getInstance().setNbPopChecked(AccountUtils.getUserInfo().getUuid(), true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        sendMessageToUI(code, msg, false);
    }

    public Boolean getNeedPop() {
        return this.needPop;
    }

    @Override
    protected void sendNetworkRequest() {
        // Any exception while reading the cached flag is printed, and in that case no request is
        // sent.
        try {
            if (!BrokerCacheSettings.getInstance().isNbPopChecked(AccountUtils.getUserInfo().getUuid())) {
                mApiService.neeNbPopDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
