package com.talvidor.datamodule.ticker;

/**
 * Receives the result of one ticker request; data is null when it failed.
 */
public interface TickerLoadCallback {
    void onTickerLoaded(TickerData data);
}
