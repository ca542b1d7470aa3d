/*
 * Builds the argument Bundle for an OptionDiscoverContractFragmentV2 and copies those arguments
 * back onto the fragment through its setters. newInstance creates the fragment and attaches the
 * bundle from getBundleFrom, and bind later reads the values into the fragment. Null inputs are
 * left out of the bundle, and bind skips keys that are missing or null, so in those cases the
 * fragment's fields keep their earlier values.
 */
package com.talvidor.ticker.detailsub.activity.option.discover.contractv2;

import android.os.Bundle;

public final class OptionDiscoverContractFragmentV2Launcher {
    public static final String TICKER_ID_INTENT_KEY = "com.talvidor.ticker.detailsub.activity.option.discover.contractv2.tickerIdIntentKey";

    public static final String UN_SYMBOL_INTENT_KEY = "com.talvidor.ticker.detailsub.activity.option.discover.contractv2.unSymbolIntentKey";

    public static void bind(OptionDiscoverContractFragmentV2 target) {
        Bundle arguments = target.getArguments();
        if (arguments == null) {
            return;
        }
        if (arguments.containsKey(TICKER_ID_INTENT_KEY) && arguments.getString(TICKER_ID_INTENT_KEY) != null) {
            target.setTickerId(arguments.getString(TICKER_ID_INTENT_KEY));
        }
        if (arguments.containsKey(UN_SYMBOL_INTENT_KEY) && arguments.getString(UN_SYMBOL_INTENT_KEY) != null) {
            // The string under UN_SYMBOL_INTENT_KEY is the expireDate that getBundleFrom wrote, so
            // both methods must keep using the same key.
            target.setExpireDate(arguments.getString(UN_SYMBOL_INTENT_KEY));
        }
    }

    public static OptionDiscoverContractFragmentV2 newInstance(String tickerId, String expireDate) {
        OptionDiscoverContractFragmentV2 fragment = new OptionDiscoverContractFragmentV2();
        Bundle bundle = getBundleFrom(tickerId, expireDate);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static Bundle getBundleFrom(String tickerId, String expireDate) {
        Bundle bundle = new Bundle();

        if (tickerId != null) {
            bundle.putString(TICKER_ID_INTENT_KEY, tickerId);
        }
        if (expireDate != null) {
            bundle.putString(UN_SYMBOL_INTENT_KEY, expireDate);
        }
        return bundle;
    }
}
