package com.talvidor.library.trade.api;

/**
 * Told on the main thread when the trade tab is to be shown or hidden, and when its label is
 * refreshed.
 */
public interface TradeTabListener {
    void onShowTradeModelChanged(boolean isShowTrade);

    void updateTabText(int tabTextRes, boolean onlyUpdate);
}
