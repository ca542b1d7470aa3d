/*
 * Builds and reads the argument Bundle of ScreenerHomeFragment. Each newInstance overload attaches
 * the Bundle from the matching getBundleFrom. Every getBundleFrom stores the market type and adds
 * the source and the H5 params string only when they are non-null. bind, called on the fragment,
 * copies back whatever is present.
 */
package com.talvidor.marketmodule.screener.common.home;

import android.os.Bundle;

public final class ScreenerHomeFragmentLauncher {

    public static final String H5_PARAMS_JSON_INTENT_KEY = "h5_param";
    public static final String M_SOURCE_INTENT_KEY = "source";
    public static final String M_TYPE_INTENT_KEY = "screener_type";

    /**
     * The type check fails only for Bundles not built here, since every getBundleFrom writes that
     * key. The H5 params string is passed to setScreenerId.
     */
    public static void bind(ScreenerHomeFragment target) {
        Bundle extras = target.getArguments();
        if (extras == null) {
            return;
        }

        if (extras.containsKey(M_TYPE_INTENT_KEY)) {
            target.setMarketType(extras.getInt(M_TYPE_INTENT_KEY));
        }

        // Null strings are skipped, so the fragment's existing source and id stay in place.
        if (extras.containsKey(M_SOURCE_INTENT_KEY) && extras.getString(M_SOURCE_INTENT_KEY) != null) {
            target.setSource(extras.getString(M_SOURCE_INTENT_KEY));
        }
        if (extras.containsKey(H5_PARAMS_JSON_INTENT_KEY) && extras.getString(H5_PARAMS_JSON_INTENT_KEY) != null) {
            target.setScreenerId(extras.getString(H5_PARAMS_JSON_INTENT_KEY));
        }
    }

    public static ScreenerHomeFragment newInstance(int mType, String mSource, String h5ParamsJson) {
        ScreenerHomeFragment fragment = new ScreenerHomeFragment();
        fragment.setArguments(ScreenerHomeFragmentLauncher.getBundleFrom(mType, mSource, h5ParamsJson));
        return fragment;
    }

    /**
     * The overloads differ only in which optional strings they add; an omitted string has no key
     * in the Bundle.
     */
    public static Bundle getBundleFrom(int mType, String mSource, String h5ParamsJson) {
        Bundle bundle = new Bundle();
        bundle.putInt(M_TYPE_INTENT_KEY, mType);
        if (mSource != null) {
            bundle.putString(M_SOURCE_INTENT_KEY, mSource);
        }
        if (h5ParamsJson != null) {
            bundle.putString(H5_PARAMS_JSON_INTENT_KEY, h5ParamsJson);
        }

        return bundle;
    }

    public static ScreenerHomeFragment newInstance(int mType, String mSource) {
        ScreenerHomeFragment fragment = new ScreenerHomeFragment();
        fragment.setArguments(ScreenerHomeFragmentLauncher.getBundleFrom(mType, mSource));
        return fragment;
    }

    public static Bundle getBundleFrom(int mType, String mSource) {
        Bundle bundle = new Bundle();
        bundle.putInt(M_TYPE_INTENT_KEY, mType);
        if (mSource != null) {
            bundle.putString(M_SOURCE_INTENT_KEY, mSource);
        }

        return bundle;
    }

    public static ScreenerHomeFragment newInstance(int mType) {
        ScreenerHomeFragment fragment = new ScreenerHomeFragment();
        fragment.setArguments(ScreenerHomeFragmentLauncher.getBundleFrom(mType));
        return fragment;
    }

    /**
     * A type-only Bundle makes bind do nothing but call setMarketType.
     */
    public static Bundle getBundleFrom(int mType) {
        Bundle bundle = new Bundle();
        bundle.putInt(M_TYPE_INTENT_KEY, mType);

        return bundle;
    }

}
