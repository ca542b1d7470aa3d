/*
 * Reads whether the login notice is switched on for one account by querying the notice settings
 * with type "LOGIN". The inherited load flow calls sendNetworkRequest, then hands the response
 * list to handleNoticeSettingResult, which sets the flag that isEnabled returns. Cached responses
 * go to a file named after the logged-in username.
 */
package com.talvidor.accountmodule.settings.model;

import com.talvidor.commonmodule.networkinterface.tradeapi.HkTradeApiInterface;
import com.talvidor.commonmodule.networkinterface.tradeapi.beans.HKNoticeResponse;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.account.LoginService;

import java.util.List;

public class QueryHKNoticeSettingModel extends SinglePageModel {

    private long accountId;
    private boolean enabled = false;

    public QueryHKNoticeSettingModel(long accountId) {
        this.accountId = accountId;
    }

    @Override
    protected String getCacheFileName() {
        LoginService service = ServiceRegistry.getInstance().getService(LoginService.class);
        // Falls back to the "customer" suffix when no LoginService is registered, so all such
        // sessions share one cache file.
        return "hk_notice_setting_" + (service == null ? "customer" : service.getUsername());
    }

    @Override
    protected void onDataLoadFinish(int statusCode, String message, Object responseData) {
        handleNoticeSettingResult(statusCode, message, (List<HKNoticeResponse>) responseData);
    }

    protected void handleNoticeSettingResult(int statusCode, String message, List<HKNoticeResponse> list) {
        if (statusCode == 1) {
            if (list != null) {
                // A successful non-null reply starts at true, and the first non-null entry typed
                // LOGIN overrides it with its status. An empty list therefore gives true, while a
                // status other than 1 keeps the earlier value.
                enabled = true;
                for (HKNoticeResponse responseBean : list) {
                    if (responseBean != null && "LOGIN".equals(responseBean.type)) {
                        enabled = responseBean.status;
                        break;
                    }
                }
            }
        }
        sendMessageToUI(statusCode, message, isDataEmpty());
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    protected void sendNetworkRequest() {
        ((HkTradeApiInterface) mApiService).queryHKNoticeSetting(accountId, "LOGIN");
    }

}
