package com.talvidor.library.trade.api;

/**
 * Told on the main thread when the trade tab is to be shown or hidden.
 */
public interface TradeTabListener {
    void onShowTradeModelChanged(boolean isShowTrade);
}
