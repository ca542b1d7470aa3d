/*
 * Lazily created singleton over a PreferenceStore whose backing preference name is "PortfolioAd".
 * It adds no accessors, so values are read and written through the inherited store methods.
 */
package com.talvidor.portfoliosmodule.list.formatter;

import com.talvidor.networkapi.logging.PreferenceStore;

/**
 * 信息流广告保存
 */
public class PortfolioAdConfig extends PreferenceStore {

    private static PortfolioAdConfig sInstance;

    public static PortfolioAdConfig getInstance() {
        if (sInstance == null) {
            sInstance = new PortfolioAdConfig();
        }
        return sInstance;
    }

    @Override
    protected String getPrefName() {
        return "PortfolioAd";
    }
}
