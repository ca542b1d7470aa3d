/*
 * Routes the withdraw action link. If a login service exists and reports no logged-in user, handle
 * asks it to refresh the account. Otherwise it builds a withdraw target from four query parameters
 * of the link and opens it. handle returns true in every case, even when an exception was caught
 * and logged.
 */
package com.talvidor.commonmodule.route;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.account.LoginService;

public class ActionWithdrawRoute extends BaseJumpHandler {
    @Override
    public String getPath() {
        return "/actionWithDraw";
    }

    @Override
    public String resolveUrl(String base, String sourcePage, int notificationID, String jsonData) {
        // Any of the four parameters absent from the link comes back as null from
        // getQueryParameter and is passed on as null.
        Uri uri = Uri.parse(base);
        String amount = uri.getQueryParameter("balance");
        String currency = uri.getQueryParameter("currency");
        String zfbRealName = uri.getQueryParameter("zfbRealName");
        String zfbAccountNo = uri.getQueryParameter("zfbAccountNo");
        return ActionCollection.withdrawUrl(amount, currency, zfbRealName, zfbAccountNo);
    }

    @Override
    public boolean handle(View v, Context context, String url, String sourcePage, int notificationID, String jsonData, boolean isUseStandardBackWebview, String webViewTransformJson) {
        try {
            LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
            // A missing login service is treated like a logged-in user, so the page opens.
            if (loginService != null && !loginService.isLoggedIn()) {
                loginService.refreshAccount();
            } else {
                openUrl(v, context, resolveUrl(url, sourcePage, notificationID, jsonData), isUseStandardBackWebview, webViewTransformJson);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
