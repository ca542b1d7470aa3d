package com.talvidor.core.framework.bean;

/**
 * A ticker with its quote, as the list and search APIs send it; an IPO also carries its price
 * cap.
 */
public class Ticker extends TickerQuote {
    public String issueUpLimit;

    public String getIssueUpLimit() {
        return issueUpLimit;
    }

    public void setIssueUpLimit(String issueUpLimit) {
        this.issueUpLimit = issueUpLimit;
    }
}
