/*
 * Builds and edits the query strings of web page URLs the app opens, and supplies the device,
 * account and preference values those pages receive. Values come from services cached in static
 * fields or looked up in the registry per call, and each getter falls back to a fixed default when
 * its service is absent. appendCommonParams chains appendParam, which never overwrites a key the
 * URL already has, while replaceOrAppendParam swaps an existing value in place so font settings
 * can be refreshed. buildQuoteConfigMap turns quote preferences into a map, remapping some codes.
 */
package com.talvidor.commonmodule.webview.analytics;

import android.net.Uri;
import android.text.TextUtils;

import com.talvidor.commonmodule.abtest.ABTestManager;
import com.talvidor.commonmodule.comment.TreatyAuthManager;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.commonmodule.webview.url.UrlHelper;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.views.FontUtils;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.AppInfoService;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.ktx.app.service.ServiceKt;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.StatusBarUtils;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Set;

/**
 * This class can be used to manage url parameters.
 */

public class WebViewUrlUtils {

    /**
     * These three services are looked up once when the class is loaded; if none is registered
     * then, the field stays null and the getters below return their defaults.
     */
    private static LoginService userService = ServiceRegistry.getInstance().getService(LoginService.class);
    private static PreferenceService settingsService = ServiceRegistry.getInstance().getService(PreferenceService.class);
    private static AppInfoService appInfoService = ServiceRegistry.getInstance().getService(AppInfoService.class);
    private static String primaryHost = "www.broker.example";
    private static String secureServiceHost = "w.secure-service.example";
    private static String primaryDomain = ".broker.example";
    private static String secureServiceDomain = ".secure-service.example";

    public static String getAppVersion() {
        return BaseApplication.apiClient.getAppVersion();
    }

    /**
     * The app's name as the API headers carry it ("app").
     */
    public static String getApp() {
        return BaseApplication.apiClient.getAppName();
    }

    public static String getOsv() {
        return BaseApplication.apiClient.getSimMcc();
    }

    /**
     * The web domain the app's pages and cookies live on.
     */
    public static String getUserDomain() {
        return primaryDomain;
    }

    public static String getOsType() {
        return "android";
    }

    public static String getPlatform() {
        return "android";
    }

    /**
     * Returns "" unless a login service exists and reports a logged-in session.
     */
    public static String getAccessToken() {
        String token = "";
        LoginService loginService = WebViewUrlUtils.userService;
        if (loginService != null && loginService.isLoggedIn()) {
            token = loginService.getSession().getToken();
        }
        return token;
    }

    public static String getUserName() {
        String userName = "";
        LoginService loginService = WebViewUrlUtils.userService;
        // Unlike the token, the account id is asked for even when nobody is logged in.
        if (loginService != null) {
            userName = loginService.getAccountId();
        }
        return userName;
    }

    /**
     * Returns the trade session token, looked up through the registry on each call, so a
     * TradeService registered after class load is still found.
     */
    public static String getTradeAccountId() {
        String tradeToken = "";
        TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
        if (tradeService != null) {
            tradeToken = tradeService.getTradeSessionToken();
        }
        return tradeToken;
    }

    public static String getUserId() {
        String userId = "";
        LoginService loginService = WebViewUrlUtils.userService;
        if (loginService != null && loginService.isLoggedIn()) {
            userId = loginService.getUsername();
        }
        return userId;
    }

    public static String getDeviceId() {
        return BaseApplication.apiClient.getDeviceId();
    }

    /**
     * "en" is used only when the preference service is missing; otherwise whatever getAccountName
     * returns becomes the "hl" parameter.
     */
    public static String getLanguage() {
        String account = "en";
        PreferenceService preferenceService = WebViewUrlUtils.settingsService;
        if (preferenceService != null) {
            account = preferenceService.getAccountName();
        }
        return account;
    }

    public static String getRegionCode() {
        String regionCode = "";
        AppInfoService service = WebViewUrlUtils.appInfoService;
        if (service != null) {
            regionCode = service.getSimMcc();
        }
        return regionCode;
    }

