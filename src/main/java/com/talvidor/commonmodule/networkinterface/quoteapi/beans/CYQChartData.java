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

    /**
     * Readies a parsed day for the screens: each chip range runs from its lower to its higher
     * price, and the share of holders in profit is at most 1 (100%).
     */
    public void initChartData() {
        if (parse(chip90Start) > parse(chip90End)) {
            String start = chip90Start;
            chip90Start = chip90End;
            chip90End = start;
        }
        if (parse(chip70Start) > parse(chip70End)) {
            String start = chip70Start;
            chip70Start = chip70End;
            chip70End = start;
        }
        if (parse(closeProfitRatio) > 1) {
            closeProfitRatio = "1";
        }
    }

    private static double parse(String value) {
        try {
            return value == null ? 0 : Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
