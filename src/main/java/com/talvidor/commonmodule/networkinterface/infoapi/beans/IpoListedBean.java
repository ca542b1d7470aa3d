package com.talvidor.commonmodule.networkinterface.infoapi.beans;

import com.talvidor.core.framework.bean.TickerQuote;

/**
 * A ticker that has listed by IPO: its quote with the issue price, listing date and change since
 * listing.
 */
public class IpoListedBean extends TickerQuote {
    private String issuePrice;
    private String listDate;
    private String totalChangeRatio;

    public String getIssuePrice() {
        return issuePrice;
    }

    public void setIssuePrice(String issuePrice) {
        this.issuePrice = issuePrice;
    }

    public String getListDate() {
        return listDate;
    }

    public void setListDate(String listDate) {
        this.listDate = listDate;
    }

    public String getTotalChangeRatio() {
        return totalChangeRatio;
    }

    public void setTotalChangeRatio(String totalChangeRatio) {
        this.totalChangeRatio = totalChangeRatio;
    }
}
