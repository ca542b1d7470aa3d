package com.talvidor.core.basicdata;

import com.talvidor.core.framework.BaseApplication;
import com.talvidor.networkapi.logging.AppSettings;

/**
 * The region the user's account belongs to, as the servers number regions (1 China, 2 Hong Kong,
 * 6 United States ...). Until an account says otherwise it follows the app's region.
 */
public class UserRegionId {
    private static final String KEY = "user_region_id";
    private static final UserRegionId instance = new UserRegionId();
    private int regionId = -1;

    public static UserRegionId getInstance() {
        return instance;
    }

    /**
     * Reads the saved region of the account.
     */
    public synchronized void load() {
        regionId = AppSettings.getInstance().getInt(KEY, regionOfApp());
    }

    public synchronized int getRegionId() {
        if (regionId < 0) {
            load();
        }
        return regionId;
    }

    private static int regionOfApp() {
        BaseApplication app = BaseApplication.instance;
        if (app == null) {
            return 6;
        }
        if (app.isCnRegion()) {
            return 1;
        }
        if (app.isHkRegion()) {
            return 2;
        }
        return 6;
    }
}
