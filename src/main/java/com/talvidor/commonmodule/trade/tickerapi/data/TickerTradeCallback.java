package com.talvidor.commonmodule.trade.tickerapi.data;

/**
 * A child panel of the tablet trade container that can take an order preset from outside, e.g.
 * the side and order type picked on the chart.
 */
public interface TickerTradeCallback {
    void applyOrderPreset(String action, String orderType, String quantity, String amount);
}
