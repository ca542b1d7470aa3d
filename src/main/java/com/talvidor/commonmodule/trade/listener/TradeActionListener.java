/*
 * Callback for trade actions that either reports an error message or asks for a refresh.
 */
package com.talvidor.commonmodule.trade.listener;

public interface TradeActionListener {
    void onError(String message);

    void onRefresh();
}