    public static String getRegionName() {
        String regionName = "";
        AppInfoService service = WebViewUrlUtils.appInfoService;
        if (service != null) {
            regionName = service.getNetworkMnc();
        }
        return regionName;
    }

    public static String getCountryId() {
        String countryId = "";
        AppInfoService service = WebViewUrlUtils.appInfoService;
        if (service != null) {
            countryId = service.getNetworkMcc();
        }
        return countryId;
    }

    public static String getCarrierId() {
        String regionCode = "";
        AppInfoService service = WebViewUrlUtils.appInfoService;
        if (service != null) {
            regionCode = service.getSimMnc();
        }
        return regionCode;
    }

    /**
     * getISO3Language throws MissingResourceException when the locale has no three-letter code;
     * "ulg" is then kept.
     */
    public static String getIso3Language() {
        String languageCode = "ulg";
        try {
            languageCode = Locale.getDefault().getISO3Language();
        } catch (MissingResourceException e) {

        }
        return languageCode;
    }

    public static String getPhoneNumber2() {
        String phone = "";
        LoginService loginService = WebViewUrlUtils.userService;
        if (loginService != null && loginService.isLoggedIn()) {
            phone = loginService.getSession().getPhoneNumber();
        }
        return phone;
    }

    public static String getEmailAddress2() {
        String emailAddress = "";
        LoginService loginService = WebViewUrlUtils.userService;
        if (loginService != null && loginService.isLoggedIn()) {
            emailAddress = loginService.getSession().getEmailAddress();
        }
        return emailAddress;
    }


    /**
     * The flag defaults to true, so the network MCC is used unless the experiment turns it off,
     * which switches to the SIM MCC; any exception gives "".
     */
    public static String getMcc() {
        try {
            if (ABTestManager.getInstance().getBoolean("app.enable.fix.android.mcc.key", true)) {
                return BaseApplication.apiClient.getNetworkMcc();
            } else {
                return BaseApplication.apiClient.getSimMcc();
            }
        } catch (Exception e) {

        }
        return "";
    }

    public static String getMnc() {
        try {
            if (ABTestManager.getInstance().getBoolean("app.enable.fix.android.mcc.key", true)) {
                return BaseApplication.apiClient.getNetworkMnc();
            } else {
                return BaseApplication.apiClient.getSimMnc();
            }
        } catch (Exception e) {

        }
        return "";
    }

    /**
     * Always the SIM value, whatever the experiment flag says.
     */
    public static String getLegacyMcc() {
        try {
            return BaseApplication.apiClient.getSimMcc();
        } catch (Exception e) {

        }
        return "";
    }

    public static String getLegacyMnc() {
        try {
            return BaseApplication.apiClient.getSimMnc();
        } catch (Exception e) {

        }
        return "";
    }

    /**
     * "0" only when a TradeService exists and reports no active session; a missing service yields
     * "1".
     */
    public static String getTradeStatus() {
        String tradeStatus = "0";
        TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
        if (tradeService != null && !tradeService.isTradeSessionActive()) {
            tradeStatus = "0";
        } else {
            tradeStatus = "1";
        }
        return tradeStatus;
    }

    //金丝雀版本号
    public static String getCanaryVersion() {
        AppInfoService appInfoService = ServiceRegistry.getInstance().getService(AppInfoService.class);
        return appInfoService == null ? "" : appInfoService.getCanaryVersion();
    }

    //SDK版本
    public static int getAndroidSdkInt() {
        // -1 when the service is missing, which appendCommonParams sends as "android_sdk_int=-1".
        AppInfoService appInfoService = ServiceRegistry.getInstance().getService(AppInfoService.class);
        return appInfoService == null ? -1 : appInfoService.getSdkVersion();
    }

    /**
     * Maps the stored value 0→2, 2→0, 3→3 and anything else, including 1, to 1; a missing service
     * reads as 0 and so gives 2.
     */
    public static int getThemeMode() {
        PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
        int theme = preferenceService != null ? preferenceService.getCount() : 0;
        switch (theme) {
            case 0:
                return 2;
            case 2:
                return 0;
            case 3:
                return 3;
            default:
                return 1;
        }
    }

    public static int getColorMode() {
        PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
        return preferenceService == null ? 1 : preferenceService.getLevel();
    }

