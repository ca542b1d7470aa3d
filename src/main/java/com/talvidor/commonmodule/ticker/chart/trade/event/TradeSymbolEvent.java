package com.talvidor.commonmodule.ticker.chart.trade.event;

/**
 * A trade opened from a symbol on a ticker's chart, posted for the trade panel beside it instead of
 * opening the trade page: the symbol's ticker id and whether it came from a linked ticker.
 */
public class TradeSymbolEvent {
    public String tickerId;
    public boolean isLink;

    public TradeSymbolEvent(String tickerId, boolean isLink) {
        this.tickerId = tickerId;
        this.isLink = isLink;
    }
}
