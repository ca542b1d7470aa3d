/*
 * Passes a TickerKey to OptionDiscoverHomeTabFragmentV2 through its arguments Bundle. newInstance
 * stores it under "ticker", and the fragment calls bind to hand it to setTicker.
 */
package com.talvidor.ticker.detailsub.activity.option.discover;

import android.os.Bundle;

import com.talvidor.commonmodule.config2.TickerKey;

public final class OptionDiscoverHomeTabFragmentV2Launcher {
    public static final String TICKER_KEY_INTENT_KEY = "ticker";

    /**
     * Returns early when there are no arguments. The setter runs only when the "ticker" entry
     * exists and is non-null.
     */
    public static void bind(OptionDiscoverHomeTabFragmentV2 fragment) {
        Bundle bundle = fragment.getArguments();
        if (bundle == null) {
            return;
        }
        if (bundle.containsKey("ticker") && bundle.getSerializable("ticker") != null) {
            fragment.setTicker((TickerKey) bundle.getSerializable("ticker"));
        }
    }

    public static OptionDiscoverHomeTabFragmentV2 newInstance(TickerKey tickerKey) {
        OptionDiscoverHomeTabFragmentV2 fragment = new OptionDiscoverHomeTabFragmentV2();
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
