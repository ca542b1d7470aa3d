/*
 * Builds and reads the argument bundle for OptionStatisticFragment. newInstance stores the ticker
 * id under the "tickerId" key through getBundleFrom, and bind later copies it back onto the
 * fragment with setTickerId.
 */
package com.talvidor.ticker.detail.tab.option.statistic;

import android.os.Bundle;

public final class OptionStatisticFragmentLauncher {

    public static final String TICKER_ID_INTENT_KEY = "tickerId";

    public static void bind(OptionStatisticFragment fragment) {
        Bundle args = fragment.getArguments();
        if (args == null) {
            return;
        }
        // A null or absent id is never pushed, so the fragment keeps whatever ticker id it already
        // had.
        if (args.containsKey(TICKER_ID_INTENT_KEY) && args.getString(TICKER_ID_INTENT_KEY) != null) {
            fragment.setTickerId(args.getString(TICKER_ID_INTENT_KEY));
        }
    }

    public static OptionStatisticFragment newInstance(String tickerId) {
        OptionStatisticFragment fragment = new OptionStatisticFragment();
        fragment.setArguments(getBundleFrom(tickerId));
        return fragment;
    }

    public static Bundle getBundleFrom(String tickerId) {
        Bundle bundle = new Bundle();
        if (tickerId != null) {
            bundle.putString(TICKER_ID_INTENT_KEY, tickerId);
        }
        return bundle;
    }
}
