package com.talvidor.basicdata;

import android.content.Context;

/**
 * BasicDataManager under the name some callers use; all share the same region data.
 */
public class RegionDataManager extends BasicDataManager {

    private static RegionDataManager instance;

    public static synchronized RegionDataManager getInstance(Context context) {
        if (instance == null) {
            instance = new RegionDataManager();
        }
        return instance;
    }

    public static RegionDataManager getInstance(Context context, boolean isCnLegacy) {
        return getInstance(context);
    }
}
