/*
 * Packs an int position into the arguments of a new FinanceCustomDataUserSelectFragment. bind
 * later reads it back and passes it to setPosition.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.detail;

import android.os.Bundle;

public final class FinanceCustomDataUserSelectFragmentLauncher {
    public static final String TYPE_INTENT_KEY = "com.talvidor.ticker.detail.tab.stock.reportv8.detail.typeIntentKey";

    public static void bind(FinanceCustomDataUserSelectFragment target) {
        Bundle arguments = target.getArguments();
        // A fragment constructed directly, without newInstance, has no arguments unless some were
        // set elsewhere, and bind then does nothing.
        if (arguments == null) {
            return;
        }
        if (arguments.containsKey(TYPE_INTENT_KEY) ) {
            target.setPosition(arguments.getInt(TYPE_INTENT_KEY));
        }
    }

    /**
     * Example: newInstance(4) stores 4 under TYPE_INTENT_KEY, so a later bind calls
     * setPosition(4).
     */
    public static FinanceCustomDataUserSelectFragment newInstance(int position) {
        FinanceCustomDataUserSelectFragment fragment = new FinanceCustomDataUserSelectFragment();
        fragment.setArguments(getBundleFrom(position));
        return fragment;
    }

    public static Bundle getBundleFrom(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE_INTENT_KEY, position);
        return bundle;
    }
}
