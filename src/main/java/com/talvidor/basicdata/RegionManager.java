package com.talvidor.basicdata;

import android.content.Context;

/**
 * BasicDataManager under the name some callers use; all share the same region data.
 */
public class RegionManager extends BasicDataManager {

    private static RegionManager instance;

    public static synchronized RegionManager getInstance(Context context) {
        if (instance == null) {
            instance = new RegionManager();
        }
        return instance;
    }

    public static RegionManager getInstance(Context context, boolean isCnLegacy) {
        return getInstance(context);
    }
}