    public static String normalizeUrl(String url) {
        return url;
    }


    /**
     * null for an empty URL, a parse failure or an absent parameter.
     */
    public static String getQueryParam(String url, String name) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            Uri uri = Uri.parse(url);
            return uri.getQueryParameter(name);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Because appendParam skips keys already present, values the URL carries win, e.g. a URL with
     * "theme=1" keeps it; the calls' order fixes the parameters' order in the URL.
     */
    public static String appendCommonParams(String url) {
        url = appendParam(url, "theme", String.valueOf(getThemeMode()));
        url = appendParam(url, "color", String.valueOf(getColorMode()));
        url = appendParam(url, "hl", getLanguage());
        url = appendParam(url, "android_sdk_int", String.valueOf(getAndroidSdkInt()));
        // The current time in milliseconds makes each decorated URL distinct.
        url = appendParam(url, "t", String.valueOf(System.currentTimeMillis()));
        url = appendParam(url, "canary-version", String.valueOf(getCanaryVersion()));
        url = appendParam(url, "_v", String.valueOf(1));
        url = appendParam(url, "sp", String.valueOf(1));
        // Status bar height in dp for the current context.
        url = appendParam(url, "statusBarHeightV2", StatusBarUtils.getStatusBarHeightDp(BaseApplication.instance.getCurrentContext()) + "");
        url = appendParam(url, "wbFontSetting", getFontSettingName());
        url = appendParam(url, "wbFontUnit", getFontUnit());
        url = appendParam(url, "wbFontSize", getFontSize());

        return url;
    }

    /**
     * Replaces font values a URL already carries, so a changed font size reaches URLs that
     * appendCommonParams decorated earlier.
     */
    public static String appendFontParams(String url) {
        url = replaceOrAppendParam(url, "wbFontSetting", getFontSettingName());
        url = replaceOrAppendParam(url, "wbFontUnit", getFontUnit());
        url = replaceOrAppendParam(url, "wbFontSize", getFontSize());
        return url;
    }

    public static String appendLanguageParam(String url) {
        url = appendParam(url, "hl", getLanguage());
        return url;
    }

