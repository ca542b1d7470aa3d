/*
 * Builds and reads the argument Bundle for PadScreenerResultFragment, whose one optional value is
 * the source string stored under the "source" key and applied through setSourceType.
 */
package com.talvidor.pad.market.screener.result;

import android.os.Bundle;

public final class PadScreenerResultFragmentLauncher {


    public static final String M_SOURCE_INTENT_KEY = "source";

    public static void bind(PadScreenerResultFragment target) {
        Bundle bundle = target.getArguments();
        if (bundle == null) {
            return;
        }
        if (bundle.containsKey("source") && bundle.getString("source") != null)
            target.setSourceType(bundle.getString("source"));

    }

    public static PadScreenerResultFragment newInstance(String sourceType) {
        PadScreenerResultFragment fragment = new PadScreenerResultFragment();
        fragment.setArguments(getBundleFrom(sourceType));
        return fragment;
    }

    public static Bundle getBundleFrom(String sourceType) {
        Bundle bundle = new Bundle();
        if (sourceType != null) {
            bundle.putString("source", sourceType);
        }

        return bundle;
    }

    /**
     * No arguments are attached here, so getArguments returns null and bind returns without
     * setting the source type.
     */
    public static PadScreenerResultFragment newInstance() {
        return new PadScreenerResultFragment();
    }

    /**
     * Returns an empty Bundle; the no-argument newInstance does not use it.
     */
    public static Bundle getBundleFrom() {
        Bundle bundle = new Bundle();

        return bundle;
    }

}
