package com.talvidor.basicdata;

/**
 * Told when the list of market regions changed.
 */
public interface MarketRegionsChangeListener {
    void onRegionsChanged();
}
