package com.talvidor.commonmodule.route;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.account.LoginService;

/**
 * Opens a poster page for the target URL carried in the incoming link's url query parameter, but
 * only for a logged-in user. Otherwise it asks the login service to refresh the account and opens
 * nothing; both paths, and any thrown exception, return true.
 */
public class KolPosterStrategy extends BaseJumpHandler {

    @Override
    public boolean handle(View view, Context context, String url, String source, int type, String paramDataStr, boolean isLoginRequired, String rightText) {
        try {
            LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
            if (loginService.isLoggedIn()) {
                //登录
                jumpTo(view, context, resolveUrl(url, source, type, paramDataStr), isLoginRequired, rightText);
            } else {
                // No jump follows the refresh, so the poster is not opened in this call even if
                // the account becomes logged in.
                loginService.refreshAccount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * For a link like /kolPoster?url=X this returns kolPosterUrl("X"); without the parameter, null
     * is passed to kolPosterUrl.
     */
    @Override
    public String resolveUrl(String url, String source, int type, String paramDataStr) {
        Uri uri = Uri.parse(url);
        String targetUrl = uri.getQueryParameter("url");
        return ActionCollection.kolPosterUrl(targetUrl);
    }

    @Override
    public String getPath() {
        return "/kolPoster";
    }
}
