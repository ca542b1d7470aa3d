/*
 * Creates FinanceCustomDataEditFragment instances that carry an int position in their arguments,
 * and bind copies it back through setPosition. TYPE_INTENT_KEY holds the same string as the key in
 * FinanceCustomDataUserSelectFragmentLauncher.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.detail;

import android.os.Bundle;

public final class FinanceCustomDataEditFragmentLauncher {
    public static final String TYPE_INTENT_KEY = "com.talvidor.ticker.detail.tab.stock.reportv8.detail.typeIntentKey";

    public static void bind(FinanceCustomDataEditFragment target) {
        Bundle arguments = target.getArguments();
        if (arguments == null) {
            return;
        }
        // Without the key the fragment keeps its current position; getInt is reached only when the
        // key exists.
        if (arguments.containsKey(TYPE_INTENT_KEY) ) {
            target.setPosition(arguments.getInt(TYPE_INTENT_KEY));
        }
    }

    public static FinanceCustomDataEditFragment newInstance(int position) {
        FinanceCustomDataEditFragment fragment = new FinanceCustomDataEditFragment();
        fragment.setArguments(getBundleFrom(position));
        return fragment;
    }

    public static Bundle getBundleFrom(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE_INTENT_KEY, position);
        return bundle;
    }
}
