/*
 * Answers every AppInfoService query with a constant: each String getter returns the empty string,
 * each int getter 0 and each boolean getter false. It holds no state and reads nothing, so every
 * call gives the same answer from any thread. TradeServiceProvider keeps one of these as the
 * source for the answers it does not query.
 */
package com.talvidor.core.framework.provider;

import com.talvidor.core.framework.service.services.AppInfoService;

/**
 * The AppInfoService of a process that has none: every answer is empty (blank text, 0, false).
 */
public class EmptyAppInfoService implements AppInfoService {
    @Override
    public String getSimMcc() {
        return "";
    }

    @Override
    public String getSimMnc() {
        return "";
    }

    @Override
    public String getNetworkMcc() {
        return "";
    }

    @Override
    public String getNetworkMnc() {
        return "";
    }

    @Override
    public String getLanguage() {
        return "";
    }

    @Override
    public String getClientId() {
        return "";
    }

    /**
     * This returns 0, as getPreviousVersionCode does, and isNewInstall and isUpgraded both return
     * false, so the service reports neither a fresh install nor an upgrade.
     */
    @Override
    public int getOldVersionCode() {
        return 0;
    }

    @Override
    public String getOsVersion() {
        return "";
    }

    @Override
    public String getDeviceModel() {
        return "";
    }

    @Override
    public String getDeviceUuid() {
        return "";
    }

    @Override
    public int getSdkVersion() {
        return 0;
    }

    @Override
    public boolean isNewInstall() {
        return false;
    }

    @Override
    public boolean isUpgraded() {
        return false;
    }

    @Override
    public int getPreviousVersionCode() {
        return 0;
    }

    @Override
    public String getAndroidId() {
        return "";
    }

    @Override
    public String getApiVersion() {
        return "";
    }

    @Override
    public String getDevTrace() {
        return "";
    }

    @Override
    public String getOrderLooperTime() {
        return "";
    }

    /**
     * isPad, isCatalogEnabled and isNotifyEnabled all return false, so any check made on one of
     * them comes out negative while this service is in use.
     */
    @Override
    public boolean isPad() {
        return false;
    }

    @Override
    public String getAppCode() {
        return "";
    }

    /**
     * The user agent and every API suffix are empty, so appending one of them to a base string
     * adds nothing to it.
     */
    @Override
    public String getApiUserAgent() {
        return "";
    }

    @Override
    public String getApiSuffix() {
        return "";
    }

    @Override
    public String getApi2Suffix() {
        return "";
    }

    @Override
    public String getApiOpenSuffix() {
        return "";
    }

    @Override
    public String getApiProductSuffix() {
        return "";
    }

    @Override
    public boolean isCatalogEnabled() {
        return false;
    }

    @Override
    public String getChannel() {
        return "";
    }

    @Override
    public String getRichClient() {
        return "";
    }

    @Override
    public String getMobUrl() {
        return "";
    }

    @Override
    public String getQtMobUrl() {
        return "";
    }

    @Override
    public boolean isNotifyEnabled() {
        return false;
    }
}
