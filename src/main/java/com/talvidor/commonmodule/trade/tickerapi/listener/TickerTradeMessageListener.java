/*
 * Receives a typed message to show and a dismiss notice.
 */
package com.talvidor.commonmodule.trade.tickerapi.listener;

public interface TickerTradeMessageListener {

    void onDismiss();

    void onShowMessage(int messageType, String message);
}
