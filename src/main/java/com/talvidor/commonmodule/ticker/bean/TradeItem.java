package com.talvidor.commonmodule.ticker.bean;

/**
 * One tick of the ticker page's tick-by-tick list, with its texts ready to show: the trade time
 * (date, and hmsDate as hours:minutes:seconds), price and volume. colorChangeValue is the sign
 * the row is coloured by (beyond -1..1 the row is shown bold), volumeColorValue the sign of the
 * volume, and highlightFlag, when the server sends it, marks that the list highlights rows.
 */
public class TradeItem {
    public int colorChangeValue;
    public String date;
    public String hmsDate;
    public String price;
    public String volume;
    public int volumeColorValue;
    public Boolean highlightFlag;
}
