package com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2;

/**
 * A split (or other corporate action) of a ticker: split from/to shares, its text and special text,
 * beside the dividend fields it shares with a dividend plan.
 */
public class TickerSplitesInfo extends TickerDividendsInfo {
    public String splitFrom;
    public String splitTo;
    public String specialPlanDesc;
}
