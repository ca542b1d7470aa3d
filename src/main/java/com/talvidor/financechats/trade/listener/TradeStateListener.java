package com.talvidor.financechats.trade.listener;

/**
 * Told when trading on the chart is switched on or off (enable) and whether it is locked, so the
 * chart view keeps its touches from the scrolling around it while trading is active.
 */
public interface TradeStateListener {
    void onTradeStateChanged(boolean enable, boolean lock);
}
