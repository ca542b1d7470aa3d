/*
 * Builds and reads the argument Bundle for TickerAdrConversionDialog. newInstance stores the
 * ticker id under TICKER_ID_INTENT_KEY, and bind, called on the dialog later, copies it back
 * through setTickerId. A null id is left out of the bundle, and bind then leaves the dialog's id
 * untouched.
 */
package com.talvidor.ticker.detail.homepage.header.adr;

import android.os.Bundle;

public final class TickerAdrConversionDialogLauncher {
    public static final String TICKER_ID_INTENT_KEY = "com.talvidor.ticker.detail.homepage.header.adr.tickerIdIntentKey";

    public static void bind(TickerAdrConversionDialog target) {
        Bundle bundle = target.getArguments();
        if (bundle == null) {
            return;
        }
        if (bundle.containsKey(TICKER_ID_INTENT_KEY) && bundle.getString(TICKER_ID_INTENT_KEY) != null) {
            target.setTickerId(bundle.getString(TICKER_ID_INTENT_KEY));
        }
    }

    public static TickerAdrConversionDialog newInstance(String tickerId) {
        TickerAdrConversionDialog dialog = new TickerAdrConversionDialog();
        dialog.setArguments(TickerAdrConversionDialogLauncher.getBundleFrom(tickerId));
        return dialog;
    }

    public static Bundle getBundleFrom(String tickerId) {
        Bundle bundle = new Bundle();
        if (tickerId != null) {
            bundle.putString(TICKER_ID_INTENT_KEY, tickerId);
        }
        return bundle;
    }
}
