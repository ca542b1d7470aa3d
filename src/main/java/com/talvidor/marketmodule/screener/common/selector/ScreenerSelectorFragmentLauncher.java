/*
 * Creates ScreenerSelectorFragment with an optional "source" argument in its Bundle, and bind
 * copies that argument back into the fragment.
 */
package com.talvidor.marketmodule.screener.common.selector;

import android.os.Bundle;

public final class ScreenerSelectorFragmentLauncher {

    public static final String M_SOURCE_INTENT_KEY = "source";

    public static void bind(ScreenerSelectorFragment target) {
        Bundle bundle = target.getArguments();
        // A fragment with no arguments is left unchanged. The source is set only when the key
        // exists with a non-null value.
        if (bundle == null) return;


        if (bundle.containsKey(M_SOURCE_INTENT_KEY) && (bundle.getString(M_SOURCE_INTENT_KEY) != null)) {
            target.setSource(bundle.getString(M_SOURCE_INTENT_KEY));
        }
    }

    public static ScreenerSelectorFragment newInstance(String source) {
        ScreenerSelectorFragment fragment = new ScreenerSelectorFragment();
        Bundle bundle = getBundleFrom(source);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static Bundle getBundleFrom(String source) {
        Bundle bundle = new Bundle();

        // A null source gives an empty Bundle, so bind later leaves the fragment's source unset.
        if (source != null) {
            bundle.putString(M_SOURCE_INTENT_KEY, source);
        }
        return bundle;
    }

}
