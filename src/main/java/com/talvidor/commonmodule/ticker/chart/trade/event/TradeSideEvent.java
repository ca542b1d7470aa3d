package com.talvidor.commonmodule.ticker.chart.trade.event;

/**
 * A buy or sell picked on a ticker's chart, with the quantity to trade, for the trade panel beside
 * it.
 */
public class TradeSideEvent {
    public boolean isBuy;
    public String quantity;
}
