package com.talvidor.library.trade.api;

/**
 * Receives what a piece of common JS code run for the trade screens returned.
 */
public interface JsCodeCallback {
    void onResult(String result);
}
