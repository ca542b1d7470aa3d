/*
 * Stores a source string under the "broker_id" argument key for a
 * FractionalShareGuideListFragment; bind copies it back into the fragment through setSource.
 */
package com.talvidor.marketmodule.fractionalshare;

import android.os.Bundle;

public final class FractionalShareGuideListFragmentLauncher {

    public static final String BROKE_ID_INTENT_KEY = "broker_id";

    /**
     * No-op when the arguments are missing or when the value is absent or null.
     */
    public static void bind(FractionalShareGuideListFragment target) {
        Bundle arguments = target.getArguments();
        if (arguments == null) return;
        if(arguments.containsKey(BROKE_ID_INTENT_KEY)) {
            if(arguments.getString(BROKE_ID_INTENT_KEY) != null) {
                target.setSource(arguments.getString(BROKE_ID_INTENT_KEY));
            }
        }

    }

    public static FractionalShareGuideListFragment newInstance(String source) {
        FractionalShareGuideListFragment fragment = new FractionalShareGuideListFragment();
        fragment.setArguments(getBundleFrom(source));
        return fragment;
    }

    public static Bundle getBundleFrom(String source) {
        Bundle bundle = new Bundle();
        // Omitting the key for a null source makes bind leave the fragment untouched.
        if(source != null) {
            bundle.putString(BROKE_ID_INTENT_KEY, source);
        }
        return bundle;
    }
}
