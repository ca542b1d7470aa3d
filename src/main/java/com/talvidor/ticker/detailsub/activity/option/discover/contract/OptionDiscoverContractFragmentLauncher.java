/*
 * Passes a ticker id and an expiry date to OptionDiscoverContractFragment through its arguments
 * Bundle. newInstance writes both values with getBundleFrom, and bind, called from the fragment,
 * copies them back through setTickerId and setExpireDate.
 */
package com.talvidor.ticker.detailsub.activity.option.discover.contract;

import android.os.Bundle;

public final class OptionDiscoverContractFragmentLauncher {
    /**
     * The fully qualified key strings keep these entries apart from other keys that may share the
     * same Bundle.
     */
    public static final String TICKER_ID_INTENT_KEY = "com.talvidor.ticker.detailsub.activity.option.discover.contract.tickerIdIntentKey";
    public static final String UN_SYMBOL_INTENT_KEY = "com.talvidor.ticker.detailsub.activity.option.discover.contract.unSymbolIntentKey";

    public static void bind(OptionDiscoverContractFragment fragment) {
        Bundle bundle = fragment.getArguments();
        if (bundle == null) {
            return;
        }
        if (bundle.containsKey(TICKER_ID_INTENT_KEY) && bundle.getString(TICKER_ID_INTENT_KEY) != null) {
            fragment.setTickerId(bundle.getString(TICKER_ID_INTENT_KEY));
        }
        if (bundle.containsKey(UN_SYMBOL_INTENT_KEY) && bundle.getString(UN_SYMBOL_INTENT_KEY) != null) {
            // The expiry date travels under UN_SYMBOL_INTENT_KEY, so any code reading this Bundle
            // must look up the date with that key.
            fragment.setExpireDate(bundle.getString(UN_SYMBOL_INTENT_KEY));
        }
    }

    public static OptionDiscoverContractFragment newInstance(String tickerId, String expireDate) {
        OptionDiscoverContractFragment fragment = new OptionDiscoverContractFragment();
        fragment.setArguments(getBundleFrom(tickerId, expireDate));
        return fragment;
    }

    /**
     * A null argument is left out, so bind will not call its setter, and the fragment keeps its
     * own default.
     */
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
