package com.talvidor.datamodule.ticker;

/**
 * Told about the answers of quote requests: first the cached list, if there is one, then each
 * list from the server.
 */
public interface TickerHttpListener {

    default void onTickerDataFirstCallback(TickerListResponse response) {
    }

    default void onTickerHttpDataCallback(TickerListResponse response) {
    }
}
