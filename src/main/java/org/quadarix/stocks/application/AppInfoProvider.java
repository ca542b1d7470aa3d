/*
 * Supplies the network layer, through NetworkConfig, with app, device, session and region details
 * and with callbacks for reporting and request logging. Most methods look up a service in
 * ServiceRegistry on each call and return a fixed fallback such as "", "-1", "1" or null when it
 * is absent; others read BaseApplication.instance, A/B flags or HostConfig. The only state is the
 * lazily cached device type and flavor name and a short-lived VPN result. Several methods
 * dereference BaseApplication.instance without a null check, so the application must be created
 * before they are called.
 */
package org.quadarix.stocks.application;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.talvidor.accountmodule.diagnose.dns.DnsErrorReporterKt;
import com.talvidor.accountmodule.provider.DeviceInfoProvider;
import com.talvidor.basicdata.course.DomainRule;
import com.talvidor.commonmodule.abtest.ABTestManager;
import com.talvidor.commonmodule.api.route.RouteManager;
import com.talvidor.commonmodule.comment.CommentConfig;
import com.talvidor.commonmodule.comment.ideas.SubjectBeanGson;
import com.talvidor.commonmodule.region.RegionManager;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.commonmodule.utils.PadUtils;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.AppInfoService;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.framework.service.services.region.RegionService;
import com.talvidor.core.ktx.app.service.ServiceKt;
import com.talvidor.core.ktx.net.NetworkKt;
import com.talvidor.core.statistics.StatisticsManager;
import com.talvidor.library.trade.util.TradeHostChecker;
import com.talvidor.networkapi.NetworkConfig;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.http.CrossPackageHostProvider;

import org.quadarix.stocks.utils.AppUtils;
import org.quadarix.stocks.utils.ChannelUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.Request;
import okhttp3.HttpUrl;

public class AppInfoProvider implements NetworkConfig {
    /**
     * Filled on the first getDeviceType call and never recomputed afterwards.
     */
    private String deviceType;
    /**
     * Filled by the first getFlavorName call; an empty value means it has not been derived yet.
     */
    private String flavorName;
    /**
     * Null until the first VPN check. After that it holds the last result, which is reused while
     * lastCheckTime is recent.
     */
    private Boolean cachedVpnActive;
    /**
     * Time of the last real VPN check, in milliseconds from System.currentTimeMillis.
     */
    private long lastCheckTime;

    @Override
    public boolean isLoggedIn() {
        LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
        // The isLoggedIn check keeps a registered but logged-out service from reporting true.
        return loginService != null && loginService.isLoggedIn();
    }

    @Override
    public String getAccessToken() {
        LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
        String str = "";
        // Stays "" when the user is logged out or the token is null. LoginService.getUserId
        // returns the session's access token.
        if (loginService != null && loginService.isLoggedIn()) {
            String token = loginService.getUserId();
            str = token != null ? token : "";
        }
        return str;
    }

    @Override
    public String getAppVersion() {
        AppInfoService appInfoService = ServiceRegistry.getInstance().getService(AppInfoService.class);
        return appInfoService == null ? "" : appInfoService.getAppVersion();
    }

