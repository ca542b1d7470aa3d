package com.talvidor.commonmodule.route;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.networkapi.logging.Logger2;

import java.net.URI;

/**
 * Base of the talvidor://talvidor/&lt;path&gt; handlers. A handler names its path and either
 * resolves the link to a target (a route such as "news_detail?..." or a web address), which the
 * default handling opens, or handles the link itself.
 * <p>
 * Handlers written at different times use different names for the same steps; each name falls
 * through to the next, so overriding any one of them takes effect:
 * getPath → getRoutePath; resolveUrl → buildUrl → convertUrl; handle → openPage → jump →
 * handleJump.
 */
public abstract class BaseJumpHandler implements RouteHandler {
    private static final String TAG = "BaseJumpHandler";

    @Override
    public String getPath() {
        return getRoutePath();
    }

    public String getRoutePath() {
        return "";
    }

    @Override
    public String resolveUrl(String url, String sourcePage, int notificationID, String jsonData) {
        return buildUrl(url, sourcePage, notificationID, jsonData);
    }

    public String buildUrl(String url, String sourcePage, int notificationID, String jsonData) {
        return convertUrl(url, sourcePage, notificationID, jsonData);
    }

    /**
     * The target to open for url; "" opens nothing.
     */
    public String convertUrl(String url, String sourcePage, int notificationID, String jsonData) {
        return "";
    }

    @Override
    public boolean handle(View v, Context context, String url, String sourcePage, int notificationID, String jsonData,
                          boolean isLoginRequired, String extra) {
        return openPage(v, context, url, sourcePage, notificationID, jsonData, isLoginRequired, extra);
    }

    public boolean openPage(View v, Context context, String url, String sourcePage, int notificationID, String jsonData,
                            boolean isLoginRequired, String extra) {
        return jump(v, context, url, sourcePage, notificationID, jsonData, isLoginRequired, extra);
    }

    public boolean jump(View v, Context context, String url, String sourcePage, int notificationID, String jsonData,
                        boolean isLoginRequired, String extra) {
        return handleJump(v, context, url, sourcePage, notificationID, jsonData, isLoginRequired, extra);
    }

    /**
     * Resolves the link and opens the target; a link that resolves to nothing is still taken as
     * handled.
     */
    public boolean handleJump(View v, Context context, String url, String sourcePage, int notificationID, String jsonData,
                              boolean isLoginRequired, String extra) {
        try {
            String target = resolveUrl(url, sourcePage, notificationID, jsonData);
            if (!TextUtils.isEmpty(target)) {
                jumpTo(v, context, target, isLoginRequired, extra);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Matches talvidor://talvidor/&lt;path&gt; (and talvidor://&lt;path&gt;) whose path equals
     * getPath(), ignoring case and the leading slash.
     */
    @Override
    public boolean matches(URI uri) {
        if (uri == null || !JumpRouter.SCHEME.equalsIgnoreCase(uri.getScheme())) {
            return false;
        }
        String own = normalize(getPath());
        if (own.isEmpty()) {
            return false;
        }
        String host = uri.getHost() == null ? "" : uri.getHost();
        String path = normalize(uri.getPath());
        if (!JumpRouter.SCHEME.equalsIgnoreCase(host)) {
            path = normalize(host + "/" + path);
        }
        return own.equalsIgnoreCase(path);
    }

    private static String normalize(String path) {
        if (path == null) {
            return "";
        }
        String result = path.trim();
        while (result.startsWith("/")) {
            result = result.substring(1);
        }
        while (result.endsWith("/")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    /**
     * Opens target: a web address in the app's web page, anything else through JumpRouter. When
     * isLoginRequired is set and nobody is logged in, the login page opens instead.
     *
     * @param extra the caller's extra text; it is logged with the jump
     */
    protected boolean openUrl(View v, Context context, String target, boolean isLoginRequired, String extra) {
        if (context == null || TextUtils.isEmpty(target)) {
            return false;
        }
        Logger2.info(TAG, "open " + target + (TextUtils.isEmpty(extra) ? "" : " " + extra));
        if (isLoginRequired && !isLoggedIn()) {
            return JumpRouter.jump(v, context, ActionCollection.loginActivityRoute);
        }
        return JumpRouter.jump(v, context, toRoute(target));
    }

    protected void jumpTo(View v, Context context, String target, boolean isLoginRequired, String extra) {
        openUrl(v, context, target, isLoginRequired, extra);
    }

    /**
     * As above, started for a result with requestCode.
     */
    protected void jumpTo(View v, Context context, String target, boolean isLoginRequired, int requestCode) {
        if (context == null || TextUtils.isEmpty(target)) {
            return;
        }
        if (isLoginRequired && !isLoggedIn()) {
            JumpRouter.jump(v, context, ActionCollection.loginActivityRoute);
            return;
        }
        JumpRouter.jumpForResult(v, context, toRoute(target), requestCode);
    }

    private static String toRoute(String target) {
        String lower = target.toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            return ActionCollection.webViewUrl(target, "");
        }
        return target;
    }

    private static boolean isLoggedIn() {
        LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
        return loginService != null && loginService.isLoggedIn();
    }
}
