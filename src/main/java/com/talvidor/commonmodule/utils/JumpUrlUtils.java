package com.talvidor.commonmodule.utils;

import android.text.TextUtils;

import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.webview.url.HelpFaqUrl;

/**
 * Links to help articles by their code ("RJ-102", "KH-101" ...), opened in the app's web page,
 * and small checks on link text.
 */
public class JumpUrlUtils {

    private JumpUrlUtils() {
    }

    /**
     * The web page of the help article with this code.
     */
    public static String getHelpUrl(String code) {
        return ActionCollection.webViewUrl(String.format(HelpFaqUrl.WB_FAQ_WITH_CODE.toUrl(), code), "");
    }

    public static String getUrl(String code) {
        return getHelpUrl(code);
    }

    public static String buildUrl(String code) {
        return getHelpUrl(code);
    }

    public static String getUrlByCode(String code) {
        return getHelpUrl(code);
    }

    public static String getJumpUrl(String code) {
        return getHelpUrl(code);
    }

    public static String getUrlByKey(String code) {
        return getHelpUrl(code);
    }

    public static String buildJumpUrl(String code) {
        return getHelpUrl(code);
    }

    public static String buildHelpUrl(String code) {
        return getHelpUrl(code);
    }

    /**
     * Customer service, opened on the case with this code when there is one.
     */
    public static String getCustomerServiceUrl(String caseCode) {
        return ActionCollection.feedbackUrl("", "", caseCode);
    }

    /**
     * A link of this app (talvidor://...) rather than a web address.
     */
    public static boolean isAppUrl(String url) {
        return url != null && url.trim().toLowerCase().startsWith("talvidor://");
    }

    /**
     * The link without surrounding blanks; a web address without a scheme gets https://.
     */
    public static String normalize(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String trimmed = url.trim();
        if (trimmed.startsWith("//")) {
            return "https:" + trimmed;
        }
        if (!trimmed.contains("://") && trimmed.contains(".") && !trimmed.startsWith("/")) {
            return "https://" + trimmed;
        }
        return trimmed;
    }
}
