package com.talvidor.commonmodule.trade.tickerapi.voice;

import android.content.Context;

import com.talvidor.core.framework.bean.TickerBase;

/**
 * Places the orders a voice command asks for. isTradeAvailable tells whether trading by voice can
 * be offered at all, checkTradeToken whether the trade login is still valid (asking for it when
 * not).
 */
public interface TickerTradeHandler {
    void placeOrder(Context context, TickerBase ticker, int brokerId, String action, String qty, String orderType, String limit, TradeCallback callback);

    void placeOrderWithConfirm(Context context, TickerBase ticker, int brokerId, String action, String qty, String orderType, String limit, TradeCallback callback);

    void checkAndPlaceOrder(Context context, TickerBase base, TradeMessageListener listener);

    boolean isTradeAvailable();

    boolean checkTradeToken(Context context);
}
