/*
 * A lazily created, process-wide singleton that resolves color resource ids through ContextCompat.
 * It uses the application context captured on the first getInstance call, and later calls ignore
 * their context argument.
 */
package com.talvidor.marketmodule.screener.stocks.builder.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class MarketColorHelper {
    public static MarketColorHelper instance;
    private static Context appContext;

    public static synchronized MarketColorHelper getInstance(Context context) {
        if (instance == null) {
            instance = new MarketColorHelper();
            appContext = context.getApplicationContext();
        }
        return instance;
    }

    public int getColor(int colorResId) {
        return ContextCompat.getColor(appContext, colorResId);
    }
}
