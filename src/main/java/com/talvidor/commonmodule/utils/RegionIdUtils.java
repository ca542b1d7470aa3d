package com.talvidor.commonmodule.utils;

import android.text.TextUtils;

/**
 * Region ids as the grouped ticker lists use them: a ticker with no region falls in the "others"
 * group, id "-3".
 */
public final class RegionIdUtils {

    private RegionIdUtils() {
    }

    public static String normalizeRegionId(String regionId) {
        if (regionId == null || TextUtils.isEmpty(regionId.trim())) {
            return "-3";
        }
        return regionId.trim();
    }
}
