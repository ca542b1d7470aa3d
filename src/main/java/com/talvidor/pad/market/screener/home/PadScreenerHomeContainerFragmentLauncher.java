/*
 * Builds and reads the argument Bundle for PadScreenerHomeContainerFragment, which carries the
 * screener type and the source as strings. newInstance attaches the Bundle from getBundleFrom, and
 * bind later copies each present, non-null value into setType and setSource.
 */
package com.talvidor.pad.market.screener.home;

import android.os.Bundle;

public final class PadScreenerHomeContainerFragmentLauncher {


    public static final String SCREENER_TYPE_INTENT_KEY = "screener_type";
    public static final String M_SOURCE_INTENT_KEY = "source";

    /**
     * Returns early when the fragment has no arguments; an absent or null key leaves the matching
     * setter uncalled.
     */
    public static void bind(PadScreenerHomeContainerFragment target) {
        Bundle bundle = target.getArguments();
        if (bundle == null) {
            return;
        }
        // The type is read with getString here, so the value under this key must have been stored
        // as a String, as getBundleFrom does.
        if (bundle.containsKey("screener_type") && bundle.getString("screener_type") != null)
            target.setType(bundle.getString("screener_type"));
        if (bundle.containsKey("source") && bundle.getString("source") != null)
            target.setSource(bundle.getString("source"));

    }

    public static PadScreenerHomeContainerFragment newInstance(String type, String source) {
        PadScreenerHomeContainerFragment fragment = new PadScreenerHomeContainerFragment();
        fragment.setArguments(getBundleFrom(type, source));
        return fragment;
    }

    public static Bundle getBundleFrom(String type, String source) {
        Bundle bundle = new Bundle();
        if (type != null) {
            bundle.putString("screener_type", type);
        }
        if (source != null) {
            bundle.putString("source", source);
        }

        return bundle;
    }

    public static PadScreenerHomeContainerFragment newInstance(String type) {
        PadScreenerHomeContainerFragment fragment = new PadScreenerHomeContainerFragment();
        fragment.setArguments(getBundleFrom(type));
        return fragment;
    }

    /**
     * Writes no source key, so bind will not call setSource.
     */
    public static Bundle getBundleFrom(String type) {
        Bundle bundle = new Bundle();
        if (type != null) {
            bundle.putString("screener_type", type);
        }

        return bundle;
    }

}
