package com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2;

import java.io.Serializable;

/**
 * One dividend plan of a ticker: what it pays per share, its yield and yearly dividend, its text,
 * and when it was announced, goes ex-dividend and pays.
 */
public class TickerDividendsInfo implements Serializable {
    public String perShare;
    public String yield;
    public String dividend;
    public String planDesc;
    /** The text of a special (one-off) dividend plan. */
    public String specialPlanDesc;
    public String publishDate;
    public String exDate;
    public String payDate;
}
