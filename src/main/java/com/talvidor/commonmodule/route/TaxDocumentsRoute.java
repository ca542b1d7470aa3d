/*
 * Opens the account detail screen for the securities account id carried in jsonData. This happens
 * only for a logged-in user and only when TradeService is available. handle reads jsonData and
 * never the link, and resolveUrl returns the empty string.
 */
package com.talvidor.commonmodule.route;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.networkapi.logging.CollectionUtils;

public class TaxDocumentsRoute extends BaseJumpHandler {
    @Override
    public String getPath() {
        return "/taxDocuments";
    }

    @Override
    public String resolveUrl(String base, String sourcePage, int notificationID, String jsonData) {
        return "";
    }

    @Override
    public boolean handle(View v, Context context, String url, String sourcePage, int notificationID, String jsonData, boolean isUseStandardBackWebview, String webViewTransformJson) {
        try {
            TradeService service = ServiceRegistry.getInstance().getService(TradeService.class);
            LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
            // Unlike the withdraw action route, a missing login service here means nothing is
            // opened.
            if (loginService != null && loginService.isLoggedIn() && service != null) {
                JSONObject jsonObject = JSON.parseObject(jsonData);
                if (jsonObject != null) {
                    String accountId = jsonObject.getString("secAccountId");
                    // secAccountId must be present and numeric before it is parsed to a long.
                    // Missing JSON, any other value, or a thrown exception leads to nothing being
                    // opened.
                    if (!CollectionUtils.isEmpty(accountId) && NumberUtils.isNumeric((Object) accountId)) {
                        service.openAccountDetail(context, NumberUtils.parseLong(accountId));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // True is returned in every case, even when nothing was opened, so the registry reports
        // the link as handled.
        return true;
    }
}
