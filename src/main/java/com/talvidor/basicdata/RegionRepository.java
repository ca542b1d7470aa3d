package com.talvidor.basicdata;

import android.content.Context;

/**
 * BasicDataManager under the name some callers use; all share the same region data.
 */
public class RegionRepository extends BasicDataManager {

    private static RegionRepository instance;

    public static synchronized RegionRepository getInstance(Context context) {
        if (instance == null) {
            instance = new RegionRepository();
        }
        return instance;
    }

    public static RegionRepository getInstance(Context context, boolean isCnLegacy) {
        return getInstance(context);
    }
}
