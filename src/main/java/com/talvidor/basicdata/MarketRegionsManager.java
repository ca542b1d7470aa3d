package com.talvidor.basicdata;

import android.content.Context;

/**
 * BasicDataManager under the name some callers use; all share the same region data.
 */
public class MarketRegionsManager extends BasicDataManager {

    private static MarketRegionsManager instance;

    public static synchronized MarketRegionsManager getInstance(Context context) {
        if (instance == null) {
            instance = new MarketRegionsManager();
        }
        return instance;
    }

    public static MarketRegionsManager getInstance(Context context, boolean isCnLegacy) {
        return getInstance(context);
    }
}