    /**
     * When "key=" appears, the URL's parsed value for the key is swapped by plain text replacement
     * of "key=oldValue"; if that value is empty the URL comes back unchanged, and parse failures
     * are logged without altering it.
     */
    public static String replaceOrAppendParam(String url, String key, String value) {
        if (CollectionUtils.isEmpty(url)) {
            return url;
        }

        if (url.contains(key + "=")) {
            Uri uri = null;
            try {
                uri = Uri.parse(url);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (uri != null) {
                try {
                    String preValue = uri.getQueryParameter(key);
                    if (!CollectionUtils.isEmpty(preValue)) {
                        url = url.replace(key + "=" + preValue, key + "=" + value);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApplication.instance.logMessage("exception url = " + url);
                    BaseApplication.instance.handleException(e);
                }
            }
            return url;
        }

        return appendParam(url, key, value);
    }

    /**
     * Same steps as the String overload, with the int turned into text by concatenation.
     */
    public static String replaceOrAppendParam(String url, String key, int value) {
        if (CollectionUtils.isEmpty(url)) {
            return url;
        }

        if (url.contains(key + "=")) {
            Uri uri = null;
            try {
                uri = Uri.parse(url);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (uri != null) {
                try {
                    String preValue = uri.getQueryParameter(key);
                    if (!CollectionUtils.isEmpty(preValue)) {
                        url = url.replace(key + "=" + preValue, key + "=" + value);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApplication.instance.logMessage("exception url = " + url);
                    BaseApplication.instance.handleException(e);
                }
            }
            return url;
        }

        return appendParam(url, key, value);
    }

    public static String appendParam(String url, String key, String value) {
        if (CollectionUtils.isEmpty(url)) {
            return url;
        }

        //已经带有该参数的URL不再处理
        if (containsParamKey(url, key)) {
            return url;
        }

        String anchor = "";

        //https://xx.com?a=b#sa=1&asd=1
        int anchorPos = url.lastIndexOf("#");
        if (anchorPos >= 0) {
            anchor = url.substring(anchorPos);
            url = url.substring(0, anchorPos);
        }

        // Parsed names are decoded, so this also catches a percent-encoded key the text check
        // missed; opaque URIs make the call throw, which just falls through to appending.
        try {
            Uri uri = Uri.parse(url);
            Set<String> params = uri.getQueryParameterNames();
            if (params.contains(key)) {
                return url + anchor;
            }
        } catch (Exception e) {

        }

        StringBuilder sBuilder = new StringBuilder(url);

        // Checked on the URL with its fragment removed, so a '?' inside the fragment doesn't
        // count.
        if (url.contains("?")) {
            sBuilder.append("&").append(key).append("=").append(value).append(anchor);
        } else {
            sBuilder.append("?").append(key).append("=").append(value).append(anchor);
        }
        return sBuilder.toString();
    }

    /**
     * Same steps as the String overload, for an int value.
     */
    public static String appendParam(String url, String key, int value) {
        if (CollectionUtils.isEmpty(url)) {
            return url;
        }

        //已经带有该参数的URL不再处理
        if (containsParamKey(url, key)) {
            return url;
        }

        String anchor = "";

        //https://xx.com?a=b#sa=1&asd=1
        int anchorPos = url.lastIndexOf("#");
        if (anchorPos >= 0) {
            anchor = url.substring(anchorPos);
            url = url.substring(0, anchorPos);
        }

        try {
            Uri uri = Uri.parse(url);
            Set<String> params = uri.getQueryParameterNames();
            if (params.contains(key)) {
                return url + anchor;
            }
        } catch (Exception e) {

        }

        StringBuilder sBuilder = new StringBuilder(url);

        if (url.contains("?")) {
            sBuilder.append("&").append(key).append("=").append(value).append(anchor);
        } else {
            sBuilder.append("?").append(key).append("=").append(value).append(anchor);
        }
        return sBuilder.toString();
    }

    /**
     * Same steps as the String overload, for a long value.
     */
    public static String appendParam(String url, String key, long value) {
        if (CollectionUtils.isEmpty(url)) {
            return url;
        }

        //已经带有该参数的URL不再处理
        if (containsParamKey(url, key)) {
            return url;
        }

        String anchor = "";

        //https://xx.com?a=b#sa=1&asd=1
        int anchorPos = url.lastIndexOf("#");
        if (anchorPos >= 0) {
            anchor = url.substring(anchorPos);
            url = url.substring(0, anchorPos);
        }

        try {
            Uri uri = Uri.parse(url);
            Set<String> params = uri.getQueryParameterNames();
            if (params.contains(key)) {
                return url + anchor;
            }
        } catch (Exception e) {

        }

        StringBuilder sBuilder = new StringBuilder(url);

        if (url.contains("?")) {
            sBuilder.append("&").append(key).append("=").append(value).append(anchor);
        } else {
            sBuilder.append("?").append(key).append("=").append(value).append(anchor);
        }
        return sBuilder.toString();
    }

    /**
     * Matches "key=" only at the start or right after '?', '&' or '#', so "a?xt=1" does not hold
     * key "t"; a pair inside the fragment counts, leaving such URLs unchanged.
     */
    private static boolean containsParamKey(String url, String key) {
        String pair = key + "=";
        return url.startsWith(pair) || url.contains("?" + pair) || url.contains("&" + pair)
                || url.contains("#" + pair);
    }

    /**
     * getBooleanQueryParameter gives false for "false" or "0", ignoring case, and true for any
     * other value; an absent key or an exception yields the default.
     */
    public static boolean getBooleanParam(String url, String key, boolean defaultValue) {
        if (TextUtils.isEmpty(url)) {
            return defaultValue;
        }
        try {
            Uri uri = Uri.parse(url);
            return uri.getBooleanQueryParameter(key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static String buildNewsDetailUrl(String url, int type, String newsId, String isSubsNews, String newsType) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(newsId) || type != 0 || !TreatyAuthManager.getInstance().getRegionConfigSync()) {
            return url;
        }

        try {
            URL sourceUrl = new URL(url);
            String targetUrl = "news-detail/" + newsId;
            if (!TextUtils.isEmpty(sourceUrl.getQuery())) {
                targetUrl = targetUrl + "?" + sourceUrl.getQuery();
            }

            String resultUrl = UrlHelper.resolveUrl(targetUrl);

            // isSubsNews and type are added only when newsType is non-empty.
            if (!TextUtils.isEmpty(newsType)) {
                resultUrl = appendParam(resultUrl, "isSubsNews", isSubsNews);
                resultUrl = appendParam(resultUrl, "type", newsType);
            }

            return resultUrl;
        } catch (Exception e) {
            e.printStackTrace();
            return url;
        }
    }

    /**
     * Deletes the first exact "key=value" pair: a lone trailing "?pair", a "pair&" or a trailing
     * "&pair". E.g. removing x=1 from "a?x=1&y=2" gives "a?y=2", and removing y=2 gives "a?x=1".
     * Key and value are spliced into the regex unescaped, so characters like '.' or '+' act as
     * regex syntax.
     */
    public static String removeParam(String url, String key, String value) {
        String params = key + "=" + value;
        String regex = "(\\?" + params + ")$|(" + params + "&)|(&" + params + ")$";
        return url.replaceFirst(regex, "");
    }

    /**
     * Maps the stored code 0→2, 1→1, 3→3 and anything else, including 2, to 0; the result is sent
     * as riseAndFallColor.
     */
    private static int mapIconType(int phpIconType) {
        int androidIconType;
        switch (phpIconType) {
            case 0:
                androidIconType = 2;
                break;
            case 1:
                androidIconType = 1;
                break;
            case 3:
                androidIconType = 3;
                break;
            default:
                androidIconType = 0; // default
        }
        return androidIconType;
    }

    // 未知的间隔原样返回
    private static int millisToSeconds(int millis) {
        // Only four intervals are converted, e.g. 30000 becomes 30 while 15000 comes back as
        // 15000.
        int seconds = millis;
        switch (millis) {
            case 5000:
                seconds = 5;
                break;
            case 10000:
                seconds = 10;
                break;
            case 30000:
                seconds = 30;
                break;
            case 60000:
                seconds = 60;
                break;
        }
        return seconds;
    }

    /**
     * Stored values 0 to 4 map to names; a missing service (-1) or any other value falls back to
     * "standard".
     */
    public static String getFontSettingName() {
        int name = settingsService == null ? -1 : settingsService.getInterval();
        switch (name) {
            case 0:
                return "small";
            case 1:
                return "standard";
            case 2:
                return "medium";
            case 3:
                return "large";
            case 4:
                return "extraLarge";
        }
        return "standard";
    }

    /**
     * Both font values start from the same 10dp converted to pixels for the current density, so
     * the size differs from the unit only by what FontUtils.adjustSize applies, truncated to int.
     */
    public static int getFontUnit() {
        return DensityUtils.dpToPx(10f);
    }

    public static int getFontSize() {
        return (int) FontUtils.adjustSize(DensityUtils.dpToPx(10f));
    }

    /**
     * Returns an empty map when no PreferenceService is found. tickerRankingMethod is the stored
     * order minus one, e.g. 1 gives 0, and nameSymbolDisplay is true only when the stored name is
     * exactly "1"; colours and the refresh interval go through mapIconType and millisToSeconds.
     */
    public static Map<String, Object> buildQuoteConfigMap() {
        Map<String, Object> map = new HashMap<>();
        PreferenceService preferenceService = ServiceKt.getService(PreferenceService.class);
        if (preferenceService != null) {
            map.put("combNameDisplay", preferenceService.isReady());
            map.put("tickerRankingMethod", preferenceService.getOrder() - 1);
            map.put("nameSymbolDisplay", "1".equals(preferenceService.getName()));
            map.put("tickerLogoDisplay", preferenceService.isTradeAlertsOn());
            map.put("tickerPriceDisplay", preferenceService.getCode());
            map.put("riseAndFallColor", mapIconType(preferenceService.getStatus()));
            map.put("riseAndFallAnimation", preferenceService.isWarningEnabled());
            map.put("quoteRefresh", millisToSeconds(preferenceService.getIndex()));
        }
        return map;
    }
}
