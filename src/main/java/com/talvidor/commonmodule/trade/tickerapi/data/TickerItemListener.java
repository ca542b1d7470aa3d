package com.talvidor.commonmodule.trade.tickerapi.data;

/**
 * Told how the cancel of an order picked on a chart ended: done, dropped by the user, or failed
 * with a message.
 */
public interface TickerItemListener {
    void onSuccess();

    void onCancel();

    void onFailure(String message);
}
