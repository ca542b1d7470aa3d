/*
 * Packs a ticker id into a fragment's arguments Bundle under one string key, then reads it back
 * onto the fragment through setTickerId. The value therefore lives in the arguments the framework
 * keeps with the fragment.
 */
package com.talvidor.ticker.detail.container;

import android.os.Bundle;

public final class TickerContainerFragmentLauncher {
    public static final String TICKER_ID_INTENT_KEY = "com.talvidor.ticker.detail.container.tickerIdIntentKey";

    public static void bind(TickerContainerFragment fragment) {
        Bundle arguments = fragment.getArguments();
        if(arguments == null) {
            return;
        }

        if(arguments.containsKey("com.talvidor.ticker.detail.container.tickerIdIntentKey")) {
            // A key holding null, or a non-string value (for which getString returns null), leaves
            // the fragment's ticker id untouched.
            if(arguments.getString("com.talvidor.ticker.detail.container.tickerIdIntentKey") != null) {
                fragment.setTickerId(arguments.getString("com.talvidor.ticker.detail.container.tickerIdIntentKey"));
            }
        }
    }

    public static TickerContainerFragment newInstance(String tickerId) {
        TickerContainerFragment fragment = new TickerContainerFragment();
        fragment.setArguments(TickerContainerFragmentLauncher.getBundleFrom(tickerId));
        return fragment;
    }

    public static Bundle getBundleFrom(String tickerId) {
        Bundle bundle = new Bundle();
        // A null id yields an empty Bundle, so bind later finds no key and sets nothing.
        if(tickerId != null) {
            bundle.putString("com.talvidor.ticker.detail.container.tickerIdIntentKey", tickerId);
        }

        return bundle;
    }
}
