package com.talvidor.networkapi;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;
import com.talvidor.basicdata.course.DomainRule;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.networkapi.http.CrossPackageHostProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.Request;
import okhttp3.HttpUrl;

/**
 * Every member is abstract, so an implementing class must supply all of them, including the
 * reporting and tracking callbacks that return nothing.
 */
public interface NetworkConfig {
    String getAccessToken();

    String getServerHost();

    Gson createGson(boolean keyAsInt);

    /**
     * isMqttSslEnabled, isCustomHttpDnsClosed and isVip are separate members, and the interface ties none
     * of their values together.
     */
    boolean isMqttSslEnabled();

    HostConfig.ApiType getApiService(String name);

    String getWefolioDomain();

    boolean isTempDomainEnabled();

    boolean isCustomHttpDnsClosed();

    boolean isIpSortEnabled();

    Locale getLocale();

    boolean isVip();

    boolean isPrivacyAccepted();

    /**
     * isRelease, isProduction, isConnectionPoolEnabled and isTempDomainEnabled are likewise independent, so each
     * must be answered on its own.
     */
    boolean isRelease();

    boolean isProduction();

    boolean isConnectionPoolEnabled();

    Context getContext();

    String getTradeSessionToken();

    String getAppVersion();

    /** The installed app's version code, as text. */
    String getVersionCode();

    String getUserRegionId();

    /** The region the app's API client serves, as the servers number regions ("1", "2", "6" ...). */
    String getRegionId();

    String getSessionId();

    boolean isVpnActive();

    String getAppName();

    String getDeviceType();

    String getNetworkMcc();

    /**
     * The language chosen in the app's settings.
     */
    String getAppLanguage();

    String getSimMcc();

    void addHeaders(HttpUrl builder);

    String getSecretKey();

    String getUserAgent();

    String getLanguage();

    String getChannelId();

    String getAccountId();

    String getSimMnc();

    String getTimeZoneId();

    String getDeviceId();

    /** The id this install's MQTT connections identify themselves with. */
    String getClientId();

    String getNetworkMnc();

    String getRegionCode();

    CrossPackageHostProvider getCrossPackageHostProvider();

    String getLanguageCode();

    String getChannelName();

    String buildSignedUrl(String url, Request request);

    void reportException(Exception exception);

    void trackEvent(String eventName, Bundle bundle);

    void addCommonParams(String key, HashMap<String, Object> params);
    boolean isLoggedIn();

    void logRequestResult(String url, String method, int code, String message, String detail);

    void onResponseError(Request request, int code, String message);

    void recordRequest(String url, String method, String result);

    List<DomainRule> getRoutes();

    void reportStatus(String url, String method, String status);

    void reportErrorDetail(String url, String method, String code, String message);
}
