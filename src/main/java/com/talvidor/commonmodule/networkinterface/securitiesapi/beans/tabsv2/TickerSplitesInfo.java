package com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2;

/**
 * A split (or other corporate action) of a ticker: split from/to shares, beside the fields it shares with a dividend
 * plan (its text and special text among them).
 */
public class TickerSplitesInfo extends TickerDividendsInfo {
    public String splitFrom;
    public String splitTo;
}
