package com.talvidor.commonmodule.ticker.chart.common.config;

import com.talvidor.core.framework.service.services.settings.KeyValueStore;
import com.talvidor.networkapi.logging.PreferenceStore;

/**
 * The chart's data kept on the device by key: the drawings of each ticker's charts and the saved
 * chart configurations.
 */
public class ChartDataStore extends PreferenceStore implements KeyValueStore {
    private static final ChartDataStore instance = new ChartDataStore();

    public static ChartDataStore getInstance() {
        return instance;
    }

    @Override
    protected String getStoreName() {
        return "chart_data_store";
    }

    @Override
    public void setString(String key, String value) {
        putString(key, value);
    }

    @Override
    public void setValue(String key, String value) {
        putString(key, value);
    }

    @Override
    public String getValue(String key) {
        return getString(key);
    }
}
