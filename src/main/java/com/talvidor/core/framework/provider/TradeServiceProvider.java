/*
 * Answers AppInfoService in two ways. The first eighteen getters, from getSimMcc to
 * getOrderLooperTime, forward to an EmptyAppInfoService, so they return empty text, 0 or false.
 * The last thirteen, from isPad to isNotifyEnabled, call queryString or queryBoolean, inherited
 * from ProviderDataReader, with a fixed int key. Callers reach it through getInstance, which
 * returns the same object on every call.
 */
package com.talvidor.core.framework.provider;

import com.talvidor.core.framework.service.services.AppInfoService;

/**
 * AppInfoService for the h5 process: reads the main process's answers through
 * TalvidorContentProvider. What the provider does not serve comes from an empty service.
 */
public class TradeServiceProvider extends ProviderDataReader implements AppInfoService {

    /**
     * The instance is created eagerly with the class, so getInstance needs no locking and returns
     * the same non-null object each time.
     */
    private static final TradeServiceProvider instance = new TradeServiceProvider();
    /**
     * This is the source of the eighteen forwarded answers; replacing it with another
     * AppInfoService changes those getters and no others.
     */
    private final AppInfoService fallback = new EmptyAppInfoService();

    public static TradeServiceProvider getInstance() {
        return instance;
    }

    @Override
    public String getSimMcc() {
        return fallback.getSimMcc();
    }

    @Override
    public String getSimMnc() {
        return fallback.getSimMnc();
    }

    @Override
    public String getNetworkMcc() {
        return fallback.getNetworkMcc();
    }

    @Override
    public String getNetworkMnc() {
        return fallback.getNetworkMnc();
    }

    @Override
    public String getLanguage() {
        return fallback.getLanguage();
    }

    @Override
    public String getClientId() {
        return fallback.getClientId();
    }

    @Override
    public int getOldVersionCode() {
        return fallback.getOldVersionCode();
    }

    @Override
    public String getOsVersion() {
        return fallback.getOsVersion();
    }

    @Override
    public String getDeviceModel() {
        return fallback.getDeviceModel();
    }

    @Override
    public String getDeviceUuid() {
        return fallback.getDeviceUuid();
    }

    @Override
    public int getSdkVersion() {
        return fallback.getSdkVersion();
    }

    @Override
    public boolean isNewInstall() {
        return fallback.isNewInstall();
    }

    @Override
    public boolean isUpgraded() {
        return fallback.isUpgraded();
    }

    @Override
    public int getPreviousVersionCode() {
        return fallback.getPreviousVersionCode();
    }

    @Override
    public String getAndroidId() {
        return fallback.getAndroidId();
    }

    @Override
    public String getApiVersion() {
        return fallback.getApiVersion();
    }

    @Override
    public String getDevTrace() {
        return fallback.getDevTrace();
    }

    @Override
    public String getOrderLooperTime() {
        return fallback.getOrderLooperTime();
    }

    @Override
    public boolean isPad() {
        // Each key belongs to exactly one getter, and no two getters share a key. The numbers do
        // not follow method order: getApi2Suffix reads 108, getApiProductSuffix 109 and
        // getApiOpenSuffix 110. When changing a key, check it against its own getter rather than
        // against its neighbours.
        return queryBoolean(112);
    }

    @Override
    public String getAppCode() {
        return queryString(103);
    }

    @Override
    public String getApiUserAgent() {
        return queryString(104);
    }

    @Override
    public String getApiSuffix() {
        return queryString(106);
    }

    @Override
    public String getApi2Suffix() {
        return queryString(108);
    }

    @Override
    public String getApiOpenSuffix() {
        return queryString(110);
    }

    @Override
    public String getApiProductSuffix() {
        return queryString(109);
    }

    @Override
    public boolean isCatalogEnabled() {
        return queryBoolean(111);
    }

    @Override
    public String getChannel() {
        return queryString(113);
    }

    @Override
    public String getRichClient() {
        return queryString(114);
    }

    @Override
    public String getMobUrl() {
        return queryString(115);
    }

    @Override
    public String getQtMobUrl() {
        return queryString(116);
    }

    @Override
    public boolean isNotifyEnabled() {
        // This is the only key outside the range 103 to 116 used by the other twelve queries.
        return queryBoolean(171);
    }
}
