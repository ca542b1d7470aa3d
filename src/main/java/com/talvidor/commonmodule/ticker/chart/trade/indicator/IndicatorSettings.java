/*
 * Persists the chosen indicator id in AppSettings under one key; getIndicatorType returns 6000
 * until a value has been stored.
 */
package com.talvidor.commonmodule.ticker.chart.trade.indicator;

import com.talvidor.networkapi.logging.AppSettings;

public class IndicatorSettings {

    private static final String KEY_INDICATOR_TYPE = "key_indicator_type";

    public static void setIndicatorType(int indicator) {
        AppSettings.getInstance().putInt(KEY_INDICATOR_TYPE, indicator);
    }

    public static int getIndicatorType() {
        return AppSettings.getInstance().getInt(KEY_INDICATOR_TYPE, 6000);
    }
}
