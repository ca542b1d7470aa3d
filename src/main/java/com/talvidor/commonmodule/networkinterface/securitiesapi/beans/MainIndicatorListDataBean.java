package com.talvidor.commonmodule.networkinterface.securitiesapi.beans;

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.financev2.FinanceTabValueItemData;

import java.io.Serializable;

/**
 * An indicator's value and year-on-year change for the report that ends on reportEndDate. itemData
 * keeps the finance tab item it was built from, when there is one.
 */
public class MainIndicatorListDataBean implements Serializable {
    private String value;
    private String yoy;
    private String reportEndDate;
    private transient FinanceTabValueItemData itemData;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getYoy() {
        return yoy;
    }

    public void setYoy(String yoy) {
        this.yoy = yoy;
    }

    public String getReportEndDate() {
        return reportEndDate;
    }

    public void setReportEndDate(String reportEndDate) {
        this.reportEndDate = reportEndDate;
    }

    public FinanceTabValueItemData getItemData() {
        return itemData;
    }

    public void setItemData(FinanceTabValueItemData itemData) {
        this.itemData = itemData;
    }
}
