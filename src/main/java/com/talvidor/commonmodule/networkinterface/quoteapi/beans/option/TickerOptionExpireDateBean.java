package com.talvidor.commonmodule.networkinterface.quoteapi.beans.option;

import java.io.Serializable;

/**
 * One expiration of an underlying as the option chain lists it: the date, the underlying symbol
 * and contract multiplier, the days left, the weekly flag ("1" weekly) and the expiration type
 * ("1" AM-settled).
 */
public class TickerOptionExpireDateBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String date;
    private String unSymbol;
    private String quoteMultiplier;
    private String days;
    private String weekly;
    private String expirationType;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getUnSymbol() {
        return unSymbol;
    }

    public void setUnSymbol(String unSymbol) {
        this.unSymbol = unSymbol;
    }

    public String getQuoteMultiplier() {
        return quoteMultiplier;
    }

    public void setQuoteMultiplier(String quoteMultiplier) {
        this.quoteMultiplier = quoteMultiplier;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getWeekly() {
        return weekly;
    }

    public void setWeekly(String weekly) {
        this.weekly = weekly;
    }

    public String getExpirationType() {
        return expirationType;
    }

    public void setExpirationType(String expirationType) {
        this.expirationType = expirationType;
    }
}