    @Override
    public String getVersionCode() {
        try {
            Context context = getContext();
            // Any failure, including a null context or a missing package entry, ends in the catch
            // and yields "0".
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (Exception e) {
            return "0";
        }
    }

    @Override
    public String getSecretKey() {
        return String.valueOf(8050405);
    }

    @Override
    public String getRegionCode() {
        // A US channel overrides the flavor, so a US build returns "mobile_us" even when its
        // flavor segment is something else.
        return AppUtils.isUsChannel(BaseApplication.instance) ? "mobile_us" : getFlavorName();
    }

    // Derives the flavor from the last segment of the application id.
    private String getFlavorName() {
        // TextUtils.isEmpty treats both null and "" as not cached, so the derivation runs until a
        // non-empty value is stored.
        if (!TextUtils.isEmpty(flavorName)) {
            return flavorName;
        }
        try {
            // Splitting on literal dots gives ["org", "quadarix", "stocks", "za"], so the last
            // segment is "za".
            String[] split = "org.quadarix.stocks.za".split("\\.");
            String str = split[split.length - 1];
            // The last segment here is "za", which differs from "stocks", so "za" is cached and
            // returned. "global" is used only if the segment equals "stocks" or the split throws.
            if (!str.equals("stocks")) {
                flavorName = str;
                return str;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        flavorName = "global";
        return "global";
    }

    @Override
    public String getAppLanguage() {
        PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
        // Returns "en" when the preference service is absent. Otherwise it returns
        // PreferenceService.getAccountName, which answers with the settings' language.
        return preferenceService == null ? "en" : preferenceService.getAccountName();
    }

    @Override
    public String getSessionId() {
        AppInfoService appInfoService = ServiceRegistry.getInstance().getService(AppInfoService.class);
        return appInfoService == null ? "" : appInfoService.getSessionId();
    }

    @Override
    public String getTimeZoneId() {
        AppInfoService appInfoService = ServiceRegistry.getInstance().getService(AppInfoService.class);
        return appInfoService == null ? "" : appInfoService.getTimeZoneId();
    }

    @Override
    public String getSimMcc() {
        AppInfoService appInfoService = ServiceRegistry.getInstance().getService(AppInfoService.class);
        return appInfoService == null ? "-1" : appInfoService.getSimMcc();
    }

    @Override
    public String getSimMnc() {
        AppInfoService appInfoService = ServiceRegistry.getInstance().getService(AppInfoService.class);
        return appInfoService == null ? "-1" : appInfoService.getSimMnc();
    }

    @Override
    public String getNetworkMcc() {
        AppInfoService appInfoService = ServiceRegistry.getInstance().getService(AppInfoService.class);
        // With the MCC switch on, the SIM value replaces the network value. For example, a roaming
        // device reports its home SIM MCC here instead of the visited network's MCC.
        return appInfoService == null ? "-1" : ABTestManager.getInstance().isMccSwitchEnabled() ? appInfoService.getSimMcc() : appInfoService.getNetworkMcc();
    }

    @Override
    public String getNetworkMnc() {
        AppInfoService appInfoService = ServiceRegistry.getInstance().getService(AppInfoService.class);
        return appInfoService == null ? "-1" : ABTestManager.getInstance().isMccSwitchEnabled() ? appInfoService.getSimMnc() : appInfoService.getNetworkMnc();
    }

    @Override
    public String getUserRegionId() {
        LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
        // Falls back to "1" when the service is missing, the user is logged out, there is no
        // session or the session has no region id. getSession is called twice, once to check and
        // once to read.
        return (loginService == null || !loginService.isLoggedIn() || loginService.getSession() == null || loginService.getSession().getRegionId() == null) ? "1" : loginService.getSession().getRegionId();
    }

    /**
     * The app's own region: China and Hong Kong builds say "1" and "2", every other build "6".
     */
    @Override
    public String getRegionId() {
        BaseApplication app = BaseApplication.instance;
        // The CN check runs first, so a build that reports both CN and HK gets "1". A null
        // application instance falls through to "6".
        return app != null && app.isCnRegion() ? "1" : (app != null && app.isHkRegion() ? "2" : "6");
    }

    @Override
    public String getChannelName() {
        return ChannelUtils.getChannelName(BaseApplication.instance);
    }

    @Override
    public String getDeviceType() {
        if (TextUtils.isEmpty(deviceType)) {
            // The pad check runs once per provider. A later change in the device's pad status does
            // not update the cached value.
            deviceType = PadUtils.isPad(BaseApplication.instance) ? "aPad" : "aPhone";
        }
        return deviceType;
    }

    @Override
    public String getLanguageCode() {
        AppInfoService appInfoService = ServiceRegistry.getInstance().getService(AppInfoService.class);
        // Unlike most getters here, a missing service yields null, not "".
        return appInfoService == null ? null : appInfoService.getLanguage();
    }

    @Override
    public boolean isRelease() {
        return BaseApplication.instance.isRelease();
    }

    @Override
    public void reportStatus(String str, String str2, String str3) {
        StatisticsManager.reportGoogleEvent(str, str2, str3);
    }

    @Override
    public String getServerHost() {
        AppInfoService appInfoService = ServiceRegistry.getInstance().getService(AppInfoService.class);
        return appInfoService == null ? "" : appInfoService.getServerHost();
    }

    @Override
    public Context getContext() {
        return BaseApplication.instance;
    }

    @Override
    public String getAppName() {
        AppInfoService appInfoService = ServiceRegistry.getInstance().getService(AppInfoService.class);
        return appInfoService == null ? null : appInfoService.getAppName();
    }

    @Override
    public String getChannelId() {
        // The value depends only on the application's pad flag, not on the cached deviceType.
        return BaseApplication.instance.isPad() ? "wb_pad" : "wb_phone";
    }

    @Override
    public String getAccountId() {
        LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
        return loginService != null ? loginService.getAccountId() : "";
    }

    @Override
    public boolean isVip() {
        LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
        return loginService != null && loginService.isVip();
    }

    @Override
    public String buildSignedUrl(String str, Request abVar) {
        TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
        // With no TradeService registered, the request is not signed and "" is returned.
        return tradeService == null ? "" : tradeService.buildSignedUrl(str, abVar);
    }

    @Override
    public void reportException(Exception exc) {
        BaseApplication.instance.handleException(exc);
    }

    @Override
    public Gson createGson(boolean b) {
        return SubjectBeanGson.getGson(b);
    }

    // Caches the VPN check result for five seconds.
    @Override
    public boolean isVpnActive() {
        // Example: if a check ran at t=0, a call at t=4999 ms returns the cached result and a call
        // at t=5000 ms checks again.
        if (cachedVpnActive != null && System.currentTimeMillis() - lastCheckTime < 5000) {
            return cachedVpnActive;
        }
        // The timestamp is taken before the interface check, so the five-second window is measured
        // from the start of the check.
        lastCheckTime = System.currentTimeMillis();
        boolean hasVpnInterface = NetworkKt.hasVpnInterface();
        if (hasVpnInterface) {
            cachedVpnActive = true;
            return true;
        }
        cachedVpnActive = false;
        return false;
    }

    @Override
    public String getWefolioDomain() {
        // UAT environments get "" instead of the configured domain.
        return HostConfig.isUatEnvironment() ? "" : CommentConfig.getInstance().getWefolioDomain2();
    }

    @Override
    public String getClientId() {
        return DeviceInfoProvider.getInstance().getDeviceUuid();
    }

    @Override
    public String getDeviceId() {
        // The value comes from the comment config's social domain, or "" under UAT, not from any
        // device identifier.
        return HostConfig.isUatEnvironment() ? "" : CommentConfig.getInstance().getSocialDomain2();
    }

    @Override
    public boolean isMqttSslEnabled() {
        return ABTestManager.getInstance().isMqttSslEnabled();
    }

    @Override
    public boolean isTempDomainEnabled() {
        return ABTestManager.getInstance().isTempDomainEnabled();
    }

    @Override
    public List<DomainRule> getRoutes() {
        return RouteManager.getInstance().getRoutes();
    }

    @Override
    public boolean isPrivacyAccepted() {
        boolean booleanValue = AppSettings.getInstance().getBoolean("app_first_show_privacy", false);
        // This is false only when the build is a CN region and the first-show privacy flag is
        // still false. Non-CN builds always return true.
        return !(BaseApplication.instance.isCnRegion() && !booleanValue);
    }

    @Override
    public Locale getLocale() {
        return BaseApplication.locale;
    }

    @Override
    public boolean isProduction() {
        // The A/B flag defaults to true, so this is true until the flag is explicitly set to
        // false.
        return ABTestManager.getInstance().getBoolean("close_change_okhttp_version", true);
    }

    @Override
    public String getLanguage() {
        TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
        // The result is the TradeService account id, or null when that service is absent.
        return tradeService != null ? tradeService.getAccountId() : null;
    }

    @Override
    public void trackEvent(String eventName, Bundle bundle) {
        try {
            // Bundle.putString replaces any values the caller already stored under these four
            // keys.
            bundle.putString("sMcc", getSimMcc());
            bundle.putString("sMnc", getSimMnc());
            bundle.putString("nMnc", getNetworkMnc());
            // getNetworkMcc follows the MCC switch, so with the switch on "nMcc" carries the SIM
            // MCC, the same as "sMcc".
            bundle.putString("nMcc", getNetworkMcc());
            // Any exception, including one from a null bundle, is swallowed, and the event is then
            // not reported.
            StatisticsManager.reportEventToFirebase(eventName, bundle);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean isCustomHttpDnsClosed() {
        // The flag defaults to false, so custom HTTP DNS stays on unless the flag is set.
        return ABTestManager.getInstance().getBoolean("key_close_http_dns_custom", false);
    }

    @Override
    public boolean isConnectionPoolEnabled() {
        return ABTestManager.getInstance().isConnectionPoolEnabled();
    }

    @Override
    public void addCommonParams(String eventName, HashMap<String, Object> extraParams) {
        // The event name and parameters are handed to the DNS error reporter; the map is passed
        // on, not built here.
        DnsErrorReporterKt.reportDnsParseError(eventName, extraParams);
    }

    @Override
    public String getUserAgent() {
        // This is a fixed literal, independent of the device and of getAppVersion.
        return "8.5.4.05";
    }

    @Override
    public HostConfig.ApiType getApiService(String host) {
        // The region service is found through ServiceKt here, not through ServiceRegistry as
        // elsewhere in this class.
        RegionService regionService = ServiceKt.getService(RegionService.class);
        if (regionService == null) {
            // Without a region service, every host maps to WM_FUND_API.
            return HostConfig.ApiType.WM_FUND_API;
        }
        // The region service's answer for the host is returned as is, with no fallback applied.
        HostConfig.ApiType regionOption = regionService.getRegionOption(host);
        return regionOption;
    }

    @Override
    public void logRequestResult(String host, String url, int code, String message, String traceId) {
        TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
        if (tradeService != null) {
            // When TradeService is absent, the result record is dropped without error;
            // recordRequest and reportErrorDetail behave the same way.
            tradeService.updateTradeRecord(host, url, code, message, traceId);
        }
    }

    @Override
    public void recordRequest(String host, String url, String message) {
        TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
        if (tradeService != null) {
            tradeService.saveTradeRecord(host, url, message);
        }
    }

    @Override
    public void onResponseError(Request request, int code, String message) {
        RegionService regionService = ServiceRegistry.getInstance().getService(RegionService.class);
        if (regionService != null) {
            // Error responses reach the region service only when it is registered; otherwise they
            // are ignored here.
            regionService.handleResponse(request, code, message);
        }
    }

    @Override
    public String getTradeSessionToken() {
        TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
        return tradeService != null ? tradeService.getTradeSessionToken() : null;
    }

    @Override
    public void addHeaders(HttpUrl httpUrl) {
        // Only debuggable or internal builds run the host check; release builds do nothing in this
        // method.
        if (BaseApplication.instance.isDebuggable() || BaseApplication.instance.isInternalBuild()) {
            TradeHostChecker.INSTANCE.checkHost(httpUrl);
        }
    }

    @Override
    public void reportErrorDetail(String host, String url, String response, String curlCommand) {
        TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
        if (tradeService != null) {
            tradeService.saveTradeValueWithKey(host, url, response, curlCommand);
        }
    }

    @Override
    public boolean isIpSortEnabled() {
        return ABTestManager.getInstance().isIpSortEnabled();
    }

    @Override
    public CrossPackageHostProvider getCrossPackageHostProvider() {
        // The region manager singleton itself serves as the cross-package host provider.
        return RegionManager.getInstance();
    }
}
