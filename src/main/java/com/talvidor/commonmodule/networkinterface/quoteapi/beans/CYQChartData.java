package com.talvidor.commonmodule.networkinterface.quoteapi.beans;

import java.io.Serializable;
import java.util.TimeZone;

/**
 * One day's chip distribution (CYQ) of a ticker: average cost, close and the share of holders in
 * profit at it, the price ranges holding 90% and 70% of the chips with their concentration, and the
 * shares in circulation. tradeStamp is the day (epoch milliseconds, as text); timeZone is the
 * ticker's, set by the screen.
 */
public class CYQChartData implements Serializable {
    public String tradeStamp;
    public String avgCost;
    public String close;
    public String closeProfitRatio;
    public String chip90Start;
    public String chip90End;
    public String chip90Ratio;
    public String chip70Start;
    public String chip70End;
    public String chip70Ratio;
    public String totalShares;
    public transient TimeZone timeZone;
}
