package com.talvidor.commonmodule.utils;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Keys for a ticker's generated images: the same ticker in the same theme gives the same key.
 */
public class TickerImageUtils {

    /**
     * The ticker id with the context's day or night mode, e.g. "913256135:night".
     */
    public static String getSignature(Context context, String tickerId) {
        int nightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return tickerId + (nightMode == Configuration.UI_MODE_NIGHT_YES ? ":night" : ":day");
    }
}
