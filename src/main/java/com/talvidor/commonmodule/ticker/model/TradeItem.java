package com.talvidor.commonmodule.ticker.model;

/**
 * One row of a ticker's time-and-sales list, with its texts ready to show: time, price, volume,
 * the buy/sell code (trdBs) and exchange (trdEx) of the deal, and its direction (1 buy, -1 sell,
 * -2 and 2 for the L and G codes, 0 otherwise). colorType is the sign the row's price and volume
 * are coloured by, and exchangeCode the exchange shown beside them.
 */
public class TradeItem {
    public String time;
    public String showTime;
    public String price;
    public String volume;
    public String trdBs;
    public String trdEx;
    public int direction;
    public int colorType;
    public String exchangeCode;
}
