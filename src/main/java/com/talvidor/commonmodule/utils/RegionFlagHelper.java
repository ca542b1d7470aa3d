package com.talvidor.commonmodule.utils;

import android.content.Context;

import com.talvidor.core.framework.BaseApplication;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Finds the flag picture of a region by its ISO code: the drawable named "flag_" plus the lower-case
 * code (e.g. "flag_us" for "US"). -1 when the app has no such picture.
 */
public class RegionFlagHelper {

    private static final RegionFlagHelper INSTANCE = new RegionFlagHelper();

    private final Map<String, Integer> flagCache = new HashMap<>();

    private RegionFlagHelper() {
    }

    public static RegionFlagHelper getInstance() {
        return INSTANCE;
    }

    public int getFlagResource(String isoCode) {
        if (isoCode == null) return -1;
        String key = isoCode.trim().toLowerCase(Locale.ENGLISH);
        Integer cached = flagCache.get(key);
        if (cached != null) return cached;
        Context context = BaseApplication.instance;
        int resId = context.getResources().getIdentifier("flag_" + key, "drawable", context.getPackageName());
        int result = resId == 0 ? -1 : resId;
        flagCache.put(key, result);
        return result;
    }
}
