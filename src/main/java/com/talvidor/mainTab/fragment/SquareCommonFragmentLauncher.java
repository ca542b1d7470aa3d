/*
 * Carries a square type id string into a SquareCommonFragment through its arguments Bundle.
 * newInstance packs the id with getBundleFrom and attaches it to a new fragment, and bind later
 * reads it back into setTypeId.
 */
package com.talvidor.mainTab.fragment;

import android.os.Bundle;

public final class SquareCommonFragmentLauncher {
    public static final String SQUARE_HEAD_TYPE_ID_INTENT_KEY = "square_type_id";

    /**
     * Expects the arguments to have been set already, for example by newInstance. If the fragment
     * has no arguments, it returns without touching the fragment.
     */
    public static void bind(SquareCommonFragment squareCommonFragment) {
        Bundle arguments = squareCommonFragment.getArguments();
        if (arguments == null) {
            return;
        }
        // An absent key and a stored null are both skipped, so setTypeId keeps its previous value.
        // newInstance(null) gives an empty Bundle, which bind ignores.
        if (arguments.containsKey(SQUARE_HEAD_TYPE_ID_INTENT_KEY) && arguments.getString(SQUARE_HEAD_TYPE_ID_INTENT_KEY) != null) {
            squareCommonFragment.setTypeId(arguments.getString(SQUARE_HEAD_TYPE_ID_INTENT_KEY));
        }
    }

    public static SquareCommonFragment newInstance(String str) {
        SquareCommonFragment squareCommonFragment = new SquareCommonFragment();
        squareCommonFragment.setArguments(getBundleFrom(str));
        return squareCommonFragment;
    }

    public static Bundle getBundleFrom(String str) {
        Bundle bundle = new Bundle();
        if (str != null) {
            bundle.putString(SQUARE_HEAD_TYPE_ID_INTENT_KEY, str);
        }
        return bundle;
    }
}
