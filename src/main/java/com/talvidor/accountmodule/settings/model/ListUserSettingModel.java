/*
 * Fetches the user's message settings from the messaging API and keeps them in a list that
 * getSettings exposes. The inherited load flow sends listUserSettings, then passes the raw
 * response through onDataLoadFinish to handleSettingsResult, which refreshes the list and notifies
 * the UI.
 */
package com.talvidor.accountmodule.settings.model;

import com.talvidor.commonmodule.networkinterface.message.MessageFintechInterface;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.bean.BaseBean;
import com.talvidor.commonmodule.networkinterface.userapi.beans.MessageSettingBean;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class ListUserSettingModel extends SinglePageModel {

    private List<MessageSettingBean> settings = new ArrayList<>();

    public List<MessageSettingBean> getSettings() {
        return settings;
    }

    @Override
    protected void onDataLoadFinish(int statusCode, String message, Object responseData) {
         handleSettingsResult(statusCode, message, (BaseBean) responseData);
    }

    protected void handleSettingsResult(int statusCode, String message, BaseBean<List<MessageSettingBean>> list) {
        // On status 1 the list is cleared before copying, so a null or empty reply leaves it
        // empty. On any other status the previous contents are kept.
        if (statusCode == 1) {
            settings.clear();
            if (list != null && !CollectionUtils.isEmpty(list.data)) {
                settings.addAll(list.data);
            }
        }
        // The last argument is true when the reply or its data is null or empty, even on success.
        sendMessageToUI(statusCode, message, list == null || CollectionUtils.isEmpty(list.data));
    }

    @Override
    protected void sendNetworkRequest() {
        ((MessageFintechInterface) mApiService).listUserSettings();
    }
}
