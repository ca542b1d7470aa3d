/*
 * Singleton PreferenceStore named "PortfolioSetting" that records one-time display flags for the
 * portfolio screens. The simulated-position flag puts the LoginService username in front of its
 * key, so each account keeps its own value, while the init-index flag is shared by all users on
 * the device.
 */
package com.talvidor.portfoliosmodule.list.formatter;

import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.networkapi.logging.PreferenceStore;

public class PortfolioSettingConfig extends PreferenceStore {

    private static PortfolioSettingConfig sInstance;

    private String hkHintKey = "hk_hint";
    private String initIndexKey = "InitIndex";
    private String simulatedPositionKey = "simulatedPosition";
    private String openSimulatedPositionKey = "openSimulatedPosition";
    private String portfolioNewsKey = "portfolioNews";

    private LoginService settingService;

    /**
     * The constructor looks up LoginService once; getInstance creates the instance lazily on first
     * call.
     */
    PortfolioSettingConfig() {
        settingService = ServiceRegistry.getInstance().getService(LoginService.class);
    }

    public static PortfolioSettingConfig getInstance() {
        if (sInstance == null) {
            sInstance = new PortfolioSettingConfig();
        }
        return sInstance;
    }

    public void setInitIndexShown() {
        setFlag(initIndexKey, true);
    }

    /**
     * 记录的key包括用户名
     */
    public void markSimulatedPositionShown() {
        // Unlike the reader below, this method does not check login state; the key is whatever
        // getUsername returns, followed by "simulatedPosition".
        setFlag(settingService.getUsername() + simulatedPositionKey, true);
    }

    /**
     * 记录的key里包括用户名
     */
    public boolean isSimulatedPositionShown() {
        // A logged-out user always gets false, and the store is not read.
        if (settingService.isLoggedIn()) {
            return getFlag(settingService.getUsername() + simulatedPositionKey, false);
        } else {
            return false;
        }
    }

    @Override
    protected String getPrefName() {
        return "PortfolioSetting";
    }
}
