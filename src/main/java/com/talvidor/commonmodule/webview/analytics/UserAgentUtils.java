/*
 * Appends app markers to a WebView's user agent: ";apad" only in the legacy CN mode, then
 * ";talvidor_android" and ";stocks-android", each only if the string lacks it. The markers are
 * checked before adding so repeated calls don't duplicate them, while the space and app version at
 * the end are appended on every call.
 */
package com.talvidor.commonmodule.webview.analytics;

import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.talvidor.core.framework.BaseApplication;

public class UserAgentUtils {
    public static void applyUserAgent(WebView webView) {
        if (webView == null) {
            return;
        }
        WebSettings web = webView.getSettings();
        if (web == null) {
            return;
        }
        String userAgentString = web.getUserAgentString();
        String ua = userAgentString;
        if (BaseApplication.instance.isCnLegacy() && (TextUtils.isEmpty(userAgentString) || !userAgentString.contains(";apad"))) {
            ua = userAgentString + ";apad";
        }
        if (TextUtils.isEmpty(ua) || !ua.contains(";talvidor_android")) {
            ua = ua + ";talvidor_android";
        }
        if (TextUtils.isEmpty(ua) || !ua.contains(";stocks-android")) {
            ua = ua + ";stocks-android";
        }
        String ua2 = ua + " " + BaseApplication.apiClient.getAppVersion();
        web.setUserAgentString(ua2);
    }
}
