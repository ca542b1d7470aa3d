/*
 * Passes a ticker id to Return10KHistoryFragment through its arguments Bundle: newInstance stores
 * the id using getBundleFrom, and bind reads it back into the fragment.
 */
package com.talvidor.ticker.detail.tab.funds.net.fragment;

import android.os.Bundle;

public final class Return10KHistoryFragmentLauncher {

    public final static String TICKER_ID_INTENT_KEY = "com.talvidor.ticker.detail.tab.funds.net.fragment.tickerIdIntentKey";

    /**
     * Does nothing when there are no arguments or when the key is absent or holds null, so the
     * fragment keeps its current tickerId.
     */
    public static void bind(Return10KHistoryFragment target) {
        Bundle extras = target.getArguments();
        if (extras == null) {
            return;
        }
        if (extras.containsKey(TICKER_ID_INTENT_KEY)
                && extras.getString(TICKER_ID_INTENT_KEY) != null) {
            target.setTickerId(extras.getString(TICKER_ID_INTENT_KEY));
        }

    }

    public static Return10KHistoryFragment newInstance(String tickerId) {
        Return10KHistoryFragment fragment = new Return10KHistoryFragment();
        fragment.setArguments(getBundleFrom(tickerId));
        return fragment;
    }

    public static Bundle getBundleFrom(String tickerId) {
        Bundle bundle = new Bundle();
        // A null tickerId leaves the bundle without the key, so bind later skips it.
        if (tickerId != null) {
            bundle.putString(TICKER_ID_INTENT_KEY, tickerId);
        }
        return bundle;
    }
}
