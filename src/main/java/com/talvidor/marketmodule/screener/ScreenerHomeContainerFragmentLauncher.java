package com.talvidor.marketmodule.screener;

import android.os.Bundle;

/**
 * Arguments of ScreenerHomeContainerFragment under the keys ScreenerHomeActivity reads from its
 * intent: "screener_type" (a string), "source" and "h5_param". Null values are left out so bind
 * keeps the fragment's own defaults.
 */
public final class ScreenerHomeContainerFragmentLauncher {

    public static final String M_TYPE_INTENT_KEY = "screener_type";
    public static final String M_SOURCE_INTENT_KEY = "source";
    public static final String H5_PARAMS_JSON_INTENT_KEY = "h5_param";

    public static void bind(ScreenerHomeContainerFragment target) {
        Bundle extras = target.getArguments();
        if (extras == null) {
            return;
        }
        if (extras.getString(M_TYPE_INTENT_KEY) != null) {
            target.setScreenerType(extras.getString(M_TYPE_INTENT_KEY));
        }
        if (extras.getString(M_SOURCE_INTENT_KEY) != null) {
            target.setSource(extras.getString(M_SOURCE_INTENT_KEY));
        }
        if (extras.getString(H5_PARAMS_JSON_INTENT_KEY) != null) {
            target.setH5Param(extras.getString(H5_PARAMS_JSON_INTENT_KEY));
        }
    }

    public static ScreenerHomeContainerFragment newInstance(String screenerType, String source, String h5Param) {
        ScreenerHomeContainerFragment fragment = new ScreenerHomeContainerFragment();
        fragment.setArguments(getBundleFrom(screenerType, source, h5Param));
        return fragment;
    }

    public static Bundle getBundleFrom(String screenerType, String source, String h5Param) {
        Bundle bundle = new Bundle();
        if (screenerType != null) {
            bundle.putString(M_TYPE_INTENT_KEY, screenerType);
        }
        if (source != null) {
            bundle.putString(M_SOURCE_INTENT_KEY, source);
        }
        if (h5Param != null) {
            bundle.putString(H5_PARAMS_JSON_INTENT_KEY, h5Param);
        }
        return bundle;
    }
}
