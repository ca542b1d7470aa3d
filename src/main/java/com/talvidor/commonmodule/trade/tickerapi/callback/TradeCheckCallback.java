package com.talvidor.commonmodule.trade.tickerapi.callback;

/**
 * Answer of a check whether a ticker can be traded in an account (for paper trading): first
 * onChecking while the check runs, then onResult, or onError when the check failed.
 */
public interface TradeCheckCallback {
    void onChecking();

    void onResult(String accountId, String tickerSymbol, boolean isTradable);

    void onError(String msg);
}
