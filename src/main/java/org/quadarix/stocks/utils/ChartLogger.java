package org.quadarix.stocks.utils;

import com.talvidor.financechats.config.ChartSettings;
import com.talvidor.networkapi.logging.Logger2;

/**
 * Sends the chart library's log lines to the app log (Logger2).
 */
public class ChartLogger implements ChartSettings.Logger {

    private static final String TAG = "FinanceChart";

    @Override
    public void log(String tag, String message) {
        Logger2.debug(TAG, tag + " " + message);
    }

    @Override
    public void logError(Throwable error, String message) {
        Logger2.error(TAG, message, error);
    }
}
