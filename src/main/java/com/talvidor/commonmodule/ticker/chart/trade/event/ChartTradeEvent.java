package com.talvidor.commonmodule.ticker.chart.trade.event;

/**
 * A buy or sell tapped on an option's chart, for the order page that is open for it: the ticker,
 * the side and, when the chart gives one, the price to order at.
 */
public class ChartTradeEvent {
    public String tickerId;
    public boolean isBuy;
    public String price;

    public ChartTradeEvent(String tickerId, boolean isBuy) {
        this.tickerId = tickerId;
        this.isBuy = isBuy;
    }
}
