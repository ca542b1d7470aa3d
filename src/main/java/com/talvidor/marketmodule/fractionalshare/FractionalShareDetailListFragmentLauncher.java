/*
 * Puts a string under the "broker_id" argument key when building a
 * FractionalShareDetailListFragment; bind reads it back into the fragment's search keyword.
 */
package com.talvidor.marketmodule.fractionalshare;

import android.os.Bundle;

public final class FractionalShareDetailListFragmentLauncher {

    public static final String BROKER_ID_INTENT_KEY = "broker_id";

    /**
     * Does nothing when the fragment has no arguments, or when the value is absent or null, so the
     * keyword stays as it was.
     */
    public static void bind(FractionalShareDetailListFragment target) {
        Bundle arguments = target.getArguments();
        if (arguments == null) return;
        if(arguments.containsKey(BROKER_ID_INTENT_KEY)) {
            if(arguments.getString(BROKER_ID_INTENT_KEY) != null) {
                target.setSearchKeyword(arguments.getString(BROKER_ID_INTENT_KEY));
            }
        }

    }

    public static FractionalShareDetailListFragment newInstance(String searchKeyword) {
        FractionalShareDetailListFragment fragment = new FractionalShareDetailListFragment();
        fragment.setArguments(getBundleFrom(searchKeyword));
        return fragment;
    }

    public static Bundle getBundleFrom(String searchKeyword) {
        Bundle bundle = new Bundle();
        // A null keyword leaves the key out, so bind skips the setter.
        if(searchKeyword != null) {
            bundle.putString(BROKER_ID_INTENT_KEY, searchKeyword);
        }
        return bundle;
    }
}
