package com.talvidor.ticker.detail.tab.stock.finance;

/**
 * The report the finance cards show: its type (annual, quarterly, accumulative) and fiscal year
 * and period.
 */
public class FinanceCardSelection {
    private final Integer type;
    private String fiscalYear;
    private Integer fiscalPeriod;

    public FinanceCardSelection(Integer type) {
        this.type = type;
    }

    public Integer getType() {
        return type;
    }

    public String getFiscalYear() {
        return fiscalYear;
    }

    public void setFiscalYear(String fiscalYear) {
        this.fiscalYear = fiscalYear;
    }

    public Integer getFiscalPeriod() {
        return fiscalPeriod;
    }

    public void setFiscalPeriod(Integer fiscalPeriod) {
        this.fiscalPeriod = fiscalPeriod;
    }
}
