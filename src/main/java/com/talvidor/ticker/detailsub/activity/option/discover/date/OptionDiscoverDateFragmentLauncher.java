/*
 * Stores a ticker id in an OptionDiscoverDateFragment's argument Bundle and reads it back onto the
 * fragment with setTickerId. A null ticker id is not written. bind leaves the fragment untouched
 * when there are no arguments or when the value is missing or null.
 */
package com.talvidor.ticker.detailsub.activity.option.discover.date;

import android.os.Bundle;

public final class OptionDiscoverDateFragmentLauncher {
    public static final String TICKER_ID_INTENT_KEY = "com.talvidor.ticker.detailsub.activity.option.discover.date.tickerIdIntentKey";

    public static void bind(OptionDiscoverDateFragment target) {
        Bundle arguments = target.getArguments();
        // No bundle is attached, so there is nothing to copy.
        if (arguments == null) {
            return;
        }
        if (arguments.containsKey(TICKER_ID_INTENT_KEY) && arguments.getString(TICKER_ID_INTENT_KEY) != null) {
            target.setTickerId(arguments.getString(TICKER_ID_INTENT_KEY));
        }
    }

    public static OptionDiscoverDateFragment newInstance(String tickerId) {
        OptionDiscoverDateFragment fragment = new OptionDiscoverDateFragment();
        Bundle bundle = getBundleFrom(tickerId);
        fragment.setArguments(bundle);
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
