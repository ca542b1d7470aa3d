package com.talvidor.commonmodule.trade.tickerapi.voice;

/**
 * Result of an order placed by voice: onSuccess once the order went out (or the order screen was
 * opened), onError with the reason otherwise.
 */
public interface TradeCallback {
    void onSuccess();

    void onError(String msg);
}
