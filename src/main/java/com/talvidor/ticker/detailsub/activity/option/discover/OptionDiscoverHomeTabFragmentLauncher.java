/*
 * Passes a TickerKey to OptionDiscoverHomeTabFragment through its arguments Bundle. newInstance
 * stores the key under "ticker", and bind, called from the fragment, reads it back into
 * setTickerKey.
 */
package com.talvidor.ticker.detailsub.activity.option.discover;

import android.os.Bundle;

import com.talvidor.commonmodule.config2.TickerKey;

public final class OptionDiscoverHomeTabFragmentLauncher {
    public static final String TICKER_KEY_INTENT_KEY = "ticker";

    /**
     * Does nothing when there are no arguments or when the ticker was null at creation, because
     * getBundleFrom then leaves the key out.
     */
    public static void bind(OptionDiscoverHomeTabFragment fragment) {
        Bundle bundle = fragment.getArguments();
        if (bundle == null) {
            return;
        }
        if (bundle.containsKey("ticker") && bundle.getSerializable("ticker") != null) {
            fragment.setTickerKey((TickerKey) bundle.getSerializable("ticker"));
        }
    }

    public static OptionDiscoverHomeTabFragment newInstance(TickerKey tickerKey) {
        OptionDiscoverHomeTabFragment fragment = new OptionDiscoverHomeTabFragment();
        fragment.setArguments(getBundleFrom(tickerKey));
        return fragment;
    }

    public static Bundle getBundleFrom(TickerKey tickerKey) {
        Bundle bundle = new Bundle();
        if (tickerKey != null) {
            bundle.putSerializable("ticker", tickerKey);
        }
        return bundle;
    }
}
