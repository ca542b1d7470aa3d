/*
 * Builds and reads the argument Bundle for PadScreenerHomeFragment: an integer screener type that
 * is always written and an optional source string. bind copies them into setScreenerType and
 * setSource once the fragment has its arguments.
 */
package com.talvidor.pad.market.screener.home;

import android.os.Bundle;

public final class PadScreenerHomeFragmentLauncher {


    public static final String M_TYPE_INTENT_KEY = "screener_type";
    public static final String M_SOURCE_INTENT_KEY = "source";

    public static void bind(PadScreenerHomeFragment target) {
        Bundle bundle = target.getArguments();
        if (bundle == null) {
            return;
        }
        // Only containsKey is checked because an int cannot be null. Every getBundleFrom here
        // writes the type, so the setter always runs for fragments built by this class.
        if (bundle.containsKey("screener_type"))
            target.setScreenerType(bundle.getInt("screener_type"));
        if (bundle.containsKey("source") && bundle.getString("source") != null)
            target.setSource(bundle.getString("source"));

    }

    public static PadScreenerHomeFragment newInstance(int type, String source) {
        PadScreenerHomeFragment fragment = new PadScreenerHomeFragment();
        fragment.setArguments(getBundleFrom(type, source));
        return fragment;
    }

    public static Bundle getBundleFrom(int type, String source) {
        Bundle bundle = new Bundle();
        bundle.putInt("screener_type", type);
        if (source != null) {
            bundle.putString("source", source);
        }

        return bundle;
    }

    public static PadScreenerHomeFragment newInstance(int type) {
        PadScreenerHomeFragment fragment = new PadScreenerHomeFragment();
        fragment.setArguments(getBundleFrom(type));
        return fragment;
    }

    /**
     * Writes the type only, so bind then skips setSource.
     */
    public static Bundle getBundleFrom(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("screener_type", type);

        return bundle;
    }

}
