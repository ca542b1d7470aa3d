package com.talvidor.library.trade.order.common.adapter;

/**
 * One row of the bid/ask book: the price and volume as shown ("--" when the level is empty), the
 * raw values they came from, the quoting exchange, and the price's difference from the previous
 * close (which colours it).
 */
public class PriceLevel {
    public String price;
    public String originPrice;
    public String volume;
    public String originVolume;
    public String exchangeCode;
    public double dif;
}
