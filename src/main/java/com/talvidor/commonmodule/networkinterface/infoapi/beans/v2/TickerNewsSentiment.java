package com.talvidor.commonmodule.networkinterface.infoapi.beans.v2;

import java.io.Serializable;

/**
 * How a ticker's recent news leans: counts of bullish, bearish and neutral items as of time
 * (epoch milliseconds).
 */
public class TickerNewsSentiment implements Serializable {
    public int bulls;
    public int bearishs;
    public int neutrals;
    public long time;
}
