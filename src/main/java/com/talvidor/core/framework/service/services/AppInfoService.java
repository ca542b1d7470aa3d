package com.talvidor.core.framework.service.services;

import com.talvidor.core.framework.service.BaseService;
import com.talvidor.networkapi.logging.AppSettings;

/**
 * The app and device facts the modules and the network layer need.
 */
public interface AppInfoService extends BaseService {
    String getSimMcc();

    String getSimMnc();

    String getNetworkMcc();

    String getNetworkMnc();

    String getLanguage();

    String getClientId();

    int getOldVersionCode();

    String getOsVersion();

    String getDeviceModel();

    String getDeviceUuid();

    int getSdkVersion();

    boolean isNewInstall();

    boolean isUpgraded();

    int getPreviousVersionCode();

    String getAndroidId();

    String getApiVersion();

    String getDevTrace();

    String getOrderLooperTime();

    boolean isPad();

    // The values below are what the content provider hands to the app's other processes;
    // implementations that do not track one say "" (or false).
    default String getAppCode() {
        return "";
    }

    default String getApiUserAgent() {
        return "";
    }

    default String getApiSuffix() {
        return "";
    }

    default String getApi2Suffix() {
        return "";
    }

    default String getApiOpenSuffix() {
        return "";
    }

    default String getApiProductSuffix() {
        return "";
    }

    default boolean isCatalogEnabled() {
        return false;
    }

    default String getChannel() {
        return "";
    }

    default String getRichClient() {
        return "";
    }

    default String getMobUrl() {
        return "";
    }

    default String getQtMobUrl() {
        return "";
    }

    boolean isNotifyEnabled();

    /** The installed app's version name, or "" when it cannot be read. */
    default String getAppVersion() {
        try {
            android.content.Context c = com.talvidor.core.framework.BaseApplication.instance;
            String name = c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    /** The region saved for the user's account (1 China, 2 Hong Kong, 6 United States ...). */
    default int getRegionId() {
        return com.talvidor.core.basicdata.UserRegionId.getInstance().getRegionId();
    }

    /** The canary (grey release) version the web pages are told: this build's version name. */
    default String getCanaryVersion() {
        return getAppVersion();
    }

    /** True once this install has reported its first activation; implementations that do not track it say false. */
    default boolean isActivated() {
        return false;
    }

    /** A fresh install shows the start guide. */
    default boolean needsGuide() {
        return isNewInstall();
    }

    /** The statistics session of this run of the app. */
    default String getSessionId() {
        return com.talvidor.core.statistics.StatisticsManager.getSessionId();
    }

    /** The device's time zone id, e.g. "America/New_York". */
    default String getTimeZoneId() {
        return java.util.TimeZone.getDefault().getID();
    }

    /** The host the app's APIs are pointed at by the host setting, or "" for the hosts of its environment. */
    default String getServerHost() {
        String host = com.talvidor.networkapi.config.HostConfig.getOverrideHost();
        return host == null ? "" : host;
    }

    /** The app's label as the launcher shows it. */
    default String getAppName() {
        android.content.Context c = com.talvidor.core.framework.BaseApplication.instance;
        return String.valueOf(c.getApplicationInfo().loadLabel(c.getPackageManager()));
    }

    /** True once the start guide has been through ("app_first_show_guild_8_0" cleared). */
    default boolean isGuideShown() {
        return !AppSettings.getInstance().getBoolean("app_first_show_guild_8_0", true);
    }
}
